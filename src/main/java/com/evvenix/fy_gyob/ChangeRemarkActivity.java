/*
 * Displays one remark entry passed in the starting intent under "intentkey_1": the creator's
 * avatar, name, remark text and join time. onCreate reads the J_bean, inflates the layout, binds
 * views in findview, then fills them in setdata. setdata stores the bean as the message button's
 * tag, so onClick can copy the creator's id, name and logo into a Xuser_Bean and open
 * PrivateOneMsgActivity with it. The back button and the hardware back key both leave through
 * uifinish.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.util.Sharedpreference;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.Xuser_Bean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class ChangeRemarkActivity extends BaseActivity implements
        OnClickListener {
	private TextView NametView;
	private TextView ContentView;
	private TextView TimeView;
	private ImageView HeadImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication)getApplication()).addactivity(this);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		J_bean jbean = (J_bean) getIntent().getSerializableExtra("intentkey_1");
		setnotififull();
		setContentView(R.layout.change_remark_ui);
		findview();
		// The intent must carry a J_bean with a non-null creator, since setdata dereferences both;
		// the views must already be bound by findview.
		setdata(jbean);
	}

	private void findview() {
		Sharedpreference.getinitstance(this).getstring(
		        "NameValueKey");
		HeadImageView = (ImageView) findViewById(R.id.imageView1);
		NametView = (TextView) findViewById(R.id.name);
		ContentView = (TextView) findViewById(R.id.textView1);
		TimeView = (TextView) findViewById(R.id.textView2);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title))
		        .setText(R.string.change_remark_str);
		findViewById(R.id.privatemsg).setOnClickListener(this);
	}

	private void setdata(J_bean jbean) {
		// An empty logo falls back to the bundled head icon; otherwise FinalBitmap loads the image
		// by its file name.
		if (isEmpty(jbean.creator.logo)) {
			HeadImageView.setImageResource(R.drawable.head_icon);
		} else {
			FinalBitmap.create(this).display(
			        HeadImageView,
			        "http://www.skillswap.example/default/people/user/logo/download?file="
			                + jbean.creator.logo);
		}
		NametView.setText(jbean.creator.name);
		ContentView.setText(jbean.remark);
		TimeView.setHint(jbean.dateJoined + "");
		// The tag carries the bean to onClick without needing a field.
		findViewById(R.id.privatemsg).setTag(jbean);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.privatemsg:
			J_bean jbean = (J_bean) v.getTag();
			Xuser_Bean xsuer = new Xuser_Bean();
			xsuer.id = jbean.creator.id;
			xsuer.name = jbean.creator.name;
			xsuer.logo = jbean.creator.logo;
			intent.setClass(this, PrivateOneMsgActivity.class);
			intent.putExtra("intentkey_1", xsuer);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through uifinish, the same path as the on-screen back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
