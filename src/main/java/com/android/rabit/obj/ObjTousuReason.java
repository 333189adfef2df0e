/*
 * Serializable pair of a complainSubjectId and its complainSubjectContent text, both strings that
 * start null until their setters run.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjTousuReason implements Serializable {
	/**
	 * Fixed version id; altering it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String complainSubjectId;
	private String complainSubjectContent;

	public String getComplainSubjectId() {
		return complainSubjectId;
	}

	public void setComplainSubjectId(String complainSubjectId) {
		this.complainSubjectId = complainSubjectId;
	}

	public String getComplainSubjectContent() {
		return complainSubjectContent;
	}

	public void setComplainSubjectContent(String complainSubjectContent) {
		this.complainSubjectContent = complainSubjectContent;
	}
}
