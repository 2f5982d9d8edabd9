package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * 资源文件中的一句话。
 */
public class SentencesDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 资源版本 id */
	private String versionId;
	/** 句子文本 */
	private String name;
	/** 原音地址 */
	private String audioUrl;

	public String getVersionId() {
		return versionId;
	}

	public String getName() {
		return name;
	}

	public String getAudioUrl() {
		return audioUrl;
	}
}
