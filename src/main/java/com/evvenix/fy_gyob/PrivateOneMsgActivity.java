/*
 * Shows the private-message conversation with one user, who is passed in the intent as a
 * Xuser_Bean under "intentkey_1", and lets the user send new messages. onCreate reads that user
 * and the stored "CodeValueKey" name before findview, which needs both to title the screen and set
 * up the adapter, and which then loads the first 20 messages. Sending posts the text and, on code
 * 200, appends a locally built message to the adapter instead of reloading from the server. Both
 * requests handle replies by code: 200 is success, 303 opens the login screen, and any other code
 * shows the server's message.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.PmsgAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.CraeterBean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.Xuser_Bean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 与单个用户的私信对话
 *
 */
public class PrivateOneMsgActivity extends BaseActivity implements
		View.OnClickListener {
	private DropDownListView listview;
	PmsgAdpter adpter;
	private List<J_bean> data = new ArrayList<J_bean>();
	/**
	 * Only ever 1 here: findview requests page 1, and bottom loading is disabled.
	 */
	private int page = 1;// 加载的页面标识
	/**
	 * The local user's name, shown as the creator of messages sent from this screen.
	 */
	private String username;
	private EditText EcontentView;
	private ImageView MoreView;
	/**
	 * The conversation partner. findview reads its name, logo and id without a null check, so the
	 * intent extra must be present.
	 */
	private Xuser_Bean j_userbean;
	/**
	 * A page here holds 20 messages, against 100 partners per page in the conversation list.
	 */
	private static final int listsize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Read before findview, which uses j_userbean and username right away.
		j_userbean = (Xuser_Bean) getIntent().getSerializableExtra(
				"intentkey_1");
		username = Sharedpreference.getinitstance(PrivateOneMsgActivity.this)
				.getstring("CodeValueKey");
		setnotififull();
		setContentView(R.layout.private_msg_one_ui);
		findview();

	}

	private void findview() {

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		TextView Tview = (TextView) findViewById(R.id.title);
		Tview.setText("与 " + j_userbean.name + " 私信");
		findViewById(R.id.btn_send).setOnClickListener(this);
		EcontentView = (EditText) findViewById(R.id.et_sendmessage);

		listview = (DropDownListView) findViewById(R.id.list);
		// 关键，开始数据的设置
		adpter = new PmsgAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		// Gives the adapter the local user's name and the partner's logo.
		adpter.setusername(username, j_userbean.logo);
		// Bottom loading and auto load are both off, so no page after the first is ever requested.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(false);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		// The request starts only after the adapter is attached, because its callback updates
		// adpter and listview.
		initdata(page, j_userbean.id);
		MoreView = (ImageView) findViewById(R.id.more);
		MoreView.setVisibility(View.VISIBLE);
		MoreView.setOnClickListener(this);
		MoreView.setImageResource(R.drawable.ic_small_head);

	}

	/**
	 * Posts content to the user whose id is userid. On success the new message is added locally
	 * rather than fetched again.
	 */
	private void sendletter(final int userid, final String content) {
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(this, R.string.net_false, 2000);
		} else {
			// Both callbacks close this progress bar, on failure and on success.
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",
					true);
			Sharedpreference.getinitstance(this).getstring(
					"CodeValueKey");
			FinalHttp http = new FinalHttp();
			http.addHeader("client", Sharedpreference.getinitstance(this)
					.getstring("UUIDkey"));
			AjaxParams params = new AjaxParams();
			params.put("content", content);
			// The partner id is sent as a decimal string.
			params.put("other", userid + "");
			http.post(
					"https://www.service-host.example/cooperate/mobile/letter/add",
					params, new AjaxCallBack<Object>() {
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							ProgressBarUtil.getinitstance().CloseProgessBar();
							ToastUtil.showToast(PrivateOneMsgActivity.this,
									R.string.get_data_false, 2000);
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							Log.i("aa", t.toString());
							ProgressBarUtil.getinitstance().CloseProgessBar();
							/** 开始解析信息 */
							try {
								ReturnBean jbean = JSON.parseObject(t
										.toString(), ReturnBean.class);
								switch (jbean.code) {
								case 200:
									// The shown message is built locally with only content and
									// creator name set. Its other fields stay unset.
									J_bean jsbean = new J_bean();
									jsbean.content = content;
									CraeterBean bean = new CraeterBean();
									bean.name = username;
									jsbean.creator = bean;
									adpter.getdata().add(jsbean);
									adpter.notifyDataSetChanged();
									// The input is cleared only after success, so a failed send
									// keeps the text for another try.
									EcontentView.setText("");
									break;
								// Unlike the conversation list, this screen is not closed, so it
								// stays behind the login screen.
								case 303:
									Intent intent = new Intent();
									intent.setClass(PrivateOneMsgActivity.this,
											LoginActivity.class);
									startActivity(intent);
									break;
								default:
									try {
										ToastUtil.showToast(
												PrivateOneMsgActivity.this,
												jbean.content != null ? jbean.content : jbean.error, 2000);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								}
							} catch (Exception e) {
								ToastUtil.showToast(PrivateOneMsgActivity.this,
										R.string.parse_json_err, 2000);
								e.printStackTrace();
							}

							super.onSuccess(t);
						}
					});
		}
	}

	/** 网络请求 */
	private void initdata(final int page, final int otherid) {
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(this, R.string.net_false, 2000);
		} else {
			FinalHttp http = new FinalHttp();
			http.addHeader("client", Sharedpreference.getinitstance(this)
					.getstring("UUIDkey"));
			String url = "https://www.service-host.example/cooperate/mobile/letter/objects?__page="
					+ page + "&__size=" + listsize + "&other=" + otherid;
			Log.i("aa", url);
			http.get(url, new AjaxCallBack<Object>() {
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(PrivateOneMsgActivity.this,
							R.string.get_data_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString());
					/** 开始解析信息 */
					try {
						ReturnBean jbean = JSON.parseObject(t.toString(),
								ReturnBean.class);
						switch (jbean.code) {
						case 200:
							List<J_bean> jcontent = JSONArray.parseArray(
									jbean.content, J_bean.class);
							// Page 1 replaces the adapter data and later pages are appended; here
							// page is always 1.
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
							// 设置可下拉加载
							if (jcontent.size() < listsize) {
								listview.setOnBottomStyle(false);
							}
							listview.setFooterDefaultText("加载完成");
							listview.onDropDownComplete();
							listview.onBottomComplete();
							/** 此处设置listview滚动到最后一行 */
							try {
								// Scrolls to the newest message: with 20 items this selects index
								// 19. The local catch keeps a scrolling failure from reaching the
								// outer catch and showing the parse-error toast.
								listview.setSelection(adpter.getCount() - 1);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							break;
						case 303:
							Intent intent = new Intent();
							intent.setClass(PrivateOneMsgActivity.this,
									LoginActivity.class);
							startActivity(intent);
							break;
						default:
							try {
								// The server's content is preferred, with error as the fallback.
								ToastUtil.showToast(PrivateOneMsgActivity.this,
										jbean.content != null ? jbean.content : jbean.error, 2000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					} catch (Exception e) {
						ToastUtil.showToast(PrivateOneMsgActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String ucontent = EcontentView.getText().toString();
			// Empty input shows a prompt toast instead of sending anything.
			if (isEmpty(ucontent)) {
				ToastUtil.showToast(this, R.string.input_p_msg, 2000);
			} else {
				// Up to 200 characters are sent. A 201-character message is rejected with the
				// too-long toast.
				if (ucontent.length() > 200) {
					ToastUtil.showToast(this, R.string.input_p_msg_tolong, 2000);
				} else {
					// 发送数据
					sendletter(j_userbean.id, ucontent);

				}
			}
			break;
		case R.id.more:
			Intent intent = new Intent();
			intent.setClass(this, UserinfosActivity.class);
			// Only the partner's id is passed on, as an int under the same "intentkey_1" key.
			intent.putExtra("intentkey_1", j_userbean.id);
			startActivity(intent);
			break;
		case R.id.back:
			uifinish(PrivateOneMsgActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so uifinish alone handles leaving. Other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(PrivateOneMsgActivity.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
