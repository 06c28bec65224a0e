/*
 * Static contact screen. It registers itself with the application's activity list, shows the
 * shared title bar with the back button visible, and leaves through uifinish when back is tapped.
 */
package com.evvenix.fy_gyob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fygyob.R;

/**
 * 类描述：联系我们
 */
public class LinkUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		setnotififull();
		setContentView(R.layout.linkus_ui);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("联系我们");
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click leaves the screen.
		uifinish(this);
	}
}
