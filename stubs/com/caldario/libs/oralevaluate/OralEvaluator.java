package com.caldario.libs.oralevaluate;

import android.content.Context;

import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

	/**
	 * The last started session; running: the one the SDK runs; pending: those that wait for it to
	 * end. The SDK's one MP3 encoder serves every evaluator, so running and pending are shared.
	 */
	private Session session;

	private static Session running;

	private static final List<Session> pending = new ArrayList<Session>();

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

	/**
	 * Starts recording; a session still running is cancelled. The SDK encodes MP3 with one encoder
	 * at a time, so a new session begins once the running one, of any evaluator, has ended.
	 */
	public synchronized void start() {
		cancel();
		session = new Session(count++, text, recordPath);
		synchronized (OralEvaluator.class) {
			if (running != null) {
				pending.add(session);
			} else {
				begin(session);
			}
		}
	}

	private void begin(Session s) {
		running = s;
		try {
			s.out = new FileOutputStream(s.path);
			EvalConfig config = new EvalConfig(s.text);
			config.setDebugMode(true);
			s.evaluator = SdkFactory.createSession(context, config, s);
			if (s.stopped) {
				s.evaluator.stop();
			}
		} catch (Exception e) {
			s.end(EvaluateResult.failure(String.valueOf(e)));
		}
	}

	private static synchronized void ended(Session s) {
		if (running == s) {
			running = null;
			if (!pending.isEmpty()) {
				Session next = pending.remove(0);
				next.owner().begin(next);
			}
		}
	}

	/** Ends recording; the result follows. */
	public synchronized void stop() {
		if (session != null) {
			session.stopped = true;
			if (session.evaluator != null) {
				session.evaluator.stop();
			}
		}
	}

	/** Ends recording without a result. */
	public synchronized void cancel() {
		if (session != null) {
			session.cancelled = true;
			synchronized (OralEvaluator.class) {
				if (!pending.remove(session)) {
					stop();
				}
			}
			session = null;
		}
	}

	/** Ends the recording that runs (its result follows); the evaluator stays usable. */
	public void release() {
		stop();
	}

	private class Session implements EvalListener {
		final int index;
		final String text;
		final String path;
		volatile Evaluator evaluator;
		volatile boolean cancelled;
		volatile boolean stopped;
		OutputStream out;
		boolean ended;

		Session(int index, String text, String path) {
			this.index = index;
			this.text = text;
			this.path = path;
		}

		OralEvaluator owner() {
			return OralEvaluator.this;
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
				CWLog.e("OralEvaluator", "write " + path + ": " + ex);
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

		void end(EvaluateResult result) {
			synchronized (this) {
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
					CWLog.e("OralEvaluator", "close " + path + ": " + ex);
				}
			}
			if (!cancelled) {
				listener.onStop(index, result);
			}
			ended(this);
		}
	}
}
