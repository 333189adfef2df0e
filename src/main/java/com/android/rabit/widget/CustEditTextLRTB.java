/*
 * An input row of label, EditText, optional right image and delete button, configured from XML
 * attributes in the constructor. A TextWatcher shows the delete button only while text is present
 * and forwards each change to an optional OnTextChangeListener. Clearing through the delete button
 * runs that same watcher. Most public methods delegate to the inner EditText.
 */
package com.android.rabit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;

/**
 * 带左标签、右图标和清除按钮的输入框
 */
public class CustEditTextLRTB extends LinearLayout {
	private EditText edit;
	private View image_delete;
	private OnTextChangeListener onTextChangeListener;

	public interface OnTextChangeListener {
		void OnTextChange(CharSequence s);
	}

	public CustEditTextLRTB(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(android.view.Gravity.CENTER_VERTICAL);
		// The container takes focus only if no child wants it, so focus goes to the EditText.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		LayoutInflater.from(context).inflate(R.layout.cust_edittext, this, true);
		edit = (EditText) findViewById(R.id.editText1);
		image_delete = findViewById(R.id.image_delete);
		TextView lable = (TextView) findViewById(R.id.txt_lable);
		ImageView image_right = (ImageView) findViewById(R.id.image_pwd);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustEditTextLRTB);
		// Defaults are plain text input and a max of 0, which means no length limit.
		setInputTypeAndMax(a.getInt(R.styleable.CustEditTextLRTB_input_type, InputType.TYPE_CLASS_TEXT),
				a.getInt(R.styleable.CustEditTextLRTB_max_length, 0));
		edit.setHint(a.getString(R.styleable.CustEditTextLRTB_hint));
		String text = a.getString(R.styleable.CustEditTextLRTB_lable_content);
		Drawable left = a.getDrawable(R.styleable.CustEditTextLRTB_left_drawble);
		lable.setText(text);
		lable.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
		// The label is hidden only when both its text and its left drawable are absent.
		lable.setVisibility(text == null && left == null ? GONE : VISIBLE);
		Drawable right = a.getDrawable(R.styleable.CustEditTextLRTB_right_drawble);
		image_right.setImageDrawable(right);
		image_right.setVisibility(right == null ? GONE : VISIBLE);
		Drawable background = a.getDrawable(R.styleable.CustEditTextLRTB_background);
		if (background != null)
			setBackground(background);
		// Must come after every read from the TypedArray; reading after recycle is invalid.
		a.recycle();

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Also runs for setChildText and the delete button, so the button tracks the text
				// however it changes.
				setVisibleDelete(s.length() > 0);
				if (onTextChangeListener != null)
					onTextChangeListener.OnTextChange(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		image_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fires the watcher, which hides the button and sends an empty string to the
				// listener.
				edit.setText("");
			}
		});
	}

	/** max为0时不限长度 */
	public void setInputTypeAndMax(int type, int max) {
		edit.setInputType(type);
		// Replaces any existing filters; a max of 0 or below removes them all, so
		// setInputTypeAndMax(type, 0) lifts an earlier limit.
		edit.setFilters(max > 0 ? new InputFilter[] { new InputFilter.LengthFilter(max) } : new InputFilter[0]);
	}

	public Editable getText() {
		return edit.getText();
	}

	public void setChildText(String text) {
		edit.setText(text);
	}

	public EditText getcontent() {
		return edit;
	}

	public void setSelection(int index) {
		edit.setSelection(index);
	}

	public int length() {
		return edit.length();
	}

	public void updateTextsize(int size) {
		edit.setTextSize(size);
	}

	public void setVisibleDelete(boolean visible) {
		image_delete.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		onTextChangeListener = listener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// Goes to the inner EditText rather than this layout, so touches on the label or icons are
		// not reported.
		edit.setOnTouchListener(listener);
	}
}
