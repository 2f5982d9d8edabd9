/*
 * Holds the settings for one evaluation: the reference text, score standard, timeouts in
 * milliseconds, the offline-fallback, debug and voice-detection flags, and an optional audio input
 * stream. The public constructor fills in the defaults. The package-private copy constructor makes
 * the field-by-field snapshot that SdkFactory.createSession passes on, so setter calls made later
 * on the caller's object do not reach a session that already exists.
 */
package cn.gardario.oraleval.sdk;

import java.io.InputStream;

public class EvalConfig {
	private int startTimeout;
	private int endTimeout;
	private String text;
	private String scoreType;
	private int silenceTimeout;
	private InputStream audioStream;
	private boolean debugMode = false;
	private boolean allowOffline;
	private boolean enableVad;
	private int maxDuration;

	public boolean getEnableVad(){
		return enableVad;
	}

	/**
	 * Every field is copied, but the audio stream is shared by reference, so the snapshot and the
	 * original read from the same stream.
	 */
	EvalConfig(EvalConfig other) {
		enableVad = other.enableVad;
		startTimeout = other.startTimeout;
		endTimeout = other.endTimeout;
		text = other.text;
		scoreType = other.scoreType;
		silenceTimeout = other.silenceTimeout;
		maxDuration = other.maxDuration;
		audioStream = other.audioStream;
		debugMode = other.debugMode;
		allowOffline = other.allowOffline;
	}

	/**
	 * Fields not set here keep Java defaults: enableVad and debugMode false, maxDuration 0,
	 * audioStream null.
	 */
	public EvalConfig(String text) {
		scoreType = "A"; // 默认评分标准为A
		silenceTimeout = 1000; // 默认静音超时为1000ms
		this.text = text; // 评测文字
		startTimeout = 2000;
		endTimeout = 2000;
		allowOffline = false; // 网络异常时是否使用离线识别，默认为不可以
	}

	public boolean getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * 是否可以使用离线识别结果，默认值为false
	 * @return true|false
	 */
	public boolean getAllowOffline() {
		return allowOffline;
	}

	/**
	 * 网络异常时是否使用离线识别，默认为不可以
	 */
	public void setAllowOffline(boolean allowOffline) {
		this.allowOffline = allowOffline;
	}

	/**
	 * 获取开始说话的超时时间。
	 * @return 毫秒数
	 */
	public int getStartTimeout() {
		return startTimeout;
	}

	/**
	 * 获取结束说话的超时时间。
	 * @return 毫秒数
	 */
	public int getEndTimeout() {
		return endTimeout;
	}

	/**
	 * 获取评测的文本
	 * @return 评测的文本
	 */
	public String getText() {
		return text;
	}

	/**
	 * 获取评测标准
	 * @return 评测标准
	 */
	public String getScoreType() {
		return scoreType;
	}

	/**
	 * 获取静音检测的毫秒数。
	 * @return 毫秒数
	 */
	public int getSilenceTimeout() {
		return silenceTimeout;
	}

	/**
	 * 获取录音文件的输入流对象。
	 * @return 输入流对象
	 */
	public InputStream getAudioStream() {
		return audioStream;
	}

	/**
	 * 设置评测标准，默认为A
	 * @param scoreType 评测标准
	 * 
	 */
	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}
}
