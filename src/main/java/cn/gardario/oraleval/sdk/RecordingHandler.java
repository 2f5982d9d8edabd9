/*
 * Runs one evaluation on its own background looper thread. Every 260 ms it reads 16 kHz mono
 * 16-bit audio from the microphone or from a supplied stream. Each chunk goes to the listener
 * (optionally MP3-encoded), to an online worker and, when offline fallback is allowed, to an
 * offline worker. Worker results and errors are reduced to a single onStop or onError call.
 * Callers use create, then configure, then drive it through dispatch, with message codes 1 start,
 * 4 stop, 6 read tick, 7 result, 8 online-result timeout, 9 error and 10 abort; the thread quits
 * after the final callback.
 */
package cn.gardario.oraleval.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import net.sourceforge.lame.Lame;

final class RecordingHandler extends Handler {
	private HandlerThread thread;
	private boolean allowOffline;
	private EvalSession session;
	private Set<PhraseItem> paramSet;
	private OfflineWorker offlineWorker;
	private OnlineWorker onlineWorker;
	private AudioRecord audioRecord;
	private InputStream audioInput;
	private String server;
	private int port;
	private int connectTimeout;
	private String offlineResult;
	private String onlineResult;
	private EvalListener listener;
	private SdkError sdkError;
	private ErrorType errorType;
	/**
	 * hasSdkError is set by an offline-worker error and hasErrorType by an online-worker error, so
	 * case 9 can wait for both.
	 */
	private boolean hasSdkError = false;
	private boolean hasErrorType = false;
	private boolean mp3Output = false;
	private long volumeSum = 0;
    private String sessionId;
    private VoiceActivityDetector vad;
    /**
     * The VAD end reason (1 or 2) passed to onStop; it stays 0 when voice detection did not end
     * the recording.
     */
    private int vadResult;
    private int startTimeout;
    private int endTimeout;
    /**
     * Makes sure the listener hears onStart only once, however many "recording started" messages
     * arrive.
     */
    private boolean started;

	private RecordingHandler(Looper looper) {
		super(looper);
	}

	/**
	 * The thread must be running before the Handler is built, because getLooper blocks until its
	 * looper exists.
	 */
	public static RecordingHandler create() {
		HandlerThread thread = new HandlerThread("OralEvalSDK-bgThread");
		thread.start();
		
		RecordingHandler handler = new RecordingHandler(thread.getLooper());
		handler.thread = thread;
		return handler;
	}

	public final void configure(EvalSession session, String server, int port,
			InputStream audioInput, Set<PhraseItem> paramSet,
			int connectTimeout, boolean allowOffline, boolean mp3Output, boolean enableVad, int startTimeout, int endTimeout, EvalListener listener) {
		this.session = session;
		this.server = server;
		this.mp3Output = mp3Output;
		this.port = port; 	
		this.audioInput = audioInput;
		this.paramSet = paramSet;
		this.connectTimeout = connectTimeout;
		this.listener = listener;
		this.allowOffline = allowOffline;
		this.startTimeout = startTimeout;
		this.endTimeout = endTimeout;
        // A detector that fails to initialise is only logged and stays null, so recording goes on
        // without voice detection.
        if (enableVad){
            try {
                vad = new VoiceActivityDetector(this.startTimeout, this.endTimeout);
            } catch (VadInitException e) {
                e.printStackTrace();
            }
        }
        
		Log.d("OralEvalSdk-BGT", "to use  " + (mp3Output ? "mp3" : "pcm") + " local audio output");
		// MP3 output needs the encoder set up for 16 kHz mono; on a non-zero return, chunks are
		// delivered as raw PCM instead.
		if (this.mp3Output && Lame.initializeEncoder(16000, 1) != 0) {
			Log.e("OralEvalSdk-BGT", "can not initialize mp3 encoder. give up, use pcm instead");
			this.mp3Output = false;
		}
		
		Log.i("OralEvalSdk-BGT", "allow offline?"+this.allowOffline);
	}
	
	/**
	 * worker becomes arg1: 1 marks the offline worker and 2 the online worker (see cases 7 and 9).
	 */
	public final void dispatch(int msg, int worker, Object obj) {
		// Start and stop are queued for handleMessage on the background thread, while the session
		// id and "recording started" messages are handled at once on the calling thread.
		switch (msg) {
		case 1: // start
		case 4: // stop recording
			this.sendEmptyMessage(msg);
			break;
		case 7: // result
		case 9: // error
			this.sendMessage(this.obtainMessage(msg, worker, 0, obj));
			break;
			
		case 12: // session id
			this.sessionId = (String) obj;
			break;
			
		case 11: // recording started
			if (!started) {
				listener.onStart(session);
				started = true;
			}
			break;
			
		default:
			Log.e("OralEvalSdk-BGT", "unknown message: "+msg);
			break;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.i("OralEvalSdk-BGT", "to process " + msg.what);
		switch (msg.what) {
		case 1: // start recording and workers
			if (this.startRecording()) {
				if (allowOffline) {
					offlineWorker = OfflineWorker.create();
					offlineWorker.configure(this, paramSet, allowOffline);
					offlineWorker.processAudio(1, 0, null);
				}
				onlineWorker = OnlineWorker.create();
				onlineWorker.configure(this, server, port, paramSet, connectTimeout);
				onlineWorker.processAudio(1, 0, null);
			}
			break;
		case 4: // stop recording
			this.removeMessages(6);
			if (allowOffline) {
				offlineWorker.processAudio(4, 0, null);
			}
			onlineWorker.processAudio(4, 0, null);
			this.stopRecording();
			break;
		case 6: // read next audio buffer
			// The next tick is queued before reading so that reads stay about 260 ms apart: 8320
			// bytes is 4160 samples, and 4160 / 16000 Hz = 0.26 s.
			this.sendEmptyMessageDelayed(6, 260);
			byte[] buff = new byte[8320];
			byte[] onlineBuff = new byte[8320];
			byte[] encodedBuff = new byte[10240];
			int ret;
			if (this.audioInput == null) {
				// Once recording has stopped there is neither a stream nor a recorder, so the tick
				// does nothing.
				if (this.audioRecord == null)
					break;
				ret = this.audioRecord.read(buff, 0, 8320);
				Log.i("OralEvalSdk-BGT", "readBuff(): _audioData == null, read = " + ret);
				if (ret > 0) {
					if (mp3Output) {
						// The same buffer is passed as the left and right channels for 4160
						// samples; a negative count is logged and that chunk is not delivered.
						int count = Lame.encode(buff, buff, 4160, encodedBuff, 10240);
						if (count < 0)
							Log.e("OralEvalSdk-BGT", "mp3 encoder error:"+count);
						else
							listener.onAudioData(session, encodedBuff, 0, count);
					} else
						listener.onAudioData(session, buff, 0, ret);

					if (vad != null) {
						// Results 1 and 2 stop recording and tell the workers to stop; the return
						// skips forwarding this chunk, and later ticks find audioRecord null and
						// do nothing.
						int vadType = vad.detect(buff, ret);
						// voice activity detection ended the utterance
						switch (vadType) {
						case 1:
							vadResult = 1;
							this.stopRecording();
							if (allowOffline)
								offlineWorker.processAudio(4, 0, null);
							onlineWorker.processAudio(4, 0, null);
							return;
						case 2:
							vadResult = 2;
							this.stopRecording();
							if (allowOffline)
								offlineWorker.processAudio(4, 0, null);
							onlineWorker.processAudio(4, 0, null);
							return;
						}
					}
				} else {
					this.reportError(ErrorType.AudioDevice, new Exception("reading audio record failed"));
					break;
				}
			} else {
				try {
					ret = this.audioInput.read(buff, 0, 8320);
					Log.i("OralEvalSdk-BGT", "read audio file... len = "+ret);
					// A short read stops rescheduling and closes the input. A positive short read is
					// still forwarded as the last chunk; a negative one (end of stream) tells the
					// workers to stop.
					if (ret < 8320) {
						if (this.hasMessages(6))
							this.removeMessages(6);
						this.stopRecording();
						if (ret < 0) {
							if (allowOffline) {
								offlineWorker.processAudio(4, 0, null);
							}
							onlineWorker.processAudio(4, 0, null);
							break;
						}
					}
				} catch (IOException e) {
					this.reportError(ErrorType.AudioDevice, new Exception("reading audio data failed"));
					break;
				}
			}
						
			// Volume is computed only for full chunks, because updateVolume reads 13 frames of 640
			// bytes (13 × 640 = 8320).
			if (ret == 8320) {
				this.updateVolume(buff);
			}
			
			// Each worker gets its own buffer; the full 8320 bytes are copied, and ret gives the
			// valid length.
			System.arraycopy(buff, 0, onlineBuff, 0, 8320);
			if (allowOffline)
				offlineWorker.processAudio(5, ret, buff);
			onlineWorker.processAudio(5, ret, onlineBuff);
			break;
		case 7: // result from a worker
			if (msg.arg1 == 1) {
				this.offlineResult = (String) msg.obj;
			} else if (msg.arg1 == 2) {
				this.onlineResult = (String) msg.obj;
			}
			boolean isOfflineResult = msg.arg1 == 1;
			String result = (String) msg.obj;
			// An online result wins at once: pending results and the timeout are dropped, the
			// encoder is flushed, the thread quits and onStop reports offline=false.
			if (!isOfflineResult) {
				this.removeMessages(7);
				if (this.hasMessages(8))
					this.removeMessages(8);
				flushMp3Encoder();
				this.quitThread();
				listener.onStop(session, result, false, this.sessionId, this.vadResult);
			} else {
				// wait a while for the online result before falling back to the offline one
				this.sendEmptyMessageDelayed(8, 1000);
			}
			break;
		case 8: // online result timeout
			flushMp3Encoder();
			// If the online result is still empty after the 1000 ms wait, onStop gets the offline
			// text with offline=true; otherwise it gets the online text with offline=false.
			if(TextUtils.isEmpty(this.onlineResult)) {
				listener.onStop(session, this.offlineResult, true, this.sessionId, this.vadResult);
			} else {
				listener.onStop(session, this.onlineResult, false, this.sessionId, this.vadResult);
			}
			this.quitThread();
			break;
		case 9: // error from a worker
			if (msg.arg1 == 1) {
				this.sdkError = (SdkError) msg.obj;
				this.hasSdkError = true;
			} else if (msg.arg1 == 2) {
				this.errorType = (ErrorType) msg.obj;
				this.hasErrorType = true;
			}
			// Without offline fallback, an online error ends the session at once; with fallback,
			// both workers must have failed. The onError call receives the online ErrorType and
			// the offline SdkError, and either can still be null.
			if ((!allowOffline && this.hasErrorType) || (this.hasSdkError && this.hasErrorType)) {
				flushMp3Encoder();
				listener.onError(session, this.errorType, this.sdkError);
				this.stopRecording();
				this.quitThread();
			}
			break;
		case 10: // recording aborted
			this.removeMessages(6);
			this.stopRecording();
			break;
		default:
			Log.e("OralEvalSdk-BGT", "unknown message:"+msg.what);
			break;
		}
	}

	/**
	 * This runs at most once because mp3Output is cleared first; the encoder's remaining frames go
	 * out as a last audio chunk before the encoder is closed.
	 */
	private void flushMp3Encoder() {
		if (mp3Output) {
			mp3Output = false;
			byte[] encodedBuff = new byte[10240];
			int ret = Lame.flushEncoder(encodedBuff, 10240);
			if (ret < 0)
				Log.e("OralEvalSdk-BGT", "flush mp3 encoder error:"+ret);
			else
				listener.onAudioData(session, encodedBuff, 0, ret);
			Lame.closeEncoder();
		}
	}

	private void quitThread() {
		// Quitting the looper discards queued messages such as pending read ticks and the result
		// timeout.
		thread.quit();
		if (allowOffline && offlineWorker != null)
			offlineWorker.release();
		if (onlineWorker != null)
			onlineWorker.release();
	}

	/**
	 * Splits the chunk into 13 frames of 320 little-endian 16-bit samples. For each frame, the
	 * sample variance is raised to the 0.2 power, doubled and clamped to 0..100. The listener gets
	 * the mean of the 13 values; for example, a variance of 100000 gives 2 × 10 = 20.
	 */
	private void updateVolume(byte[] buff) {
		byte[] sample = new byte[640];
		for (int i = 0; i < 13; i++) {
			System.arraycopy(buff, i * 640, sample, 0, 640);
			float averagePower = 0.0f, realPower = 0.0f, sum = 0.0f;
			for (int byteIndex = 0; byteIndex < 640; byteIndex += 2) {
				short sampleValue = (short)((sample[byteIndex] & 0xff) + ((sample[byteIndex + 1] & 0xff) << 8));
				sum += sampleValue;
				int square = sampleValue*sampleValue;
				realPower += square;
			}
			averagePower = realPower / 320 - (sum / 320) * (sum / 320);
			double volume = 2 * Math.pow(averagePower, 0.2f);
			int vol = (int) volume;
			if (vol < 0) vol = 0;
			if (vol > 100) vol = 100;
			volumeSum += vol;
		}
		listener.onVolume(session, (int) (volumeSum / 13));
		volumeSum = 0;
	}

	private boolean startRecording() {
		if (this.audioInput == null)
			try {
				Log.i("OralEvalSdk-BGT", "startRecordings()");

				// 16 kHz mono 16-bit PCM with a 32000-byte buffer, which holds one second of
				// audio.
				audioRecord = new AudioRecord(
						MediaRecorder.AudioSource.DEFAULT, 16000,
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, 32000);
				
				// Waits up to three times 100 ms for initialisation; if the recorder is still not
				// ready, startRecording throws, and the catch reports an AudioDevice error.
				for (int i = 3; audioRecord.getState() != AudioRecord.STATE_INITIALIZED && i > 0; i--) {
					Thread.sleep(100);
				}
				
				audioRecord.startRecording();
			} catch (Exception e) {
				this.reportError(ErrorType.AudioDevice, e);
				return false;
			}
		this.sendEmptyMessage(6);
		return true;
	}

	private void stopRecording() {
		Log.i("OralEvalSdk-BGT", "stopRecordings");
		// Each step swallows failures, so stopping can be repeated even after audioRecord has been
		// set to null.
		try {
			audioRecord.stop();
		} catch (Exception e) {
		}
		try {
			audioRecord.release();
		} catch (Exception e) {
		}
		if (vad != null) {
			vad.release();
			vad = null;
		}
		audioRecord = null;
		if (this.audioInput != null) {
			try {
				audioInput.close();
			} catch (Exception e) {
			} finally {
				this.audioInput = null;
			}
		}

	}

	/**
	 * Closes the audio sources, flushes the encoder, sends onError with a null SdkError, and then
	 * stops recording and quits the thread.
	 */
	private void reportError(ErrorType type, Exception e) {
		Log.e("OralEvalSdk-BGT", "error", e);
		try {
			audioRecord.stop();
		} catch (Exception e1) {
		}
		try {
			audioRecord.release();
		} catch (Exception e1) {
		}
		try {
			audioInput.close();
		} catch (Exception e1) {
		}
		audioInput = null;
		thread.quit();
		flushMp3Encoder();
		listener.onError(session, type, null);
		this.stopRecording();
		this.quitThread();
	}
}
