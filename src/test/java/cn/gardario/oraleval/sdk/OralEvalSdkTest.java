/*
 * Runs the evaluation SDK end to end under Robolectric: a shadow recorder hands out synthetic PCM,
 * an in-process EvalServer answers online sessions, and Rec collects callbacks behind latches the
 * test thread waits on. The offline cases rely on SdkFactory.prepare having put the model in the
 * app's files folder. Scores are checked as the share of 60 expected frames that hold tone.
 */
package cn.gardario.oraleval.sdk;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import cn.gardario.evalserver.EvalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class OralEvalSdkTest {
	private static final String TEXT = "good morning"; // 12 chars: 60 voiced frames give 100
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Bumped on the recorder thread and read by the test, hence volatile; feed never resets it, so
	 * a test running two sessions zeroes it itself.
	 */
	private volatile int reads;

	/** 16 kHz mono 16-bit little-endian PCM: a 440 Hz tone of toneMs, then silence up to totalMs. */
	static byte[] pcm(int toneMs, int totalMs) {
		// 32 bytes per millisecond (16 samples of 2 bytes), so pcm(260, 260) is 8320 bytes; bytes
		// past the tone stay zero, which is silence.
		byte[] b = new byte[totalMs * 32];
		for (int i = 0; i < toneMs * 16; i++) {
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
			b[2 * i] = (byte) s;
			b[2 * i + 1] = (byte) (s >> 8);
		}
		return b;
	}

	/** The recorder hands out 520 ms of tone, then silence; read number shortRead returns 2000 bytes. */
	private void feed(int shortRead) {
		byte[] pcm = pcm(520, 10000);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int pos;

			@Override
			public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
				// With shortRead 0 no read is ever short, as reads is at least 1 here; the short
				// read returns 2000 bytes instead of size.
				int n = ++reads == shortRead ? 2000 : size;
				System.arraycopy(pcm, pos, buf, off, n);
				pos += n;
				return n;
			}
		});
	}

	static class Rec implements EvalListener {
		/**
		 * run stops the session once chunks hits zero after six onAudioData calls; done opens on
		 * onStop or onError alike, so tests tell them apart by the fields set.
		 */
		final CountDownLatch started = new CountDownLatch(1), chunks = new CountDownLatch(6), done = new CountDownLatch(1);
		final ByteArrayOutputStream audio = new ByteArrayOutputStream();
		volatile int maxVolume = -1, audioCalls;
		volatile String text, sessionId;
		volatile boolean offline;
		volatile ErrorType type;
		volatile SdkError error;

		public void onStart(Evaluator e) { started.countDown(); }
		public void onStop(Evaluator e, String t, boolean off, String id, int vad) { text = t; offline = off; sessionId = id; done.countDown(); }
		public synchronized void onAudioData(Evaluator e, byte[] b, int o, int l) { audio.write(b, o, l); audioCalls++; chunks.countDown(); }
		public void onError(Evaluator e, ErrorType t, SdkError err) { type = t; error = err; done.countDown(); }
		public void onVolume(Evaluator e, int v) { maxVolume = Math.max(maxVolume, v); }
	}

	/** The SDK's HandlerThreads run on Robolectric's clock: it moves on with real time while waiting. */
	private static void await(CountDownLatch latch) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about ten seconds, each moving the Robolectric clock 20 ms so
		// the SDK's timed messages fall due; the assert fails a latch that never opened.
		for (int i = 0; i < 500 && !latch.await(20, TimeUnit.MILLISECONDS); i++)
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
		assertEquals(0, latch.getCount());
	}

	/** Runs a session; stops it after six reads (1300 ms, past the first poll) unless stop is false; waits for the end. */
	private Rec run(EvalConfig cfg, int shortRead, boolean stop) throws Exception {
		feed(shortRead);
		Rec l = new Rec();
		Evaluator e = SdkFactory.createSession(ctx, cfg, l);
		if (stop) {
			await(l.chunks);
			e.stop();
		}
		await(l.done);
		return l;
	}

	private Rec runWithServer(EvalConfig cfg, int shortRead, int code) throws Exception {
		EvalServer server = new EvalServer();
		server.code = code;
		server.start();
		try {
			// Only a plain online run is stopped here; with a short read or a server error code
			// the session ends by itself, so those runs just wait for done.
			return run(cfg, shortRead, code == 0 && shortRead == 0);
		} finally {
			server.stop();
		}
	}

	private static double score(String result) {
		// The result must be one score object and nothing more; stripping all but digits and dots
		// leaves the number, e.g. {"score":43.3} gives 43.3.
		assertTrue(result, result.matches("\\{\"score\":[0-9.]+\\}"));
		return Double.parseDouble(result.replaceAll("[^0-9.]", ""));
	}

	private String modelDir() {
		return new File(ctx.getFilesDir(), "usc").getPath();
	}

	@Test
	public void prepareExtractsModelOnceAndEngineChecksIt() {
		assertEquals(SdkError.NOERROR, SdkFactory.prepare(ctx, modelDir()));
		File model = new File(modelDir(), "model.txt");
		assertTrue(new File(modelDir(), "ver1").exists());
		assertTrue(model.delete());
		// the marker stands, so nothing is extracted again and the engine misses its model
		assertEquals(SdkError.WRONG_MODEL, SdkFactory.prepare(ctx, modelDir()));
	}

	@Test
	public void prepareWithoutAssetsIsWrongModel() {
		Context noAssets = new ContextWrapper(ctx) {
			@Override
			public AssetManager getAssets() {
				return new AssetManager();
			}
		};
		assertEquals(SdkError.WRONG_MODEL, SdkFactory.prepare(noAssets, modelDir()));
	}

	@Test
	public void onlineSessionStreamsAudioAndBringsServerResult() throws Exception {
		Rec l = runWithServer(new EvalConfig(TEXT), 0, 0);
		assertEquals(0, l.started.getCount());
		assertTrue(l.maxVolume > 0 && l.maxVolume <= 100);
		// The first 8320 bytes, 260 ms, must match the tone's start byte for byte, so audio
		// reaches the listener unchanged.
		byte[] first = new byte[8320];
		System.arraycopy(l.audio.toByteArray(), 0, first, 0, 8320);
		assertArrayEquals(pcm(260, 260), first);
		assertFalse(l.offline);
		assertTrue(l.sessionId.contains("/127.0.0.1/")); // from the start answer
		// 520 ms of tone = 26 voiced frames of 60
		assertEquals(43.3, score(l.text), 5);
	}

	@Test
	public void debugModeHandsOnMp3FlushedAtEnd() throws Exception {
		EvalConfig cfg = new EvalConfig(TEXT);
		cfg.setDebugMode(true);
		Rec l = runWithServer(cfg, 0, 0);
		byte[] mp3 = l.audio.toByteArray();
		// An MP3 frame starts with eleven set sync bits: 0xff, then the top three bits of the next
		// byte.
		assertTrue(mp3.length > 0 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
		// One onAudioData per recorder read, plus one for the MP3 flushed at the end.
		assertEquals(reads + 1, l.audioCalls);
		assertEquals(43.3, score(l.text), 5);
	}

	@Test
	public void shortLastReadEndsSession() throws Exception {
		// Read 2 is short: 8320 bytes are 13 frames of 20 ms, and 2000 bytes (62.5 ms) are three
		// frames plus 80 bytes, so 17 of 60 frames give 28.3.
		Rec l = runWithServer(new EvalConfig(TEXT), 2, 0);
		assertFalse(l.offline);
		// 13 + 3 full frames and the last part frame
		assertEquals(28.3, score(l.text), 5);
	}

	@Test
	public void serverErrorCodeIsServerError() throws Exception {
		Rec l = runWithServer(new EvalConfig(TEXT), 0, 3);
		assertEquals(ErrorType.Server, l.type);
	}

	@Test
	public void unreachableServerFallsBackOfflineOrIsNetworkError() throws Exception {
		// No server runs, so the online attempt cannot connect; with the model prepared and
		// offline allowed, the local engine scores the same tone within 1 of 43.3.
		assertEquals(SdkError.NOERROR, SdkFactory.prepare(ctx, modelDir()));
		EvalConfig cfg = new EvalConfig(TEXT);
		cfg.setAllowOffline(true);
		Rec l = run(cfg, 0, true);
		assertTrue(l.offline);
		assertEquals(43.3, score(l.text), 1);

		reads = 0;
		// Without offline allowed the same failure is a Network error carrying no SdkError.
		l = run(new EvalConfig(TEXT), 0, false);
		assertEquals(ErrorType.Network, l.type);
		assertNull(l.error);
	}

	@Test
	public void releasedOfflineEngineRefusesToStart() throws Exception {
		assertEquals(SdkError.NOERROR, SdkFactory.prepare(ctx, modelDir()));
		// A released engine reports a Network error with WRONG_STATE, even with offline allowed.
		SdkFactory.release(ctx);
		EvalConfig cfg = new EvalConfig(TEXT);
		cfg.setAllowOffline(true);
		Rec l = run(cfg, 0, false);
		assertEquals(ErrorType.Network, l.type);
		assertEquals(SdkError.WRONG_STATE, l.error);
	}

	@Test
	public void createSessionChecksArguments() {
		Rec l = new Rec();
		EvalConfig cfg = new EvalConfig(TEXT);
		assertThrows(IllegalArgumentException.class, () -> SdkFactory.createSession(ctx, null, l));
		assertThrows(IllegalArgumentException.class, () -> SdkFactory.createSession(ctx, cfg, null));
		assertThrows(IllegalArgumentException.class, () -> SdkFactory.createSession(null, cfg, l));
		assertThrows(IllegalArgumentException.class, () -> SdkFactory.createSession(ctx, new EvalConfig(""), l));
	}

	@Test
	public void vadReportsStartAndEndTimeouts() throws Exception {
		byte[] silence = new byte[8320];
		// Going by the results below, no speech within 300 ms gives 1 and 200 ms of silence after
		// speech gives 2; lengths are bytes at 32 per ms, so 3200 is 100 ms.
		VoiceActivityDetector vad = new VoiceActivityDetector(300, 200);
		assertEquals(0, vad.detect(silence, 8320)); // 260 ms
		assertEquals(1, vad.detect(silence, 3200)); // 360 ms without speech
		vad.release();
		vad = new VoiceActivityDetector(300, 200);
		assertEquals(0, vad.detect(pcm(260, 260), 8320));
		assertEquals(0, vad.detect(silence, 3200)); // 100 ms of silence
		assertEquals(2, vad.detect(silence, 3200)); // 200 ms of silence after speech
		vad.release();
	}
}
