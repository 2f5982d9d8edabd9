package com.caldario.epaper.modules.evaluate.speech;

/**
 * Text and score clean-up for listen-and-repeat: the evaluator gets plain half-width text, and
 * the view splits the sentence into words on single spaces and "…".
 */
final class TextFormatter {

	/**
	 * Full-width letters, digits and punctuation become half-width (an ideographic space a plain
	 * space), and curly quotes straight ones: "Ｉ’ｍ　ｆｉｎｅ" becomes "I'm fine".
	 */
	static String formatText(String text) {
		StringBuilder builder = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (c == '\u3000') {
				c = ' ';
			} else if (c >= '\uff01' && c <= '\uff5e') {
				c = (char) (c - 0xfee0);
			} else if (c == '\u2018' || c == '\u2019') {
				c = '\'';
			} else if (c == '\u201c' || c == '\u201d') {
				c = '"';
			}
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * Runs of white space become one space and "..." one "…", without spaces at either end, so
	 * that splitting gives no empty words.
	 */
	static String normalizeText(String text) {
		return text.replace("...", "…").replaceAll("\\s*…\\s*", "…").replaceAll("\\s+", " ").trim();
	}

	/** The evaluator's score as a whole number from 0 to 100: 85.5 becomes 86. */
	static float formatScore(float score) {
		return Math.round(Math.max(0, Math.min(100, score)));
	}
}
