/*
 * Plain holder for a name and a pcode string, each null until its setter runs.
 */
package com.android.rabit.obj;

public class Address {
	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
