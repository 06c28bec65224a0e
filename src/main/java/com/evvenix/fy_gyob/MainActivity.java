/*
 * Builds the home screen, a five-page pager with a row of equal-width tab labels and a grid menu
 * that opens other screens. It also stores the device position from a location callback into two
 * static fields. Grid positions index two parallel arrays: one gives each cell's label, the other
 * the screen it opens. Most entries start their screen at once. The wallet entry first fetches the
 * balance with the stored client key and passes it on, or opens the login screen when the server
 * does not answer 200.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.evvenix.fy_gyob.adpter.MyFragmentPagerAdapter;
import com.evvenix.fy_gyob.baidu_local.LocationManager;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.BackBean;
import com.evvenix.fy_gyob.fragment.ChangeRoomFragment;
import com.evvenix.fy_gyob.fragment.HomeFragment;
import com.evvenix.fy_gyob.fragment.WeCanFragmet_1;
import com.evvenix.fy_gyob.fragment.WeNeedFragmet_2;
import com.evvenix.fy_gyob.fragment.WelfareRoomFragment;
import com.evvenix.fy_gyob.ui.OfferActivity;
import com.evvenix.fy_gyob.ui.OrderActivity;
import com.evvenix.fy_gyob.ui.SetActivity;
import com.evvenix.fy_gyob.ui.UploadtextActivity;
import com.evvenix.fy_gyob.ui.WeCanActivity;
import com.evvenix.fy_gyob.ui.WeNeedActivity;
import com.evvenix.fygyob.R;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 首页：附近、交换大厅、公益大厅、我能、我需，以及菜单
 */
public class MainActivity extends BaseActivity implements OnItemClickListener {
	/**
	 * Shared through the class rather than an instance; both stay at 0.0 until the location
	 * handler first receives a message with what == 1, and later fixes overwrite them.
	 */
	public static double LATITUDE, LONGITUDE;
	/**
	 * Parallel to MUEN_UI: index i gives the label of grid cell i, and MUEN_UI[i] the screen it
	 * opens. Both hold 15 entries, so an entry added, removed or moved in one must change the
	 * other at the same index.
	 */
	private static final int[] MUEN = { R.string.muen_9, R.string.publish_skill_info, R.string.publish_need_info,
			R.string.muen_5, R.string.muen_6, R.string.muen_1, R.string.muen_f_1, R.string.muen_f_2, R.string.muen_f_3,
			R.string.muen_11, R.string.muen_8, R.string.muen_12, R.string.muen_7, R.string.muen_4, R.string.need_info_str };
	/**
	 * Positions 6, 7 and 8 all open FriendActivity; onItemClick tells them apart by subtracting 6,
	 * giving extras 0, 1 and 2. Position 12 (OfferActivity) is the only one that makes a network
	 * call first.
	 */
	private static final Class<?>[] MUEN_UI = { SreachActivity.class, WeCanActivity.class, WeNeedActivity.class,
			UserCanActivity.class, OrderActivity.class, ScoreActivity.class, FriendActivity.class, FriendActivity.class,
			FriendActivity.class, PrivateMsglistActivity.class, UserinfoSetActivity.class, SetActivity.class,
			OfferActivity.class, GiveHelpActivity.class, UploadtextActivity.class };
	private ViewPager vPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);// 加入到堆栈
		setnotififull();
		setContentView(R.layout.activity_main);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new HomeFragment());
		fragments.add(new ChangeRoomFragment());
		fragments.add(new WelfareRoomFragment());
		fragments.add(new WeCanFragmet_1());
		fragments.add(new WeNeedFragmet_2());
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// Label order must match the order the fragments were added above, because tab i switches
		// the pager to page i.
		String[] tabs = { "附近", "交换大厅", "公益大厅", getString(R.string.muen_2), getString(R.string.muen_3) };
		LinearLayout tab_bar = (LinearLayout) findViewById(R.id.tab_bar);
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(tabs[i]);
			// The anonymous listener can only capture a final copy of the loop index; each tab
			// keeps its own page number.
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vPager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 shares the bar equally among the five tabs.
			tab_bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		String[] muen = new String[MUEN.length];
		for (int i = 0; i < MUEN.length; i++) {
			muen[i] = getString(MUEN[i]);
		}
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, muen));
		gridView.setOnItemClickListener(this);
		// 定位
		LocationManager.getinstance().MLoaction(this, new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Only what == 1 carries a BDLocation in msg.obj; any other message is ignored and
				// the previous coordinates stay.
				if (msg.what == 1) {
					BDLocation bd = (BDLocation) msg.obj;
					LATITUDE = bd.getLatitude();
					LONGITUDE = bd.getLongitude();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The intent is final because the wallet callback below fills it and starts it later.
		final Intent intent = new Intent(this, MUEN_UI[position]);
		if (MUEN_UI[position] == FriendActivity.class) {
			// Maps the three friend cells to 0, 1, 2, e.g. position 7 gives 7 - 6 = 1.
			intent.putExtra("IdValueKey", position - 6);
		}
		// Every screen except the wallet opens immediately; the wallet needs the balance as an
		// extra.
		if (MUEN_UI[position] != OfferActivity.class) {
			startActivity(intent);
			return;
		}
		// 钱包：先取余额
		FinalHttp http = new FinalHttp();
		http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		http.get("https://www.service.example/json/cooperate/mobile/wealth", new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				BackBean bean = JSON.parseObject(t.toString(), BackBean.class);
				// Only code 200 opens the wallet, with content as "intentkey_1"; any other code
				// sends the user to login instead of showing an error.
				if (bean.code == 200) {
					intent.putExtra("intentkey_1", bean.content);
					startActivity(intent);
				} else {
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ToastUtil.showToast(MainActivity.this, R.string.get_data_false, 2000);
			}
		});
	}
}
