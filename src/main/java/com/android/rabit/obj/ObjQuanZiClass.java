/*
 * Mutable holder for a class id, a class name and a check flag.
 */
package com.android.rabit.obj;

public class ObjQuanZiClass {
	private String classId;
	private String className;
	/**
	 * Independent of id and name; false until setCheck(true) is called.
	 */
	private boolean check;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
