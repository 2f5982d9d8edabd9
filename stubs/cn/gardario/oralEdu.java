package cn.gardario;

import cn.gardario.oraleval.sdk.SdkError;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * Stand-in for the native offline speech evaluation engine (a JNI library in the real SDK): a plain
 * engine that scores the share of voiced 20 ms frames of the 16 kHz mono PCM it is fed against the
 * text's length, with the parameters of the model.txt that SdkFactory.prepare extracts.
 */
public class oralEdu {
	private static final int OK = 0, NO_MODEL = 1, NOT_READY = 2, NO_TEXT = 3, BAD_DATA = 4;

	private static Properties model;
	private static String text;
	private static boolean running;
	private static int voiced;
	private static String result;

	public static synchronized int init(String modelDir, short mode) {
		model = null;
		try (Reader in = new InputStreamReader(new FileInputStream(modelDir + "/model.txt"), StandardCharsets.UTF_8)) {
			Properties p = new Properties();
			p.load(in);
			if (p.getProperty("level") == null || p.getProperty("framesPerChar") == null)
				return NO_MODEL;
			model = p;
			return OK;
		} catch (IOException e) {
			return NO_MODEL;
		}
	}

	public static synchronized int start(String option, String text, String modelDir) {
		if (model == null)
			return NOT_READY;
		if (text == null || text.isEmpty())
			return NO_TEXT;
		oralEdu.text = text;
		voiced = 0;
		result = null;
		running = true;
		return OK;
	}

	/** pcm holds len bytes of 16-bit little-endian samples. */
	public static synchronized int recognize(byte[] pcm, int len) {
		if (!running)
			return NOT_READY;
		if (len < 0 || len > pcm.length || len % 2 != 0)
			return BAD_DATA;
		int level = Integer.parseInt(model.getProperty("level"));
		for (int start = 0; start < len; start += 640) {
			int end = Math.min(len, start + 640);
			long sum = 0;
			for (int i = start; i < end; i += 2)
				sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
			if (sum / ((end - start) / 2) > level)
				voiced++;
		}
		return OK;
	}

	public static synchronized int stop() {
		if (!running)
			return NOT_READY;
		running = false;
		double expected = Integer.parseInt(model.getProperty("framesPerChar")) * text.length();
		result = String.format(Locale.ROOT, "{\"score\":%.1f}", Math.min(100, 100 * voiced / expected));
		return OK;
	}

	public static synchronized String getResult() {
		return result;
	}

	public static synchronized void release() {
		model = null;
		running = false;
	}

	public static SdkError getError(int code) {
		switch (code) {
		case OK:
			return SdkError.NOERROR;
		case NO_MODEL:
			return SdkError.WRONG_MODEL;
		case NOT_READY:
			return SdkError.WRONG_STATE;
		case NO_TEXT:
			return SdkError.TEXT_EMPTY;
		case BAD_DATA:
			return SdkError.WRONG_DATA;
		default:
			return SdkError.UNKNOWN;
		}
	}
}
