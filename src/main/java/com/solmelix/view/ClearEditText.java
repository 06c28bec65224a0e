/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text,
 * and empties itself when that icon is tapped. The focus listener and the text watcher both drive
 * setClearIconVisible, and the focus flag decides whether a text change may show the icon.
 */
package com.solmelix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solmelix.xlistlibrary.R;

/**
 * 带清除图标的输入框：有焦点且有内容时显示右侧图标，点击图标清空
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {
	private Drawable mClearDrawable;
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable: one set in the layout is reused, otherwise the default
		// icon is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.ic_widget_deletle);
		}
		int size = (int) getTextSize();
		// setCompoundDrawables draws with the bounds already set, so the icon is sized here as a
		// square of the text size.
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		// The view is its own focus listener, so a later setOnFocusChangeListener replaces it and
		// hasFoucs stops updating.
		setOnFocusChangeListener(this);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (hasFoucs) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the drawable's strip: with width 300, paddingRight 10 and total
			// right padding 50, an x between 250 and 290 clears the text.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		// The event still reaches EditText, so cursor placement and focus behave as usual.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}
}
