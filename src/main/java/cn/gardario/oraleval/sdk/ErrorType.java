package cn.gardario.oraleval.sdk;

/**
 * 录音和评测过程中报告的错误类型，详细错误见 SdkError
 * @see SdkError
 */
public enum ErrorType {
	/**
	 * Passed to EvalListener.onError together with an SdkError that gives the detail.
	 */
	NoError,
	Network, // 网络异常
	AudioDevice,
	Unknown_word,
	Server,
	Offline
}
