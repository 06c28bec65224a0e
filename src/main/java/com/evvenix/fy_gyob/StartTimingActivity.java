/*
 * Shows one exchange passed in the launching intent, lets the user begin or finish its trade, and
 * lists the exchange's trades under a header. onCreate reads the bean, builds the list and header
 * in findview, sets the header and button state from the trade status in setdata, then fetches
 * page 1 in initdata. The button calls start or end, which request the begin and finish endpoints,
 * and a successful finish closes the screen. A java.util.Timer ticks once a second on its own
 * thread and posts to TimeUIHandler, which shows the seconds count and refreshes the elapsed time
 * every 60 ticks; onDestroy cancels both.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.TradeAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 开始计时界面
 */
public class StartTimingActivity extends BaseActivity implements View.OnClickListener {
	

	/**
	 * Page size sent as __size; a reply shorter than this is treated as the last page.
	 */
	private static final int listsize = 20;
	private TradeAdpter adpter;
	private DropDownListView listview;
	/**
	 * Handed to the adapter in findview as its starting list.
	 */
	private List<J_bean> data = new ArrayList<J_bean>();
	/**
	 * The exchange from the intent; its id goes into every request and its trade status decides
	 * the button state.
	 */
	private J_bean jbean;
	private int page = 1;
	private Timer JTimer = new Timer();
	/**
	 * Runs on the timer's own thread, so it only bumps the counter and posts message 1; the view
	 * update happens in TimeUIHandler. A TimerTask can be scheduled only once, and a second
	 * schedule call throws IllegalStateException.
	 */
	private TimerTask Task = new TimerTask() {
		@Override
		public void run() {
			Time++;
			TimeUIHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * Ticks since the last minute refresh; TimeUIHandler resets it to 0 when it reaches 60.
	 */
	int Time = 0;
	/**
	 * Checked and set only in onClick, so repeated presses there schedule Task at most once.
	 */
	private boolean timing;// 计时任务已安排: 同一个任务只能安排一次
	private TextView Text1str;
	private TextView Textcreaterstr;
	private TextView TimeView;
	private TextView TimeRun;
	private Button StartView;
	/**
	 * Hour and minute strings written by Timeformat on each call.
	 */
	String Hstr;
	String Mstr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((FYApplication) getApplication()).addactivity(this);
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// No null check follows and setdata dereferences this bean, so the extra must be present.
		jbean = (J_bean) getIntent().getSerializableExtra(
				"intentkey_1");
		setnotififull();
		setContentView(R.layout.we_can_manager_ui);
		findview();
		setdata(jbean);
		// Page 1 replaces the adapter's data rather than appending.
		initdata(page, jbean.id);
	}

	private void findview() {

		Sharedpreference.getinitstance(this).getstring(
				"CodeValueKey");
		listview = (DropDownListView) findViewById(R.id.list);

		// 添加列表头部
		View HeadView = getLayoutInflater().inflate(
				R.layout.starttime_head_ui, null);
		// Added before setAdapter, since older ListView versions refuse addHeaderView once an
		// adapter is set.
		listview.addHeaderView(HeadView);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title))
				.setText(R.string.my_change_timing_str);

		adpter = new TradeAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		adpter.setskill(jbean);
		// Bottom auto-load on, pull-down off; initdata turns the bottom style off when a short
		// page arrives.
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		// These widgets live in the inflated header, so they are looked up in HeadView, not the
		// activity layout.
		Text1str = (TextView) HeadView.findViewById(R.id.title_c);
		Textcreaterstr = (TextView) HeadView.findViewById(R.id.creater);
		TimeView = (TextView) HeadView.findViewById(R.id.time_);
		StartView = (Button) HeadView.findViewById(R.id.but_start);
		StartView.setOnClickListener(this);
		TimeRun = (TextView) HeadView.findViewById(R.id.time_run);

	}

	private void setdata(J_bean bean) {
		Text1str.setText(bean.skill.title);
		Textcreaterstr.setText(bean.publisher.name);
		// Compared with trade.updater so that, in statuses 0, 1 and 3, the button is disabled for
		// the user recorded as the trade's updater.
		int userid = Sharedpreference.getinitstance(this).getint(
				"IdValueKey");
		// With no trade nothing here changes: the button keeps the listener from findview and a
		// press only calls start.
		if (bean.trade != null) {
			// 0 and 1 show 00:00; 2 and 3 start the one-second timer with an end button; 4 shows
			// 00:00 with the button enabled; any other value shows the elapsed time and disables
			// the button.
			switch (bean.trade.status) {
			case 0:
			case 1:
				TimeView.setText("00:00");
				StartView.setOnClickListener(this);
				if (userid == bean.trade.updater) {
					StartView.setOnClickListener(null);
					StartView.setBackgroundResource(R.drawable.gray_coroner_bg);
				}
				break;
			case 2:
				// First tick at once, then every 1000 ms; timing stays false here.
				JTimer.schedule(Task, 0, 1000);
				StartView.setText("结束");
				StartView.setOnClickListener(this);
				StartView.setBackgroundResource(R.drawable.org_coroner_bg);
				break;
			case 3:
				JTimer.schedule(Task, 0, 1000);
				try {
					// Elapsed time from dateJoined to now; a ParseException is caught and leaves
					// TimeView unchanged.
					TimeView.setText(j_time(System.currentTimeMillis(),
							fromattime(jbean.trade.dateJoined)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (userid == bean.trade.updater) {
					StartView.setText("等待结束");
					StartView.setOnClickListener(null);
					StartView.setBackgroundResource(R.drawable.gray_coroner_bg);
				} else {
					StartView.setText("结束");
					StartView.setOnClickListener(this);
					StartView.setBackgroundResource(R.drawable.org_coroner_bg);
				}
				break;
			case 4:
				TimeView.setText("00:00");
				StartView.setOnClickListener(this);
				StartView.setBackgroundResource(R.drawable.org_coroner_bg);
				break;
			default:
				try {
					TimeView.setText(j_time(System.currentTimeMillis(),
							fromattime(jbean.trade.dateJoined)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				StartView.setOnClickListener(null);
				StartView.setBackgroundResource(R.drawable.gray_coroner_bg);
				break;
			}
		}

	}

	private void FartXtime(int s) {
	}

	private void initdata(int page, int skillid) {
		// Offline: a toast and no request.
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(this, R.string.net_false,
					2000);
			return;
		}
		FinalHttp http = new FinalHttp();
		// The stored UUID goes in a client header on each request.
		http.addHeader("client", Sharedpreference.getinitstance(this)
				.getstring("UUIDkey"));
		String path = "https://www.service-host.example/cooperate/mobile/exchange/trades?__page="
				+ page + "&__size=" + listsize + "&exchange=" + skillid;
		Log.i("home", path);
		http.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(StartTimingActivity.this,
						R.string.get_data_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					ReturnBean jbean = JSON.parseObject(t.toString(),
							ReturnBean.class);
					switch (jbean.code) {

					case 200:
						List<J_bean> jcontent = JSONArray.parseArray(
								jbean.content, J_bean.class);
						// Page 1 hands the adapter the parsed list; later pages are added to the
						// end of the adapter's current list.
						switch (page) {
						case 1:
							adpter.setdata(jcontent);
							adpter.notifyDataSetChanged();
							break;
						default:
							adpter.getdata().addAll(jcontent);
							adpter.notifyDataSetChanged();
							break;
						}
						// With listsize 20, a reply of 13 items turns bottom loading off because
						// no further page can follow; exactly 20 leaves it on.
						if (jcontent.size() < listsize) {
							listview.setOnBottomStyle(false);
						}
						listview.setFooterDefaultText("加载完成");
						listview.onDropDownComplete();
						listview.onBottomComplete();
						break;
					// 303 opens LoginActivity while this activity stays open.
					case 303:
						Intent intent = new Intent();
						intent.setClass(StartTimingActivity.this,
								LoginActivity.class);
						startActivity(intent);
						break;
					default:
						// A null content throws here and this inner catch swallows it, so no toast
						// appears.
						try {
							ToastUtil.showToast(StartTimingActivity.this,
									jbean.content.toString(),
									2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				} catch (Exception e) {
					ToastUtil.showToast(StartTimingActivity.this,
							R.string.parse_json_err, 2000);
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.but_start:
			// Status 2 or 3 means a trade is running, so the press finishes it; any other status,
			// or no trade, begins one. Only the begin path with a trade starts the local timer.
			if (jbean.trade != null) {
				if (jbean.trade.status == 2 || jbean.trade.status == 3) {
					end(jbean.id);
				} else {
					start(jbean.id);
					if (!timing) {
						timing = true;
						JTimer.schedule(Task, 0, 1000);
					}
				}
			} else {
				start(jbean.id);
			}

			break;

		default:
			break;
		}
	}

	private void start(int id) {
		// The progress bar opens before the network check, so the offline branch must close it.
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(this, R.string.net_false,
					2000);
			ProgressBarUtil.getinitstance().CloseProgessBar();
			return;
		}
		FinalHttp http = new FinalHttp();
		http.addHeader("client", Sharedpreference.getinitstance(this)
				.getstring("UUIDkey"));
		String path = "https://www.service-host.example/cooperate/mobile"
				+ "/trade/begin?exchange=" + id;
		Log.i("aa", path);
		http.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(StartTimingActivity.this,
						R.string.get_data_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				Log.i("aa", t.toString());
				try {
					ReturnBean bean = JSON.parseObject(t.toString(),
							ReturnBean.class);
					switch (bean.code) {
					case 200:
						// After a successful begin the button is disabled; the local trade status
						// is not updated.
						StartView.setOnClickListener(null);
						StartView
								.setBackgroundResource(R.drawable.gray_coroner_bg);
						break;
					case 303:
						Intent intent = new Intent();
						intent.setClass(StartTimingActivity.this,
								LoginActivity.class);
						startActivity(intent);
						break;
					default:
						ToastUtil.showToast(StartTimingActivity.this,
								bean.error, 2000);
						break;
					}

				} catch (Exception e1) {

					ToastUtil.showToast(StartTimingActivity.this,
							R.string.parse_json_err, 2000);
					e1.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	/**
	 * Unlike start, no progress bar is opened here, though the callbacks still call
	 * CloseProgessBar.
	 */
	private void end(int id) {
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(this, R.string.net_false,
					2000);
			return;
		}
		FinalHttp http = new FinalHttp();
		http.addHeader("client", Sharedpreference.getinitstance(this)
				.getstring("UUIDkey"));
		String path = "https://www.service-host.example/cooperate/mobile"
				+ "/trade/finish?exchange=" + id;
		Log.i("aa", path);

		http.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(StartTimingActivity.this,
						R.string.get_data_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				Log.i("aa", t.toString());
				try {
					ReturnBean bean = JSON.parseObject(t.toString(),
							ReturnBean.class);
					switch (bean.code) {
					case 200:
						// Re-enables the button, then closes the screen.
						StartView.setOnClickListener(StartTimingActivity.this);
						StartView
								.setBackgroundResource(R.drawable.org_coroner_bg);
						uifinish(StartTimingActivity.this);
						break;
					case 303:
						Intent intent = new Intent();
						intent.setClass(StartTimingActivity.this,
								LoginActivity.class);
						startActivity(intent);
						break;
					default:
						ToastUtil.showToast(StartTimingActivity.this,
								bean.error, 2000);
						break;
					}

				} catch (Exception e1) {

					ToastUtil.showToast(StartTimingActivity.this,
							R.string.parse_json_err, 2000);
					e1.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

	/**
	 * 计算两个时间之差，格式化为 天 + 时 + 分
	 * 
	 * @param jx_time
	 * @param jy_time
	 * @return
	 */
	private String j_time(long jx_time, long jy_time) {
		// Positive when jy_time lies in the past; negative differences are passed on as they are.
		long l = jx_time - jy_time;
		return Timeformat(l);
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转换为自 1970.1.1 00:00:00 GMT 起的毫秒数
	 * 
	 * @param time
	 * @return
	 * @throws ParseException
	 */
	private long fromattime(String time) throws ParseException {
		// No Locale or TimeZone is given, so parsing uses the device defaults; text not matching
		// the pattern throws ParseException to the caller.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date xdata = format.parse(time);
		return xdata.getTime();
	}

	/**
	 * Splits milliseconds into whole days, hours and minutes, dropping seconds. Example: 90061000
	 * ms gives day 1, hour 1, minute 1, so "1 天 01 : 01"; 3000000 ms gives day 0, minute 50, so
	 * "00 : 50".
	 */
	public String Timeformat(long time) {
		
		long day = time / (60 * 60 * 24 * 1000);
		long hour = (time - day * 60 * 60 * 24 * 1000) / (60 * 60 * 1000);
		long minute = (time - day * 60 * 60 * 24 * 1000 - hour * 60 * 60 * 1000)
				/ (60 * 1000);
		if (minute < 10) {
			Mstr = "0" + minute;
		} else {
			Mstr = minute + "";
		}
		if (hour < 10) {
			Hstr = "0" + hour;
		} else {
			Hstr = hour + "";
		}
		return (day == 0 ? Hstr + " : " + Mstr : day + " 天 " + Hstr + " : "
				+ Mstr);
	}

	/**
	 * Built while the activity is constructed, so messages are handled on that thread and may
	 * touch views.
	 */
	private Handler TimeUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TimeRun.setText(Time + "");
				// Every 60 ticks, about once a minute, the counter restarts and the elapsed time
				// is recomputed; skipped with no trade or an empty dateJoined.
				if(Time == 60 * 1){
					Time = 0;
					if (jbean.trade != null ) {
						if(!isEmpty(jbean.trade.dateJoined)){
							try {
								TimeView.setText(j_time(System.currentTimeMillis(),
										fromattime(jbean.trade.dateJoined)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Cancelling the Timer ends its thread, so no further ticks post to the handler after the
		// activity is gone.
		try {
			if(Task != null){
				Task.cancel();
				Task = null;
			}
			if(JTimer != null){
				JTimer.cancel();
				JTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
