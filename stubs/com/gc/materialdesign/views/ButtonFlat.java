// Stand-in for the materialdesign library's com.gc.materialdesign.views.ButtonFlat (a flat
// Material button): a plain Button, inflated from layouts.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
