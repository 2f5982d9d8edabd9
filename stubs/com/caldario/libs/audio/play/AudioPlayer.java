package com.caldario.libs.audio.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.CWLog;

/**
 * Stand-in for the maker's audio library (libs.audio): plays one sound at a time (a URL, a file
 * path or file:// URL, or a raw resource) through MediaPlayer, and tells the listener its duration,
 * position every 100 ms, its end (also when stopped) and errors.
 */
public class AudioPlayer {

	private static AudioPlayer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private MediaPlayer player;

	private Object model;

	private OnPlayListener listener;

	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (player != null && player.isPlaying()) {
				if (listener != null) {
					listener.onPlaying(player.getCurrentPosition(), player.getDuration());
				}
				handler.postDelayed(this, 100);
			}
		}
	};

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public AudioPlayer setOnPlayListener(OnPlayListener listener) {
		this.listener = listener;
		return this;
	}

	/** Plays a network URL, a file:// URL or a file path. */
	public void play(String url, Object model) {
		MediaPlayer mp = open(model);
		try {
			mp.setDataSource(url);
		} catch (Exception e) {
			fail(mp, e);
			return;
		}
		mp.prepareAsync();
	}

	/** Plays a raw resource of the context's package. */
	public void play(int rawId, Context context, Object model) {
		MediaPlayer mp = open(model);
		try {
			mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
		} catch (Exception e) {
			fail(mp, e);
			return;
		}
		mp.prepareAsync();
	}

	/** Stops the sound that plays, and reports its end. */
	public synchronized void stop() {
		if (player != null) {
			Object stopped = model;
			close();
			if (listener != null) {
				listener.stop(stopped);
			}
		}
	}

	private synchronized MediaPlayer open(final Object tag) {
		close();
		final MediaPlayer mp = new MediaPlayer();
		player = mp;
		model = tag;
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer p) {
				if (p != player) {
					return;
				}
				p.start();
				if (listener != null) {
					listener.onPlayStart(tag);
					listener.onReadPlayer(p.getDuration(), tag);
				}
				handler.postDelayed(progress, 100);
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				if (p == player) {
					stop();
				}
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer p, int what, int extra) {
				if (p == player) {
					close();
					if (listener != null) {
						listener.onError(what, tag);
					}
				}
				return true;
			}
		});
		return mp;
	}

	private void fail(MediaPlayer mp, Exception e) {
		CWLog.e("AudioPlayer", "play: " + e);
		if (mp == player) {
			close();
			if (listener != null) {
				listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, model);
			}
		}
	}

	private synchronized void close() {
		handler.removeCallbacks(progress);
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
