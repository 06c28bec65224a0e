/*
 * Shows a three-page order screen in which a ViewPager holds the pending, underway and complete
 * fragments, and three tab labels mirror the selected page. onCreate sets up the window, inflates
 * the layout, then calls findView to build the pager and its page listener. Tab clicks move the
 * pager and restyle the tabs, and swipes restyle them through MyOnPageChangeListener. The back
 * icon and the hardware back key both close the screen through uifinish. The soft keyboard is
 * hidden at creation and on each page change.
 */
package com.evvenix.fy_gyob.ui;

import android.annotation.SuppressLint;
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

import com.solmelix.util.Sharedpreference;
import com.evvenix.fy_gyob.adpter.MyFragmentPagerAdapter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.fragment.CompleteFragment;
import com.evvenix.fy_gyob.fragment.OrderPendingFragment;
import com.evvenix.fy_gyob.fragment.UnderwayFragment;
import com.evvenix.fygyob.R;

import java.util.ArrayList;

/**
 * 预订单
 */
public class OrderActivity extends FragmentActivity implements
View.OnClickListener {
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private ArrayList<Fragment> fragmentsList;
	private ViewPager mPager;//页卡内容
	public static double LATITUDE = 0;
	public static double LONGITUDE = 0;
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((FYApplication) getApplication()).addactivity(this);// 加入到堆栈
		super.onCreate(savedInstanceState);
		// KitKat and later get a translucent status bar, while older versions set the translucent
		// navigation flag instead.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){ 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		} else{ 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, 
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
		}
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// The stored "home_msg_value" is reset to 0 every time this screen is created.
		Sharedpreference.getinitstance(this).setint("home_msg_value",0);
		setContentView(R.layout.order_ui);
		// findView must follow setContentView, because findViewById only finds views in the
		// inflated layout.
		findView();
		closeinput();
	}
	
	public void findView() {

		TextView title = (TextView) findViewById(R.id.title);// 显示标题
		title.setText(R.string.order_info);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setImageResource(R.drawable.back_icon);// 设置返回、
		back.setVisibility(View.VISIBLE);
		mPager = (ViewPager) findViewById(R.id.vPager);
		tab1 = (TextView) findViewById(R.id.I1);
		tab1.setOnClickListener(this);

		tab2 = (TextView) findViewById(R.id.I2);
		tab2.setOnClickListener(this);

		tab3 = (TextView) findViewById(R.id.I3);
		tab3.setOnClickListener(this);

		
		// The list order fixes the pager indexes: 0 is pending, 1 is underway and 2 is complete.
		// These match tab1 to tab3 and the cases in onPageSelected and onClick.
		fragmentsList = new ArrayList<Fragment>();
		
		fragmentsList.add(new OrderPendingFragment());
		fragmentsList.add(new UnderwayFragment());
		fragmentsList.add(new CompleteFragment());
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The initial tab styles are applied directly rather than left to the page listener.
		setchangebut(tab1, 1, true);
		setchangebut(tab2, 2, false);
		setchangebut(tab3, 3, false);
		
		mPager.setCurrentItem(0);// 初始化显示第一个fragment

	}

	// 切换标签背景
	private void setchangebut(TextView textview, int tag,
			boolean isselector) {
		// The tag picks the style set. Tags 1 and 3 use image backgrounds with "_true" variants
		// for the selected state, and tag 2 swaps plain orange and white colors. A selected tab
		// gets white text and an unselected one orange text.
		switch (tag) {
		case 1:
			if (isselector) {
				textview.setTextColor(getResources().getColor(R.color.white));
				textview.setBackgroundResource(R.drawable.order_heard_table_1_true);
			} else {
				textview.setTextColor(getResources().getColor(R.color.Orange));
				textview.setBackgroundResource(R.drawable.order_heard_table_1);
			}
			break;
		case 2:
			if (isselector) {
				textview.setTextColor(getResources().getColor(R.color.white));
				textview.setBackgroundColor(getResources().getColor(R.color.Orange));
			} else {
				textview.setTextColor(getResources().getColor(R.color.Orange));
				textview.setBackgroundColor(getResources().getColor(R.color.white));
			}
			break;
		case 3:
			if (isselector) {
				textview.setTextColor(getResources().getColor(R.color.white));
				textview.setBackgroundResource(R.drawable.order_heard_table_3_true);
			} else {
				textview.setTextColor(getResources().getColor(R.color.Orange));
				textview.setBackgroundResource(R.drawable.order_heard_table_3);
			}
			break;
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			closeinput();
			// Each position highlights its matching tab. Positions 3 and 4 leave all three tabs
			// unselected.
			switch (position) {
			case 0:
				
				setchangebut(tab1, 1, true);
				setchangebut(tab2, 2, false);
				setchangebut(tab3, 3, false);
							
				break;
			case 1:
				
				setchangebut(tab1, 1, false);
				setchangebut(tab2, 2, true);
				setchangebut(tab3, 3, false);
				
				break;
			case 2:
				
				setchangebut(tab1, 1, false);
				setchangebut(tab2, 2, false);
				setchangebut(tab3, 3, true);
				break;
			case 3:
				setchangebut(tab1, 1, false);
				setchangebut(tab2, 2, false);
				setchangebut(tab3, 3, false);
				break;
			case 4:
				setchangebut(tab1, 1, false);
				setchangebut(tab2, 2, false);
				setchangebut(tab3, 3, false);
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.I1://待处理
			// Styles are set here too because setCurrentItem on the page that is already current
			// returns without calling onPageSelected, so the listener would not restyle.
			mPager.setCurrentItem(0);
			setchangebut(tab1, 1, true);
			setchangebut(tab2, 2, false);
			setchangebut(tab3, 3, false);
					
			break;
		case R.id.I2://进行中
			mPager.setCurrentItem(1);

			setchangebut(tab1, 1, false);
			setchangebut(tab2, 2, true);
			setchangebut(tab3, 3, false);
						
			break;
			
		case R.id.I3://已完成
			mPager.setCurrentItem(2);

			setchangebut(tab1, 1, false);
			setchangebut(tab2, 2, false);
			setchangebut(tab3, 3, true);
						
			break;
		
		default:
			break;
		}
	}

	private void closeinput() {
		// peekDecorView returns null before the window's decor view exists, and the check avoids
		// calling getWindowToken on null.
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard whether or not it was shown implicitly.
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}

	}
	
	@Override
	protected void onResume() {
		try {
			FYApplication application = (FYApplication) getApplication();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed by returning true, so uifinish's slide animation replaces the
		// default finish behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.uifinish(this);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	protected void uifinish(Activity activity) {
		// overridePendingTransition is called right after finish, so the closing transition uses
		// it: the previous screen slides in from the left while this one slides out to the right.
		activity.finish();
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
