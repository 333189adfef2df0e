/*
 * Serializable holder for an id, eName and eCode, all strings.
 */
package com.android.rabit.obj;

import java.io.Serializable;

public class ObjWuliu implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Its accessors are named geteName and seteName, keeping the field's lowercase e.
	 */
	private String eName;
	private String eCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public void seteCode(String eCode) {
		this.eCode = eCode;
	}
}
