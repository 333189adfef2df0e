/*
 * Callback for a dialog: okBtnClick gets a string, cancelBtnClick gets nothing.
 */
package com.android.rabit.interf;

/** 
 * 自定义弹出框填写成功回调
 */
public interface CircleAlertDialogClickListener {
	void okBtnClick(String s);
	void cancelBtnClick();
}
