/*
 * Shows a help web page inside the app, under a title bar with a back control. onCreate registers
 * the activity with the application object, sets the layout and calls findview, which wires the
 * title, back button and WebView before loading the page. The on-screen back button and the
 * hardware Back key both end in uifinish.
 */
package com.evvenix.fy_gyob;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fygyob.R;

public class GiveHelpActivity extends BaseActivity implements OnClickListener {
	private WebView Wview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((FYApplication) getApplication()).addactivity(this);
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.web);
		findview();
	}

	private void findview() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText(R.string.muen_4);
		Wview = (WebView) findViewById(R.id.webView1);
		Wview.setHorizontalScrollBarEnabled(false);// 水平不显示
		Wview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		Wview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// Loading each clicked URL into the same view and returning true keeps link navigation
			// inside this WebView instead of handing it elsewhere.
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				view.loadUrl(url);
				return true;
			}
		});
		Wview.loadUrl("http://www.app-service.example/default/cooperate/mobile/help");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen through uifinish instead of stepping back through WebView
		// history, so pages reached by links are not revisited. Every other key falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
