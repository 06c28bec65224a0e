/*
 * Dialog showing a text view whose trailing dots animate through JumpingBeans. onCreate inflates
 * the layout and starts the animation through Disview, which stores it in a static field. onStop
 * stops whichever animation that field last held.
 */
package com.solmelix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solmelix.view.util.JumpingBeans;
import com.solmelix.xlistlibrary.R;

public class NePrgDalog extends Dialog implements android.view.View.OnClickListener {
	private TextView jUMPTEXT;
	Context context;
	/**
	 * This field is static and shared by all instances, so a later Disview call overwrites the
	 * handle from an earlier dialog.
	 */
	private static JumpingBeans jumpingBeans1;

	public NePrgDalog(Context context) {
		super(context);
		this.context = context;
	}

	public NePrgDalog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_p_dialog_ui);
		jUMPTEXT = (TextView) findViewById(R.id.text);
		Disview(jUMPTEXT);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {

			default:
				break;
		}
	}

	public static JumpingBeans Disview(TextView txview){
		jumpingBeans1 = new JumpingBeans.Builder()
				.appendJumpingDots(txview)
				.build();
		return jumpingBeans1;
	}

	@Override
	protected void onStop() {
		try {
			// Exceptions, such as a null field when Disview never ran, are printed so that
			// super.onStop still runs.
			jumpingBeans1.stopJumping();
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onStop();
	}
}
