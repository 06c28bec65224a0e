/*
 * Narrows MyAlertDialog's chained return types to this class, so a chain keeps the subtype;
 * behavior is inherited unchanged.
 */
package com.evvenix.fy_gyob.dialog;

import android.content.Context;
import android.view.View;

/*
 * 选择时间段的对话框：同MyAlertDialog，链式调用返回本类
 */
public class MyTimeAlertDialog extends MyAlertDialog {

	public MyTimeAlertDialog(Context context) {
		super(context);
	}

	@Override
	public MyTimeAlertDialog builder() {
		super.builder();
		return this;
	}

	@Override
	public MyTimeAlertDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public MyTimeAlertDialog setView(View view) {
		super.setView(view);
		return this;
	}

	/**
	 * setPositiveButton is not overridden, so it returns the MyAlertDialog type.
	 */
	@Override
	public MyTimeAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}
}
