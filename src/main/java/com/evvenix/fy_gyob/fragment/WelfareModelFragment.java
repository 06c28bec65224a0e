/*
 * Collects a welfare request. The description and category are read from views in the host
 * activity, start and end times are picked through ChoiceTimeDialogUtit, and the address is typed
 * in this fragment. The OK button validates all five fields in order, rejects an end time earlier
 * than the start, and posts a "NEED" entry with trade mode "FREE". The response then leads to a
 * success dialog that closes the host activity, a redirect to login, or a failure dialog.
 */
package com.evvenix.fy_gyob.fragment;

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
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.AlertDialog;
import com.evvenix.fy_gyob.dialog.ChoiceTimeDialogUtit;
import com.evvenix.fygyob.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 福利模块需求发布
 * 
 */
public class WelfareModelFragment extends Fragment implements
		View.OnClickListener {
	private View rootView;
	private TextView btween_time;
	private TextView StartDateView;
	private EditText AddressView;
	private TextView ONeed_valueView;
	private EditText WecaninfoView;
	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflation and listener wiring run once per instance; later calls reuse rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_welfare_model_ui, container,
					false);
			rootView.findViewById(R.id.startid).setOnClickListener(this);
			rootView.findViewById(R.id.start_time).setOnClickListener(this);
			StartDateView = (TextView) rootView.findViewById(R.id.startdataview);
			btween_time = (TextView) rootView.findViewById(R.id.btween_time);
			AddressView = (EditText) rootView.findViewById(R.id.addres);
			// These two views are looked up in the host activity, not in rootView. The activity's
			// layout must contain need_value and editText1, or reading them in onClick throws
			// NullPointerException.
			ONeed_valueView = (TextView) getActivity().findViewById(
					R.id.need_value);
			WecaninfoView = (EditText) getActivity().findViewById(
					R.id.editText1);
			rootView.findViewById(R.id.ok).setOnClickListener(this);
		}
		// This call sits outside the guard, so the keyboard is hidden every time the view is
		// created again, not only the first time.
		closeinput();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	/**
	 * 关闭软键盘
	 */
	private void closeinput() {
		android.view.View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity()
					.getSystemService(
							getActivity().INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(
					view.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.startid:
			// 开始日期选择
			ChoiceTimeDialogUtit cdolog = new ChoiceTimeDialogUtit();
			cdolog.choiceTime(StartDateView, getActivity());
			break;

		case R.id.start_time:
			// 结束时间选择
			ChoiceTimeDialogUtit endDialog = new ChoiceTimeDialogUtit();
			endDialog.choiceTime(btween_time, getActivity());
			break;
		case R.id.ok:
			// 验证并提交
			String contentstr = WecaninfoView.getText().toString();
			String categorystr = ONeed_valueView.getText().toString();
			String starttime=StartDateView.getText().toString();
			String endtime=btween_time.getText().toString();
			String address=AddressView.getText().toString();
			// The first empty field wins, in the order description, category, start, end, address.
			// Its toast shows and break skips the rest of the checks and the submission.
			if(XUtil.isEmpty(contentstr)){
				ToastUtil.showToast(getActivity(), "请输入需求描述", 2000);
				break;
			}else if(XUtil.isEmpty(categorystr)){
				ToastUtil.showToast(getActivity(), "请选择需求分类", 2000);
				break;
			}else if(XUtil.isEmpty(starttime)){
				ToastUtil.showToast(getActivity(), "请输入开始时间", 2000);
				break;
			}else if(XUtil.isEmpty(endtime)){
				ToastUtil.showToast(getActivity(), "请输入结束时间", 2000);
				break;
			}else if(XUtil.isEmpty(address)){
				ToastUtil.showToast(getActivity(), "请输入邀约地址", 2000);
				break;
			}
			// Both times are parsed with the pattern yyyy-MM-dd HH:mm. The check uses strict
			// less-than, so equal start and end times pass. If either text does not match the
			// pattern, the ParseException is only logged and the request is still sent.
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				if(df.parse(endtime).getTime()<df.parse(starttime).getTime()){
					ToastUtil.showToast(getActivity(), "结束时间需要在开始时间之后", 2000);
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The category view's tag must hold a CategroyChildlistBean, since its value.id
			// becomes the category number. A non-empty category text with a null tag throws here.
			CategroyChildlistBean bean=(CategroyChildlistBean) ONeed_valueView.getTag();
			inputdata(bean.value.id, "FREE", contentstr, starttime, endtime, address);
			break;
		}
	}
	private void inputdata(int category, String tradeMode, String content,
			String beginDate, String endDate, String address) {
		// Without a connection only a toast shows. Otherwise a progress bar is displayed and the
		// form is posted with the client UUID header and the current location from MainActivity.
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
			parmars.put("type", "NEED");
			parmars.put("category", category+"");
			parmars.put("tradeMode", tradeMode);
			parmars.put("content", content+"");
			parmars.put("longitude", MainActivity.LONGITUDE+"");
			parmars.put("latitude", MainActivity.LATITUDE+"");
			parmars.put("beginDate", beginDate);
			parmars.put("endDate", endDate);
			parmars.put("address", address);
			String path = "https://www.app-server.example/json/cooperate/skill/add";
			http.post(path, parmars, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On failure, the message string handed to the callback is shown as a toast
					// with duration 0.
					super.onFailure(t, errorNo, strMsg);
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(getActivity(), strMsg,0);
				}

				@Override
				public void onSuccess(Object t) {
					ReturnBean jbean = null;
					try {
						jbean = JSON.parseObject(t.toString(), ReturnBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The progress bar is closed before any branch, so every result path,
					// including the early return, leaves it dismissed.
					ProgressBarUtil.getinitstance().CloseProgessBar();
					if (jbean == null || getActivity() == null) {// 回答无法解析, 或已离开界面
						ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
						return;
					}
					// Code 200 shows a success dialog whose confirm button finishes the host
					// activity. Code 302 or 303 opens LoginActivity with a not-logged-in toast.
					// Any other code shows a failure dialog whose button handler is empty.
					if(jbean.code==200){
						new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("发布成功")
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(android.view.View v) {
								getActivity().finish();
							}
						}).show();
					}else if(jbean.code==302||jbean.code==303){
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
						ToastUtil
								.showToast(getActivity(), R.string.no_loading, 2000);
					}
					else{
						new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("发布失败")
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(android.view.View v) {
							}
						}).show();
					}
					Log.i("aa", t.toString());
					super.onSuccess(t);
				}
			});
		}
	}
}
