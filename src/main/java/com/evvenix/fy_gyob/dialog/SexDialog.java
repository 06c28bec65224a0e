/*
 * Dialog with two radio buttons; checking either one writes the matching string resource into a
 * caller-supplied TextView and then closes the dialog. settextView must be given a view before any
 * choice is made, because the check listeners write into it. setstr touches buttons that are found
 * in onCreate, so it has to follow the first show or create.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvenix.fygyob.R;

public class SexDialog extends Dialog implements android.view.View.OnClickListener{
	private RadioButton BoyB;
	private RadioButton GrilB;
	private Context context;
	private TextView textview;
	/**
	 * This constructor leaves context unset, and setstr reads context.
	 */
	public SexDialog(Context context) {
		super(context);
	}
	public SexDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_ui);
		BoyB = (RadioButton)findViewById(R.id.radioButton1);
		GrilB = (RadioButton)findViewById(R.id.radioButton2);
		BoyB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Text is written only on becoming checked, but cancel below runs on every change,
				// so unchecking also closes the dialog.
				if (isChecked) {
					textview.setText(R.string.man_str);
				}
				cancel();
			}
		});
		GrilB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					textview.setText(R.string.wuman_str);
				}
				cancel();
			}
		});
	}
	
	/**
	 * Any string other than the wuman_str text, including empty text, selects the boy button.
	 * setSelected sets the view's selected state, not its checked state, so neither check listener
	 * fires.
	 */
	public void setstr(String str){
		if (str.equals(context.getString(R.string.wuman_str))) {
			GrilB.setSelected(true);
		}else{
			BoyB.setSelected(true);
		}
	}
	
	/**
	 * This handler has no cases; button behaviour lives entirely in the check listeners set up in
	 * onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		}
	}
	/**
	 * The view is only held here; it is written later, when a radio button becomes checked.
	 */
	public void settextView(TextView textview){
		this.textview = textview;
	}

}
