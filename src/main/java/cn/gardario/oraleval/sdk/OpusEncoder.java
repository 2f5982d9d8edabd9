package cn.gardario.oraleval.sdk;

import android.util.Log;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.HashMap;

/**
 * Opus encoder for 16 kHz mono 16-bit PCM (one frame is 640 bytes, 320 samples, 20 ms), and the
 * energy-based voice activity detector that VoiceActivityDetector reaches through a handle.
 */
final class OpusEncoder {
	/** A 20 ms frame whose mean absolute sample value is above this counts as speech. */
	private static final int VOICE_LEVEL = 500;

	private static final HashMap<Long, Vad> vads = new HashMap<Long, Vad>();
	private static long nextHandle = 1;

	private io.github.jaredmdobson.concentus.OpusEncoder encoder;

	public OpusEncoder() {
		try {
			encoder = new io.github.jaredmdobson.concentus.OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
			encoder.setBitrate(16000);
		} catch (OpusException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encodes the first 640 bytes of pcmFrame640 into out.
	 *
	 * @return the encoded length; 0 (a lost frame to the decoder) when encoding fails
	 */
	public int encode(byte[] pcmFrame640, byte[] out) {
		try {
			return encoder.encode(pcmFrame640, 0, 320, out, 0, out.length);
		} catch (OpusException e) {
			Log.e("OralEvalSdk-Opus", "encoding failed", e);
			return 0;
		}
	}

	public void destroy() {
		encoder = null;
	}

	/**
	 * @param startTimeout ms without speech before detection reports 1
	 * @param endTimeout ms of silence after speech before detection reports 2
	 * @return a non-zero handle
	 */
	static synchronized long vadCreate(int startTimeout, int endTimeout) {
		Vad vad = new Vad();
		// 16 kHz: 16 samples per millisecond
		vad.startSamples = startTimeout * 16L;
		vad.endSamples = endTimeout * 16L;
		vads.put(nextHandle, vad);
		return nextHandle++;
	}

	/**
	 * Reads samples 16-bit little-endian values from pcm in 20 ms frames.
	 *
	 * @return 0 while undecided, 1 when no speech came within the start timeout, 2 when the silence
	 *         after speech lasted the end timeout
	 */
	static synchronized int vadProcess(long handle, byte[] pcm, int samples) {
		Vad vad = vads.get(handle);
		for (int start = 0; start < samples; start += 320) {
			int n = Math.min(320, samples - start);
			long sum = 0;
			for (int i = start; i < start + n; i++)
				sum += Math.abs((short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)));
			if (sum / n > VOICE_LEVEL) {
				vad.speech = true;
				vad.silence = 0;
			} else if (vad.speech) {
				vad.silence += n;
			}
			vad.seen += n;
		}
		if (!vad.speech && vad.seen >= vad.startSamples)
			return 1;
		if (vad.speech && vad.silence >= vad.endSamples)
			return 2;
		return 0;
	}

	static synchronized void vadDestroy(long handle) {
		vads.remove(handle);
	}

	private static final class Vad {
		long startSamples, endSamples, seen, silence;
		boolean speech;
	}
}
