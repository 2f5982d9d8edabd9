package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * One sentence of a read-aloud resource file; Gson fills the fields.
 */
public class SentencesDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String versionId;
	/** The sentence text. */
	private String name;
	/** The prompt: a web address or a path in the resource directory. */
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
