package cn.gardario.oraleval.sdk;

/**
 * 评测会话对象，用于停止录音。
 */
public interface Evaluator {
	/**
	 * 停止录音
	 */
	public void stop();
}
