/*
 * Lets a signed-in user post a "NEED" request with a title, content, service time, pay type and
 * profession. The profession choices come from a server list. At startup a cached copy is read
 * from FileCache, then a fresh GET overwrites the cache and the shared adpterdata list. The first
 * entry's id and name become the tag and text of PushType. On submit, onClick checks the stored
 * credentials and empty fields, maps the pay label to a code and hands everything to inputdata,
 * which posts it and routes the user by the response code.
 */
package com.evvenix.fy_gyob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.MainActivity;
import com.evvenix.fy_gyob.ui.WeNeedActivity;
import com.evvenix.fy_gyob.bean.J_base_bean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.PayTypeDialog;
import com.evvenix.fy_gyob.dialog.PushTypeDialog;
import com.evvenix.fy_gyob.util.FileCache;
import com.evvenix.fy_gyob.util.HandleFile;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WeNeedFragmet_2 extends Fragment implements View.OnClickListener {
	private View rootView;
	private TextView PaySpinner;
	private TextView PushType;
	private EditText MonyeView;
	private EditText ServiceTimeView;
	private EditText EcTView;
	private EditText ContentTView;
	private LinearLayout Faddview;
	/**
	 * Labels of the pay-type array. onClick compares against indexes 0 and 1, so the array needs
	 * at least two entries.
	 */
	private String[] type_pay_data;
	/**
	 * Profession id sent with the request. It keeps its last value (0 before any assignment) when
	 * PushType has no tag.
	 */
	private int Stype_profession;
	/**
	 * Profession list handed to the push-type dialog. Each cache read or successful fetch replaces
	 * it wholesale, and a response without content sets it to null.
	 */
	private List<J_bean> adpterdata=new ArrayList<J_bean>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Views are inflated and wired only once per fragment instance. Later calls return the
		// same rootView, which onDestroyView detaches from its old parent so it can be added
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.we_can_ui, container, false);
			TextView textview = (TextView) rootView.findViewById(R.id.title);
			textview.setText(R.string.muen_3);
			type_pay_data = getResources().getStringArray(
					R.array.type_pay_array_str);
			/**
			 * 职业类型
			 */
			PushType = (TextView) rootView.findViewById(R.id.push_type);
			PushType.setOnClickListener(this);
			/**
			 * 支付类型
			 */
			PaySpinner = (TextView) rootView.findViewById(R.id.pay_type);
			PaySpinner.setOnClickListener(this);
			rootView.findViewById(R.id.login).setOnClickListener(this);
			EcTView = (EditText) rootView.findViewById(R.id.con_title);
			ContentTView = (EditText) rootView.findViewById(R.id.content);
			Faddview = (LinearLayout) rootView.findViewById(R.id.addview);
			ServiceTimeView = (EditText) rootView.findViewById(R.id.service_time);
			// Both profession loaders write into PushType, so they run only after every view has
			// been found.
			closeinput();
			initprofessiondata();
			read_profession_cache();
		}
		return rootView;
	}

	/**
	 * Clears Faddview, inflates a fresh money row and points MonyeView at its field. Because of
	 * removeAllViews, repeated calls never stack rows.
	 */
	private void addview() {
		Faddview.removeAllViews();
		android.view.View view = getActivity().getLayoutInflater().inflate(
				R.layout.mone_ui, null);
		MonyeView = (EditText) view.findViewById(R.id.monye);
		Faddview.addView(view);
	}

	private void romeview() {
		Faddview.removeAllViews();
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	/**
	 * Asynchronous GET of the profession list. The callback runs later, so PushType may first show
	 * cached data and then be overwritten by fresh data.
	 */
	private void initprofessiondata() {
		FinalHttp http = new FinalHttp();
		String path = "http://www.app-server.example/cooperate/mobile/profession/objects";
		http.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString() + "<<<<交易类型");
				try {
					J_base_bean jbean = JSON.parseObject(t.toString(),
							J_base_bean.class);
					// Only code 200 updates the cache file, adpterdata and PushType. Any other
					// code leaves all three as they were.
					if (jbean.code == 200) {
						FileCache
								.saveBusinesinfoFile(
										t.toString(),
										"http://www.app-server.example/cooperate/mobile/profession/objects");
						adpterdata=jbean.content;
						if (jbean.content != null) {
							try {
								// An empty content list makes get(0) throw. The inner catch keeps
								// the cache and list updates already made and leaves PushType
								// unchanged.
								PushType.setTag(jbean.content.get(0).id);
								PushType.setText(jbean
										.content.get(0).name);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});

	}

	/**
	 * Shows cached professions at once when a cache file exists, then always starts a network
	 * fetch. A cache that fails to parse is logged and ignored.
	 */
	private void read_profession_cache() {
		if (FileCache
				.fileexist("http://www.app-server.example/cooperate/mobile/profession/objects")) {
			String cachestr = FileCache
					.readFileByLines("http://www.app-server.example/cooperate/mobile/profession/objects");
			try {
				J_base_bean jbean = JSON.parseObject(cachestr,
						J_base_bean.class);
				adpterdata=jbean.content;
				if (jbean.content != null) {
					try {
						PushType.setTag(jbean
								.content.get(0).id);
						PushType.setText(jbean
								.content.get(0).name);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		initprofessiondata();
	}

	/**
	 * 关闭软键盘
	 */
	private void closeinput() {
		// peekDecorView returns null when the window has no decor yet; in that case there is no
		// window token to hide the keyboard from.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
					0);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.login:
			String username = Sharedpreference
					.getinitstance(getActivity()).getstring(
							"CodeValueKey");
			String password = Sharedpreference
					.getinitstance(getActivity()).getstring(
							"PassWordValueKey");
			// A missing or empty stored user name or password opens LoginActivity instead of
			// submitting.
			if (username == null || password == null || username.equals("")
					|| password.equals("")) {
				intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				String title = EcTView.getText().toString();
				String Content = ContentTView.getText().toString();
				String time = ServiceTimeView.getText().toString();
				// Fields are checked in the order title, content, service time. The first empty
				// one gets a toast, and break leaves the switch, so only one message shows per
				// tap.
				if (HandleFile.isEmpty(title)) {
					ToastUtil.showToast(getActivity(), R.string.input_title,
							2000);
					break;
				} else if (HandleFile.isEmpty(Content)) {
					ToastUtil
							.showToast(getActivity(), R.string.input_content, 2000);
					break;
				} else if (HandleFile.isEmpty(time)) {
					ToastUtil.showToast(getActivity(),
							R.string.input_service_time_str, 2000);
					break;
				}
				String pay_str = PaySpinner.getText().toString();
				// Maps the shown label to the "pay" value. A label equal to entry 0 becomes
				// "FREE", entry 1 becomes "RMB", and any other text becomes "DUMMY".
				if (pay_str.equals(type_pay_data[0])) {
					pay_str = "FREE";
				} else if(pay_str.equals(type_pay_data[1])){
					pay_str = "RMB";
				}else {
					pay_str = "DUMMY";
				}
				// The tag holds the profession id set by the loaders. A tag whose text is not a
				// number makes parseInt throw NumberFormatException.
				if (PushType.getTag()!= null){
					Stype_profession=Integer.parseInt(PushType.getTag().toString());
				}
				inputdata(username, password, Stype_profession, title, Content,
						pay_str+"", time);
			}
			break;
		case R.id.push_type:
			disPushtypePupuwindow(getActivity(), (TextView) v,adpterdata);
			break;
		case R.id.pay_type:
			disPaytypePupuwindow(getActivity(), (TextView) v);
			break;
		}
	}

	private void inputdata(String user, String password, int profession,
			String title, String content, String paytype, String time) {
		// Without a connection only a toast shows and nothing is sent. Otherwise a progress bar is
		// displayed, and every callback branch below closes it.
		if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
			ToastUtil.showToast(getActivity(), R.string.net_false, 2000);
		} else {
			ProgressBarUtil.getinitstance().DisplayProgessBar(getActivity(), "",
					"", true);
			FinalHttp http = new FinalHttp();
			// get client uuid
			http.addHeader("client",Sharedpreference
					.getinitstance(getActivity()).getstring(
							"UUIDkey"));
			AjaxParams parmars = new AjaxParams();
			parmars.put("profession", profession+"");
			parmars.put("title", title);
			parmars.put("content", content);
			// The type is fixed to "NEED". Longitude and latitude are read from MainActivity's
			// static fields at the moment of posting.
			parmars.put("type", "NEED");
			parmars.put("pay", paytype);
			parmars.put("dateScope", time);
			parmars.put("longitude", MainActivity.LONGITUDE+"");
			parmars.put("latitude", MainActivity.LATITUDE+"");
			String path = "https://www.app-server.example/json/cooperate/skill/add";
			http.post(path, parmars, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(getActivity(), R.string.push_false,
							2000);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString());
					Intent intent = new Intent();
					ReturnBean jbean = null;
					try {
						jbean = JSON.parseObject(t.toString(), ReturnBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (jbean == null || getActivity() == null) {// 回答无法解析, 或已离开界面
						// The progress bar is closed even on this early exit, so it never stays on
						// screen after an unreadable reply.
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
						return;
					}
					// Code 200 clears the form and opens WeNeedActivity, 303 sends the user to log
					// in, and any other code shows the failure toast. Each branch closes the
					// progress bar first.
					switch (jbean.code) {
					case 200:
						ProgressBarUtil.getinitstance()
								.CloseProgessBar();
						ToastUtil.showToast(getActivity(),
								R.string.push_suceed, 2000);
						// Clearing happens before WeNeedActivity starts, so the form is empty when
						// the user returns to this fragment.
						initviewdata();
						intent.setClass(getActivity(),
								WeNeedActivity.class);
						startActivity(intent);

						break;
					case 303:
						ProgressBarUtil.getinitstance()
								.CloseProgessBar();
						intent.setClass(getActivity(),
								LoginActivity.class);
						startActivity(intent);
						break;
					default:
						ProgressBarUtil.getinitstance()
								.CloseProgessBar();
						ToastUtil.showToast(getActivity(),
								R.string.push_false, 2000);
						break;
					}
					super.onSuccess(t);
				}
			});
		}

	}

	/**
	 * Empties the three text fields after a successful post and rebuilds the money row. An
	 * exception from addview is only logged.
	 */
	private void initviewdata() {
		EcTView.setText("");
		ContentTView.setText("");
		ServiceTimeView.setText("");
		try {
			addview();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 支付类型
	 * 
	 * @param activity
	 * @param textview
	 */
	private void disPaytypePupuwindow(Activity activity, TextView textview) {
		// The dialog is shown, given the TextView it was opened from, and then its window width is
		// set to the full display width.
		PayTypeDialog dialog = new PayTypeDialog(activity, R.style.MyDialog);
		dialog.show();
		dialog.setTextView(textview);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}
	
	private void disPushtypePupuwindow(Activity activity, TextView textview,List<J_bean> datas) {
		PushTypeDialog dialog = new PushTypeDialog(activity, R.style.MyDialog);
		dialog.show();
		dialog.setTextView(textview);
		// Unlike the pay dialog, this one also receives the current adpterdata, which is still
		// empty or null if no profession list has loaded yet.
		dialog.setdata(datas);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}
}
