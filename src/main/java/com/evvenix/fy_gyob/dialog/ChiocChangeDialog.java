/*
 * Two-button dialog in which the caller supplies each button's click handler, together with a
 * J_bean stored as that button's tag. A handler can therefore read the bean back from the clicked
 * view through getTag. The buttons are looked up in onCreate, which Dialog runs on the first show
 * or create. setonclick_true and setonclick_false must come after that, because before it the
 * button fields are null.
 */
package com.evvenix.fy_gyob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

public class ChiocChangeDialog extends Dialog implements android.view.View.OnClickListener {
	private Button Ok;
	private Button Cancel;	
    private Context context;
	/**
	 * This constructor leaves context unset; only the themed constructor stores it.
	 */
	public ChiocChangeDialog(Context context) {
		super(context);
	}
	public ChiocChangeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chicechange_dialog_ui);
		Ok = (Button)findViewById(R.id.but_1);
		Cancel = (Button)findViewById(R.id.but_2);
	
	}
	
	public void setonclick_true(View.OnClickListener l,J_bean j_bean){
		 
		// The tag is set before the listener, so the bean is already on the view by the time a
		// click arrives.
		Ok.setTag(j_bean);
		Ok.setOnClickListener(l);
	}
	
	public void setonclick_false(View.OnClickListener l,J_bean j_bean){
		
		Cancel.setTag(j_bean);
		Cancel.setOnClickListener(l);
	}
	/**
	 * The dialog's own onClick has no cases, so clicks handled here change nothing; the caller's
	 * listeners do the work.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

}
