/*
 * Screen for publishing a need. It uses the same layout and flow as the skill screen, but its
 * pager holds WelfareModelFragment, YybModelFragment and ChangeModelFragment in that order.
 * Tapping a tab moves the pager and recolours the tabs; swiping triggers MyOnPageChangeListener,
 * which recolours them and hides the keyboard. The myneed row launches CategoryActivity for a
 * result, and onActivityResult puts the returned category into need_value. Back, whether the
 * on-screen arrow or the hardware key, finishes through uifinish with a slide transition.
 */
package com.evvenix.fy_gyob.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.fy_gyob.adpter.MyFragmentPagerAdapter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.CategroyChildlistBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fy_gyob.fragment.ChangeModelFragment;
import com.evvenix.fy_gyob.fragment.WelfareModelFragment;
import com.evvenix.fy_gyob.fragment.YybModelFragment;
import com.evvenix.fygyob.R;

import java.util.ArrayList;

public class WeNeedActivity extends FragmentActivity implements View.OnClickListener {
	public static double LATITUDE, LONGITUDE;

	/**
	 * Registers with the application's addactivity before super.onCreate. It then sets the window
	 * flags and content view, and only after that wires the views in findView.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		((FYApplication) this.getApplication()).addactivity(this);
		super.onCreate(arg0);
		// KitKat and newer get a translucent status bar; earlier versions get the
		// translucent-navigation flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Android requires this before setContentView; calling it later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.we_can_main_ui);

		findView();
		// Hides the soft keyboard when the screen first shows.
		closeinput();
	}

	/**
	 * Label for the category returned by CategoryActivity. It is set in onActivityResult.
	 */
	private TextView Need_valueView;

	/**
	 * Sets only the title text for the need screen, sends all clicks to onClick and builds the
	 * three-page pager with tab B1 highlighted.
	 */
	public void findView() {
		((TextView) findViewById(R.id.title)).setText(R.string.publish_need_info);
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);

		findViewById(R.id.myneed).setOnClickListener(this);
		Need_valueView = (TextView) findViewById(R.id.need_value);

		mPager = (ViewPager) findViewById(R.id.vPager);

		B1 = (TextView) findViewById(R.id.I1);
		B1.setOnClickListener(this);
		B2 = (TextView) findViewById(R.id.I2);
		B2.setOnClickListener(this);
		B3 = (TextView) findViewById(R.id.I3);
		B3.setOnClickListener(this);

		// Page indexes follow this add order (0, 1, 2), matching tabs B1, B2 and B3 in onClick and
		// onPageSelected.
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new WelfareModelFragment());
		fragmentsList.add(new YybModelFragment());
		fragmentsList.add(new ChangeModelFragment());

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		setchangebut(B1, 1, true);
		setchangebut(B2, 2, false);
		setchangebut(B3, 3, false);
		mPager.setCurrentItem(0);
	}

	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList;
	private TextView B1, B2, B3;

	/**
	 * 设置切换按钮
	 */
	private void setchangebut(TextView textview, int tag, boolean isselector) {
		// All three tags use yellow for the selected state and back_2 otherwise. Any other tag
		// changes nothing.
		switch (tag) {
		case 1:
			if (isselector) {
				textview.setTextColor(getResources().getColor(R.color.yellow));
			} else
				textview.setTextColor(getResources().getColor(R.color.back_2));
			break;
		case 2:
			if (isselector) {
				textview.setTextColor(getResources().getColor(R.color.yellow));
			} else
				textview.setTextColor(getResources().getColor(R.color.back_2));
			break;
		case 3:
			if (isselector) {
				textview.setTextColor(getResources().getColor(R.color.yellow));
			} else
				textview.setTextColor(getResources().getColor(R.color.back_2));
			break;

		default:
			break;
		}
	}

	/**
	 * Recolours the tabs after a swipe and hides the keyboard on each page change. The
	 * scroll-state and scrolled callbacks are empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			closeinput();
			switch (arg0) {
			case 0:
				setchangebut(B1, 1, true);
				setchangebut(B2, 2, false);
				setchangebut(B3, 3, false);
				break;
			case 1:
				setchangebut(B1, 1, false);
				setchangebut(B2, 2, true);
				setchangebut(B3, 3, false);
				break;
			case 2:
				setchangebut(B1, 1, false);
				setchangebut(B2, 2, false);
				setchangebut(B3, 3, true);
				break;
			// For positions 3 and 4 no tab is highlighted.
			case 3:
				setchangebut(B1, 1, false);
				setchangebut(B2, 2, false);
				setchangebut(B3, 3, false);
				break;
			case 4:
				setchangebut(B1, 1, false);
				setchangebut(B2, 2, false);
				setchangebut(B3, 3, false);
				break;
			default:
				break;
			} // End of switch (arg0)
		} // End of onPageSelected
	}// End MyOnPageChangeListener

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.I1:
			// The tab colours are set here directly as well as in onPageSelected, so a tap always
			// leaves exactly one tab yellow.
			mPager.setCurrentItem(0);
			setchangebut(B1, 1, true);
			setchangebut(B2, 2, false);
			setchangebut(B3, 3, false);
			break;
		case R.id.I2:
			mPager.setCurrentItem(1);
			setchangebut(B1, 1, false);
			setchangebut(B2, 2, true);
			setchangebut(B3, 3, false);
			break;
		case R.id.I3:
			mPager.setCurrentItem(2);
			setchangebut(B1, 1, false);
			setchangebut(B2, 2, false);
			setchangebut(B3, 3, true);
			break;
		case R.id.back:
			uifinish(WeNeedActivity.this);
			break;

		case R.id.myneed:
			intent.setClass(WeNeedActivity.this, CategoryActivity.class);
			// The reply comes back to onActivityResult under request code 10000.
			startActivityForResult(intent, 10000);
			break;
		default:
			break;
		} // End of switch (v.getId())
	}// End of onClick

	/**
	 * Skips the call when peekDecorView gives null, since without a decor view there is no token
	 * to hide the keyboard from.
	 */
	private void closeinput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		try {
			FYApplication appLication = (FYApplication) this.getApplication();
			UserBean userbean = FYApplication.userbean;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request 10000 with result 10086, reading the bean stored under key
		// IdValueKey.
		switch (requestCode) {
		case 10000:
			switch (resultCode) {
			case 10086:
				CategroyChildlistBean bean = (CategroyChildlistBean) data.getSerializableExtra("IdValueKey");
				Need_valueView.setText(bean.value.name);
				// Keeps the full bean on the view as its tag; the text shows only its name.
				Need_valueView.setTag(bean);
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Intercepts the back key so the exit uses uifinish's slide animation. Every other key falls
	 * through to the default.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			uifinish(WeNeedActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes the given activity and sets its exit animation immediately afterwards, which is
	 * when overridePendingTransition takes effect.
	 */
	protected void uifinish(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}
