/*
 * Detail codes returned by SdkFactory.prepare and passed to EvalListener.onError beside an
 * ErrorType.
 */
package cn.gardario.oraleval.sdk;

/**
 * SDK 错误码
 */
public enum SdkError {
	NOERROR,
	WRONG_MODEL, // 本地资源文件缺失或损坏
	UNKNOWN,
	
	WRONG_STATE,
	WRONG_REFERENCE,
	WRONG_DATA,
	OUT_OF_MEMORY,
	OUT_OF_VOC,
	TEXT_TOO_LONG,
	TEXT_EMPTY,
	EXPIR, // 资源过期
	CANNT_WRITE_DIR // 无法写入模型目录
}
