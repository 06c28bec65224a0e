/*
 * TextView subclass that passes the three standard constructors through and adds no drawing or
 * state of its own.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
