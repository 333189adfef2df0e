/*
 * Single-field text entry screen whose title, length limit and outcome depend on the caller's
 * "title" and "style" extras. On submit it either opens a search list (style 1 or 2) or returns
 * the text to the caller.
 */
package com.android.rabit.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class InputEditText extends ParentActivity
{
	@ViewInject(R.id.edit_content)
	private CustEditTextLRTB edit_content;
	
	private int style;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.input_edittext);
		super.onCreate(savedInstanceState);
		// Defaults to 0 when the extra is missing. Only 1 and 2 have their own behaviour; any
		// other value returns a result.
		style = getIntent().getIntExtra("style", 0);
		String ls_title = getIntent().getStringExtra("title");
		String ls_content = getIntent().getStringExtra("content");
		
		head_title.setText(ls_title);
		
		// The title picks the input rules: 真实姓名 allows text up to 10, QQ allows digits up to 10,
		// and anything else allows text up to 50.
		if("真实姓名".equals(ls_title))
			edit_content.setInputTypeAndMax(InputType.TYPE_CLASS_TEXT, 10);
		else if("QQ".equals(ls_title))
			edit_content.setInputTypeAndMax(InputType.TYPE_CLASS_NUMBER, 10);
		else
			edit_content.setInputTypeAndMax(InputType.TYPE_CLASS_TEXT, 50);
		
		if(style == 1 || style == 2)
		{
			// Only styles 1 and 2 show the passed content, and only as a hint.
			edit_content.getcontent().setHint(ls_content);
		}
		// Places the cursor at the end of the current text.
		edit_content.setSelection(edit_content.length());
	}
	
	@OnClick(R.id.title_edit)
	public void submit(View v)
	{
		hideKeyboard();
		
		String ls_content = edit_content.getText().toString();
		if("".equals(ls_content))
			Function.getInstance().showToast(this_context, "请输入内容");
		else if(style == 1)
		{
			// Style 1 opens MyListView with style 24 and the text as "key". CLEAR_TOP drops
			// activities stacked above an existing MyListView.
			startActivity(new Intent(this_context, MyListView.class).putExtra("style", 24).putExtra("key", ls_content).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
		else if(style == 2)
		{
			startActivity(new Intent(this_context, MyListView.class).putExtra("style", 25).putExtra("key", ls_content).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
		else
		{
			// For the other styles, the text goes back under "content" with RESULT_OK for the
			// caller's result handler.
			Intent intent = new Intent();
			intent.putExtra("content", ls_content);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
