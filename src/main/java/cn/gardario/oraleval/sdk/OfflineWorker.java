/*
 * Runs offline evaluation on its own HandlerThread by driving the native oralEdu engine. Callers
 * post work through processAudio, and the worker thread handles it: message 1 starts the engine
 * with the request text, message 5 feeds recorded audio to recognize, and message 4 stops the
 * engine and passes its result text back to the RecordingHandler as message 7. configure must run
 * before message 1, because the handler reads the engine and paramSet fields it sets. A failure
 * goes back to the RecordingHandler as message 9 and ends the thread.
 */
package cn.gardario.oraleval.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.gardario.oralEdu;

import java.util.Set;

/**
 * 离线评测解码操作。
 */
final class OfflineWorker extends Handler {

	private RecordingHandler engine;
	private HandlerThread thread;
	private volatile boolean started = false;
	private Set<PhraseItem> paramSet;

	private OfflineWorker(Looper looper) {
		super(looper);
	}

	/**
	 * start must come before getLooper, which waits until the new thread has its looper ready.
	 */
	public static OfflineWorker create() {
		HandlerThread thread = new HandlerThread("OralEvalSDK-offlineThread");
		thread.start();
		OfflineWorker worker = new OfflineWorker(thread.getLooper());
		worker.thread = thread;
		return worker;
	}

	/**
	 * allowOffline is only logged here.
	 */
	public final void configure(RecordingHandler engine, Set<PhraseItem> paramSet, boolean allowOffline) {
		this.engine = engine;
		this.paramSet = paramSet;
		Log.i("OralEvalSdk-OfflineBGT", "allow offline?" + allowOffline);
	}

	/**
	 * Waits for the worker thread to end; an interrupt ends the wait early and is ignored.
	 */
	public final void release() {
		thread.quit();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// do nothing
		}
	}

	/**
	 * May be called from any thread. Message 5 carries the byte count in arg1 and the audio buffer
	 * in obj.
	 */
	public final void processAudio(int messageType, int messageArg1, Object messageObject) {
		Log.i("OralEvalSdk-OfflineBGT", "processAudioOffline to process " + messageType);
		switch (messageType) {
		case 1:
		case 4:
			this.sendEmptyMessage(messageType);
			break;
		case 5:
			this.sendMessage(this.obtainMessage(messageType, messageArg1, 0, messageObject));
			break;
		default:
			Log.e("OralEvalSdk-OfflineBGT", "unknown message: " + messageType);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.i("OralEvalSdk-OfflineBGT", "offlineWorkingHandler to process " + msg.what);
		SdkError err = null;

		switch (msg.what) {

		case 1:
			// paramSet must hold an item with code 24, which EvalSession fills with the request
			// text; otherwise findParam returns null and reading .text throws.
			int ret = oralEdu.start("", findParam(paramSet, 24).text, SdkFactory.modelDir);
			err = oralEdu.getError(ret);
			if (err != SdkError.NOERROR) {
				reportError(null, err, new RuntimeException("for stack"));
				// Queued audio is dropped so recognize is not called after a failed start.
				this.removeMessages(5);
			} else {
				engine.dispatch(11, 0, null);
			}
			break;

		case 4:
			Log.i("OralEvalSdk-OfflineBGT", "stopInternal()");
			ret = oralEdu.stop();
			err = oralEdu.getError(ret);
			if (err != SdkError.NOERROR) {
				Log.i("OralEvalSdk-OfflineBGT", "error: for stack");
				reportError(null, err, new RuntimeException("for stack"));
				break;
			}
			String text = oralEdu.getResult();
			engine.dispatch(7, 1, text);
			break;

		case 5:
			processAudioChunk(msg.arg1, (byte[]) msg.obj);
			break;
		default:
			Log.e("OralEvalSdk-OfflineBGT", "unknown message:" + msg.what);

		}
	}

	private void processAudioChunk(int audioRead, byte[] audioBuffer) {
		byte[] audioData = null;

		if (audioRead < 0) {
			reportError(ErrorType.AudioDevice, null, new Exception("reading audio record failed"));
			this.removeMessages(5);
			return;
		}

		// A full 8320-byte read is passed to recognize as is. Any shorter positive read is taken
		// as the last chunk, so message 4 is posted to stop after it is recognized; for example, a
		// 3000-byte read ends the session. A zero read is only logged.
		switch (audioRead) {
		case 8320: {
			audioData = audioBuffer;
			SdkError err = oralEdu.getError(oralEdu.recognize(audioData, 8320));
			if (err != SdkError.NOERROR) {
				reportError(null, err, new RuntimeException("for stack"));
				return;
			}
			Log.i("OralEvalSdk-OfflineBGT", "sent " + audioRead + " bytes of audio package");
		}
			break;
		default: {
			Log.e("OralEvalSdk-OfflineBGT", "AudioRecord.read returns less than required");
			if (audioRead > 0) {
				SdkError err = oralEdu.getError(oralEdu.recognize(audioBuffer, audioRead));
				if (err == SdkError.NOERROR) {
					this.sendEmptyMessage(4);
				} else {
					reportError(null, err, new RuntimeException("for stack"));
				}
			} else {
				Log.e("OralEvalSdk-OfflineBGT",
						"Should not run here because AudioRecord.read() is blocking for waiting enough audio data");
			}
		}
		}

	}

	/**
	 * Quits the worker thread, so messages still queued are not handled. It then dispatches
	 * message 9 with the engine error, which is null for an audio-device failure.
	 */
	private void reportError(ErrorType type, SdkError sdkError, Exception exception) {
		Log.e("OralEvalSdk-OfflineBGT", "error", exception);
		thread.quit();
		if (type == null && sdkError != null) {
			type = ErrorType.Offline;
		}

		engine.dispatch(9, 1, sdkError);
	}

	/**
	 * Returns the first item with the code in set iteration order, or null if there is none.
	 */
	private static PhraseItem findParam(Set<PhraseItem> paramSet, int paramType) {
		PhraseItem param = null;
		for (PhraseItem item : paramSet) {
			if (item.code == paramType) {
				param = item;
				break;
			}
		}
		return param;
	}
}
