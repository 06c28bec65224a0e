/*
 * Shows a form for publishing an offered skill and posts it to a server as type PROVIDE.
 * onCreateView inflates and caches the layout once, but takes the category and description views
 * from the host activity on every call. Clicks open time pickers or a pay screen, whose PayBean
 * result is kept as the pay view's tag. Pressing ok validates the fields, turns the PayBean into
 * tradeMode and priceUnit strings and calls inputdata. The server's reply either closes the
 * activity, opens the login screen or reports failure.
 */
package com.evvenix.fy_gyob.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.MainActivity;
import com.evvenix.fy_gyob.bean.CategroyChildlistBean;
import com.evvenix.fy_gyob.bean.PayBean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.AlertDialog;
import com.evvenix.fy_gyob.dialog.ChoiceTimeDialogUtit;
import com.evvenix.fy_gyob.ui.SkillPriseActivity;
import com.evvenix.fygyob.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

// 我能做模板的发布界面
public class WeCanYybModelFragment extends Fragment implements
		android.view.View.OnClickListener {

	/**
	 * Kept across view recreation so the inflated layout and its listeners are reused;
	 * onDestroyView detaches it so it can be returned again.
	 */
	private View rootView;// 缓存Fragment view
	/**
	 * Its tag must hold the CategroyChildlistBean whose value.id is sent as the category.
	 */
	private TextView Need_valueView;// 技能分类
	private EditText WecaninfoView;// 可提供的技能描述
	/**
	 * The text is only for display; publishing reads the PayBean stored in this view's tag by
	 * onActivityResult.
	 */
	private TextView PayValueView;// 报酬
	private TextView StartDateView;// 开始时间
	private TextView btween_time;// 结束时间
	private EditText AddressView;// 地址详情

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, listener wiring and hiding the keyboard happen only on the first call; later
		// calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_we_can_yyb_model_ui,
					container, false);
			findview(rootView);
			closeinput();
		}

		// These are looked up in the activity's view hierarchy, not in rootView, and are refreshed
		// on each call.
		Need_valueView = (TextView) getActivity()
				.findViewById(R.id.need_value);
		WecaninfoView = (EditText) getActivity().findViewById(R.id.editText1);
		return rootView;
	}

	// 查控件
	private void findview(View childview) {
		childview.findViewById(R.id.pay_id).setOnClickListener(this);
		childview.findViewById(R.id.ok).setOnClickListener(this);
		PayValueView = (TextView) childview.findViewById(R.id.pay_value);
		// rootView was assigned just before findview runs, so here it is the same view as
		// childview.
		rootView.findViewById(R.id.startid).setOnClickListener(this);
		rootView.findViewById(R.id.start_time).setOnClickListener(this);
		StartDateView = (TextView) rootView.findViewById(R.id.startdataview);
		btween_time = (TextView) rootView.findViewById(R.id.btween_time);
		AddressView = (EditText) rootView.findViewById(R.id.addres);
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	/**
	 * Hides the soft keyboard through the decor view's window token and does nothing if the decor
	 * view does not exist yet.
	 */
	private void closeinput() {
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The start_time button fills the end time; the startid button fills the start time.
		case R.id.start_time:// 结束时间
			ChoiceTimeDialogUtit endDialog = new ChoiceTimeDialogUtit();
			endDialog.choiceTime(btween_time, getActivity());
			break;
		case R.id.ok:// 发布
			String content = WecaninfoView.getText().toString();// 可提供的技能描述
			String categorystr = Need_valueView.getText().toString();// 技能分类
			String starttim = StartDateView.getText().toString();// 开始时间
			String endtime = btween_time.getText().toString();// 结束时间

			String address = AddressView.getText().toString();// 详细地址
			// Fields are checked in order: description, category, pay, start, end. The first empty
			// one shows a toast, and break leaves the switch without publishing.
			if (XUtil.isEmpty(content)) {
				ToastUtil.showToast(getActivity(), "请输入技能描述",
						2000);
				break;
			}
			if (XUtil.isEmpty(categorystr)) {
				ToastUtil.showToast(getActivity(), "请选择技能分类",
						2000);
				break;
			}
			// 酬金判断
			String monye = PayValueView.getText().toString();
			if (XUtil.isEmpty(monye)) {
				ToastUtil.showToast(getActivity(), "请输入酬金",
						2000);
				break;
			}
			if (XUtil.isEmpty(starttim)) {
				ToastUtil.showToast(getActivity(), "请输入开始时间",
						2000);
				break;
			}
			if (XUtil.isEmpty(endtime)) {
				ToastUtil.showToast(getActivity(), "请输入结束时间",
						2000);
				break;
			}
			// 比较结束时间和开始时间是否合法
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				if (df.parse(endtime).getTime() < df.parse(starttim).getTime()) {
					ToastUtil.showToast(getActivity(), "结束时间需要在开始时间之后",
							2000);
					break;
				} else if (df.parse(endtime).getTime() < System
						.currentTimeMillis()
						|| df.parse(starttim).getTime() < System
								.currentTimeMillis()) {
					ToastUtil.showToast(getActivity(), "邀约时间必须在当前时间之后",
							2000);
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			CategroyChildlistBean bean = (CategroyChildlistBean) Need_valueView
					.getTag();
			PayBean paybean = (PayBean) PayValueView.getTag();
			// monyetype 0 maps to DUMMY and 1 to RMB; paytype 0, 1 and 2 map to ORDER, HOUR and
			// DAY. For example, monyetype 1 with paytype 2 sends RMB and DAY. Other values send
			// nothing.
			switch (paybean.monyetype) {
			case 0:// 公益币
				switch (paybean.paytype) {
				case 0:// 1单
					inputdata(bean.value.id, "DUMMY", "ORDER",
							paybean.payvalue, content, starttim, endtime,
							address);
					break;
				case 1:// 1小时
					inputdata(bean.value.id, "DUMMY", "HOUR", paybean.payvalue,
							content, starttim, endtime, address);
					break;
				case 2:// 1天
					inputdata(bean.value.id, "DUMMY", "DAY", paybean.payvalue,
							content, starttim, endtime, address);
					break;
				default:
					break;
				}
				break;
			case 1:// 人民币
				switch (paybean.paytype) {
				case 0:// 1单
					inputdata(bean.value.id, "RMB", "ORDER", paybean.payvalue,
							content, starttim, endtime, address);
					break;
				case 1:// 1小时
					inputdata(bean.value.id, "RMB", "HOUR", paybean.payvalue,
							content, starttim, endtime, address);
					break;
				case 2:// 1天
					inputdata(bean.value.id, "RMB", "DAY", paybean.payvalue,
							content, starttim, endtime, address);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case R.id.startid:// 开始时间
			ChoiceTimeDialogUtit cdolog = new ChoiceTimeDialogUtit();
			cdolog.choiceTime(StartDateView, getActivity());
			break;
		case R.id.pay_id:// 支薪
			Intent intent = new Intent();
			intent.setClass(getActivity(), SkillPriseActivity.class);
			// The result comes back in onActivityResult, which expects request code 10000 and
			// result code 20000.
			startActivityForResult(intent, 10000);
			break;

		default:
			break;
		}
	}

	// category 技能id tradeMode 支付方式，可选值有：DUMMY, RMB
	// priceUnit 支付单位，可选值有ORDER, HOUR, DAY unitPrice 支付数
	// content 技能描述 address 详细地址 beginDate 开始时间 endDate 结束时间
	private void inputdata(int category, String tradeMode, String priceUnit,
			String unitPrice, String content, String beginDate, String endDate,
			String address) {
		// Without a network only a toast is shown and no request or progress wheel is started.
		if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
			ToastUtil.showToast(getActivity(), R.string.net_false,
					2000);// 网络状况不好
		} else {
			// The wheel is closed again in both onFailure and onSuccess.
			ProgressBarUtil.getinitstance().DisplayProgessBar(getActivity(),
					"", "", true);// 显示滚轮
			FinalHttp http = new FinalHttp();
			// The device identifier saved under UUIDkey is sent as the client header on every
			// publish request.
			http.addHeader("client", Sharedpreference.getinitstance(
					getActivity()).getstring("UUIDkey"));// 设备的唯一标示符
			AjaxParams parmars = new AjaxParams();
			parmars.put("type", "PROVIDE");// 类型，可选值有：PROVIDE, REQUIRE
			parmars.put("category", category + "");// 技能分类
			parmars.put("tradeMode", tradeMode);// 支付方式，可选值有：DUMMY, RMB
			parmars.put("priceUnit", priceUnit);// 支付单位，可选值有ORDER, HOUR, DAY
			parmars.put("unitPrice", unitPrice + "");// 支付数量
			parmars.put("content", content + "");// 技能描述
			// Coordinates are read from MainActivity's static fields at the moment of sending.
			parmars.put("longitude", MainActivity.LONGITUDE + "");// 经度
			parmars.put("latitude", MainActivity.LATITUDE + "");// 纬度
			parmars.put("beginDate", beginDate);// 开始时间
			parmars.put("endDate", endDate);// 结束时间
			parmars.put("address", address);// 地址
			
			String path = "https://www.api.example/json/cooperate/skill/add";
			
			http.post(path, parmars, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					ProgressBarUtil.getinitstance().CloseProgessBar();
					// Shows the failure message passed in by the HTTP library.
					ToastUtil.showToast(getActivity(), strMsg, 0);
				}

				@Override
				public void onSuccess(Object t) {
					// Any parse exception leaves jbean null, which takes the parse-error branch
					// below.
					ReturnBean jbean = null;
					try {
						jbean = JSON.parseObject(t.toString(), ReturnBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ProgressBarUtil.getinitstance().CloseProgessBar();// 关闭滚轮
					// Returns before the dialogs when the reply could not be parsed or the
					// fragment is no longer attached, so the reply is not logged on this path.
					if (jbean == null || getActivity() == null) {// 回答无法解析, 或已离开界面
						ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
						return;
					}
					// Code 200 means success, and confirming the dialog finishes the host
					// activity. Codes 302 and 303 are treated as not logged in.
					if (jbean.code == 200) {
						// 发布成功，确认后关闭这个activity
						new AlertDialog(getActivity())
								.builder()
								.setTitle("温馨提示")
								.setMsg("发布成功")
								.setPositiveButton("确认",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												getActivity().finish();
											}
										}).show();
					} else if (jbean.code == 303 || jbean.code == 302) {
						// 未登录，跳转登录界面
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
						ToastUtil.showToast(getActivity(), R.string.no_loading,
								2000);
					} else {
						// 发布不成功
						new AlertDialog(getActivity()).builder()
								.setTitle("温馨提示").setMsg("发布失败")
								.setPositiveButton("确认", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					}
					// Logs the raw reply for the success, login and failure branches.
					Log.i("aa", t.toString());
					super.onSuccess(t);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10000:// 支付标准
			switch (resultCode) {
			case 20000:// 返回
				PayBean paybean = (PayBean) data
						.getSerializableExtra("IdValueKey");
				PayValueView.setTag(paybean);
				switch (paybean.monyetype) {
				case 0:// 公益币
					switch (paybean.paytype) {
					case 0:// 1单
						PayValueView.setText(paybean.payvalue + "(公益币) /单");
						break;
					case 1:// 1时
						PayValueView.setText(paybean.payvalue + "(公益币) /小时");
						break;
					case 2:// 1天
						PayValueView.setText(paybean.payvalue + "(公益币) /天");
						break;
					default:
						break;
					}
					break;
				case 1:// 人民币
					switch (paybean.paytype) {
					case 0:// 1单
						PayValueView.setText(paybean.payvalue + " 元(友益币) /单");
						break;
					case 1:// 1时
						PayValueView.setText(paybean.payvalue + " 元(友益币) /小时");
						break;
					case 2:// 1天
						PayValueView.setText(paybean.payvalue + " 元(友益币) /天");
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

}
