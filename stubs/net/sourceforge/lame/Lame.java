package net.sourceforge.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the native LAME MP3 encoder wrapper (libmp3lame over JNI): hands on to jump3r, the
 * Java port of LAME. Mono 16-bit little-endian PCM in, MP3 bytes out.
 */
public class Lame {
	private static LameEncoder encoder;

	/** @return 0 on success; -1 for anything but mono, the only layout encode takes */
	public static int initializeEncoder(int sampleRate, int channels) {
		if (channels != 1)
			return -1;
		encoder = new LameEncoder(new AudioFormat(sampleRate, 16, 1, true, false), 32,
				LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		return 0;
	}

	/**
	 * Encodes samples mono samples from left (right is the same buffer for mono).
	 *
	 * @return the number of MP3 bytes written to mp3, or -1 on error
	 */
	public static int encode(byte[] left, byte[] right, int samples, byte[] mp3, int mp3Size) {
		try {
			return encoder.encodeBuffer(left, 0, samples * 2, mp3);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** @return the number of MP3 bytes of the last frames written to mp3 */
	public static int flushEncoder(byte[] mp3, int mp3Size) {
		return encoder.encodeFinish(mp3);
	}

	public static void closeEncoder() {
		encoder.close();
		encoder = null;
	}
}
