/*
 * A code/text pair whose length falls back to a preset value when there is no text, and whose text
 * bytes can be produced with each byte XORed with 0x40.
 */
package cn.gardario.oraleval.sdk;

final class PhraseItem {
	public String text;
	public int code;
	private int fallbackLength = 0;

	public PhraseItem(int code, String text) {
		this.code = code;
		this.text = text;
	}
	
	public PhraseItem(int defaultLength) {
		this.fallbackLength = defaultLength;
	}

	public final int getLength() {
		return text != null ? text.length() : fallbackLength;
	}

	@Override
	public final Object clone() {
		return new PhraseItem(code, text);
	}
	
	public final byte[] getEncodedBytes() {
		byte[] ret = text.getBytes();
		for (int i = 0; i < ret.length; i++)
			ret[i] ^= 0x40;
		return ret;
	}
}
