package cn.gardario.oraleval.sdk;

/**
 * 启动录音时传入，用于监听录音机状态等
 */
public interface EvalListener {
	/**
	 * 录音机启动并开始录音时调用
	 * @param e
	 */
	void onStart(Evaluator e);

	/**
	 * 评测结束时调用
	 * @param e
	 * @param text 识别结果
	 * @param offline 是否为离线识别结果
	 * @param sessionId 会话ID
	 * @param vadType 静音检测结束录音的类型，0 表示未由静音检测结束
	 */
	void onStop(Evaluator e, String text, boolean offline, String sessionId, int vadType);
	
	/**
	 * 收到音频数据时调用
	 * @param e
	 * @param buff 音频数据
	 * @param offset 数据起始偏移
	 * @param len 数据长度
	 */
	void onAudioData(Evaluator e, byte[] buff, int offset, int len);
	
	/**
	 * 录音和识别过程中发生错误时调用，此方法返回后录音以及识别也会跟着停止
	 * @param e
	 * @param type 错误原因
	 * @param error 详细错误信息
	 */
	void onError(Evaluator e, ErrorType type, SdkError error);
	
	/**
	 * 录音音量发生变化时回调
	 * @param e 会话对象
	 * @param volume 当前音量值，范围从0到100
	 */
	void onVolume(Evaluator e, int volume);
}
