package com.caldario.libs.audio.play;

/**
 * Stand-in for the maker's audio library (libs.audio): what {@link AudioPlayer} reports. model is
 * the tag given to play().
 */
public interface OnPlayListener {

	/** Playback began. */
	void onPlayStart(Object model);

	/** The sound is ready; duration in milliseconds. */
	void onReadPlayer(long duration, Object model);

	/** Position while playing, in milliseconds. */
	void onPlaying(long current, long total);

	/** Buffered range of a network sound, in percent. */
	void onBuffer(Object model, long bufferStart, long bufferEnd);

	/** Playback failed (MediaPlayer's what code). */
	void onError(int errorCode, Object model);

	/** Playback ended or was stopped. */
	void stop(Object model);
}
