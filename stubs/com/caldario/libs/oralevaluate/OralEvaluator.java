package com.caldario.libs.oralevaluate;

import android.content.Context;

import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.gardario.oraleval.sdk.ErrorType;
import cn.gardario.oraleval.sdk.EvalConfig;
import cn.gardario.oraleval.sdk.EvalListener;
import cn.gardario.oraleval.sdk.Evaluator;
import cn.gardario.oraleval.sdk.SdkError;
import cn.gardario.oraleval.sdk.SdkFactory;

/**
 * Stand-in for the maker's oral-evaluation library (libs.oralevaluate): records and evaluates the
 * text set by {@link #setText} through one SDK session per {@link #start()}, writes the session's
 * audio as MP3 (the SDK's debug mode) to the record path, and reports the score or the error.
 */
public class OralEvaluator {

	private final Context context;

	private final OnEvaluateListener listener;

	private String text;

	private String recordPath;

	private Session session;

	private int count;

	public OralEvaluator(Context context, OnEvaluateListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	/** Starts recording; a session still running is cancelled. */
	public synchronized void start() {
		cancel();
		session = new Session(count++);
		try {
			session.out = new FileOutputStream(recordPath);
			EvalConfig config = new EvalConfig(text);
			config.setDebugMode(true);
			session.evaluator = SdkFactory.createSession(context, config, session);
		} catch (Exception e) {
			session.end(EvaluateResult.failure(String.valueOf(e)));
		}
	}

	/** Ends recording; the result follows. */
	public synchronized void stop() {
		if (session != null && session.evaluator != null) {
			session.evaluator.stop();
		}
	}

	/** Ends recording without a result. */
	public synchronized void cancel() {
		if (session != null) {
			session.cancelled = true;
			stop();
			session = null;
		}
	}

	/** Ends the recording that runs (its result follows); the evaluator stays usable. */
	public void release() {
		stop();
	}

	private class Session implements EvalListener {
		final int index;
		volatile Evaluator evaluator;
		volatile boolean cancelled;
		OutputStream out;
		boolean ended;

		Session(int index) {
			this.index = index;
		}

		@Override
		public void onStart(Evaluator e) {
			if (!cancelled) {
				listener.onStart();
			}
		}

		@Override
		public synchronized void onAudioData(Evaluator e, byte[] buff, int offset, int len) {
			try {
				if (out != null) {
					out.write(buff, offset, len);
				}
			} catch (IOException ex) {
				CWLog.e("OralEvaluator", "write " + recordPath + ": " + ex);
			}
		}

		@Override
		public void onVolume(Evaluator e, int volume) {
			if (!cancelled) {
				listener.onVolume(volume);
			}
		}

		@Override
		public void onStop(Evaluator e, String result, boolean offline, String sessionId, int vadType) {
			end(EvaluateResult.parse(result));
		}

		@Override
		public void onError(Evaluator e, ErrorType type, SdkError error) {
			end(EvaluateResult.failure(type + (error == null ? "" : " " + error)));
		}

		synchronized void end(EvaluateResult result) {
			if (ended) {
				return;
			}
			ended = true;
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (IOException ex) {
				CWLog.e("OralEvaluator", "close " + recordPath + ": " + ex);
			}
			if (!cancelled) {
				listener.onStop(index, result);
			}
		}
	}
}
