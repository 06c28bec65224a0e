/*
 * Form for publishing a need: it collects a description, category, address, start and end times
 * and a payment, checks them, and posts them to a JSON service. findview wires clicks on the
 * fragment's own views but takes need_value and editText1 from the hosting activity, so that
 * layout must hold them. The payment is chosen in SkillPriseActivity (request 10000); the returned
 * PayBean is kept as the payment view's tag and shown as text. On OK, the PayBean's monyetype and
 * paytype choose the trade mode and price unit passed to inputdata. The server's reply code then
 * decides between a success dialog, the login screen and a failure dialog.
 */
package com.evvenix.fy_gyob.fragment;

import android.app.Activity;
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

public class YybModelFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private  TextView PayValueView;
	private  TextView StartDateView;
	private TextView btween_time;
	private EditText AddressView;
	private  TextView ONeed_valueView;
	private EditText WecaninfoView;

	/**
	 * A public no-argument constructor lets the framework re-create the fragment.
	 */
	public YybModelFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and wires the views only once; later calls reuse rootView.
		if(rootView==null){
		rootView=inflater.inflate(R.layout.frag_yyb_model_ui, container,false);
		 findview(rootView);
		}
		// Runs on every onCreateView, reused view included, so the soft keyboard starts hidden.
		closeinput();
		return rootView;
	}
	private void findview(View childview) {
		childview.findViewById(R.id.pay_id).setOnClickListener(this);
		childview.findViewById(R.id.ok).setOnClickListener(this);
		PayValueView=(TextView) childview.findViewById(R.id.pay_value);
		rootView.findViewById(R.id.startid).setOnClickListener(this);
		rootView.findViewById(R.id.start_time).setOnClickListener(this);
		StartDateView=(TextView) rootView.findViewById(R.id.startdataview);
		btween_time=(TextView) rootView.findViewById(R.id.btween_time);
		AddressView=(EditText) rootView.findViewById(R.id.addres);

		// These two are looked up in the activity, not in rootView, so they exist only once the
		// activity layout is set.
		ONeed_valueView=(TextView) getActivity().findViewById(R.id.need_value);
		WecaninfoView=(EditText) getActivity().findViewById(R.id.editText1);
		rootView.findViewById(R.id.ok).setOnClickListener(this);
	}
	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}
	private void closeinput(){
		// peekDecorView gives null before the window decor exists, and then hiding is skipped.
		View view=getActivity().getWindow().peekDecorView();
		if(view!=null){
		InputMethodManager inputmanger=(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);	
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			String content=WecaninfoView.getText().toString();
			String categorystr=ONeed_valueView.getText().toString();
			String address=AddressView.getText().toString();
			String starttim=StartDateView.getText().toString();
			String endtime=btween_time.getText().toString();
			// Fields are checked in this order; the first empty one shows its toast and stops the
			// submit.
			if(XUtil.isEmpty(content))
			{
				ToastUtil.showToast(getActivity(), "请输入需求描述", 2000);
				return ;
			}
			if(XUtil.isEmpty(categorystr)){
				ToastUtil.showToast(getActivity(), "请选择需求分类", 2000);
				return ;
			}
			if(XUtil.isEmpty(address))
			{
				ToastUtil.showToast(getActivity(), "请输入邀约地址", 2000);
				return ;
			}
			if(XUtil.isEmpty(starttim))
			{
				ToastUtil.showToast(getActivity(), "请输入开始时间", 2000);
				return ;
			}
			if(XUtil.isEmpty(endtime))
			{
				ToastUtil.showToast(getActivity(), "请输入结束时间", 2000);
				return ;
			}
			String monye=PayValueView.getText().toString();
			if(XUtil.isEmpty(monye))
			{
				ToastUtil.showToast(getActivity(), "请输入酬金", 2000);
				return ;
			}
			// Both times use the "yyyy-MM-dd HH:mm" format. An end before the start is rejected,
			// equal times pass, and a parse failure is only printed, so the submit goes on.
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				long enttime=df.parse(endtime).getTime();
				long begintime=df.parse(starttim).getTime();
				if(enttime<begintime){
					ToastUtil.showToast(getActivity(), "结束时间需要在开始时间之后", 2000);
					return ;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Preconditions: the category view's tag must hold a CategroyChildlistBean and the
			// payment view's tag a PayBean; the latter is set only in onActivityResult.
			CategroyChildlistBean bean=(CategroyChildlistBean) ONeed_valueView.getTag();
			PayBean paybean=(PayBean) PayValueView.getTag();
			// monyetype 0 maps to "DUMMY" and 1 to "RMB"; paytype 0, 1 and 2 map to ORDER, HOUR
			// and DAY. For example, monyetype 1 with paytype 1 posts RMB and HOUR. Any other
			// combination posts nothing.
			switch (paybean.monyetype) {
			case 0:
				switch (paybean.paytype) {
				case 0:
					inputdata(bean.value.id, "DUMMY", "ORDER",paybean.payvalue, content, starttim, endtime, address);
					break;
				case 1:
					inputdata(bean.value.id, "DUMMY", "HOUR",paybean.payvalue, content, starttim, endtime, address);
					break;

				case 2:
					inputdata(bean.value.id, "DUMMY", "DAY",paybean.payvalue, content, starttim, endtime, address);
					break;

				default:
					break;
				}
				break;
			case 1:
				switch (paybean.paytype) {
				case 0:
				inputdata(bean.value.id, "RMB", "ORDER",paybean.payvalue, content, starttim, endtime, address);
					break;
				case 1:
					inputdata(bean.value.id, "RMB", "HOUR",paybean.payvalue, content, starttim, endtime, address);
							break;

				case 2:
					inputdata(bean.value.id, "RMB", "DAY",paybean.payvalue, content, starttim, endtime, address);
					break;
						}
				break;
			default:
				break;
			}
			break;
			// startid fills the start-time view; start_time fills btween_time, which is read as
			// the end time.
			case R.id.startid:
				ChoiceTimeDialogUtit cdolog=new ChoiceTimeDialogUtit();
				cdolog.choiceTime(StartDateView, getActivity());
				break;
			case R.id.start_time:
				ChoiceTimeDialogUtit endDialog=new ChoiceTimeDialogUtit();
				endDialog.choiceTime(btween_time, getActivity());
				
				break;
			case R.id.pay_id:
				Intent intent=new Intent();
				intent.setClass(getActivity(), SkillPriseActivity.class);
				// Request code 10000 is what onActivityResult matches to read the chosen PayBean.
				startActivityForResult(intent,10000);
				break;
		default:
			break;
		}
		
	}
	/**
	 * 数据提交
	 */
	private void inputdata(int category,String tradeMode,String monyetype,String monye,String content,String beginDate,
			String endDate,String address) {
		// Without a network, it returns before the progress bar is shown, so there is nothing to
		// close.
		if(!NetWorkUtil.getinitstance().isnetnow(getActivity())){
        	ToastUtil.showToast(getActivity(), R.string.net_false, 2000);

        	return ;
        }
	      ProgressBarUtil.getinitstance().DisplayProgessBar(getActivity(), "", "", true);
	      FinalHttp http=new FinalHttp();
	      AjaxParams parmars=new AjaxParams();
	      // The client header carries the UUID kept in shared preferences.
	      http.addHeader("client",Sharedpreference.getinitstance(getActivity()).getstring("UUIDkey"));
	      parmars.put("type","NEED" );
	      parmars.put("category",category+"" );
	      parmars.put("tradeMode",tradeMode);
	      parmars.put("priceUnit", monyetype);
	      parmars.put("unitPrice", monye+"");
	      parmars.put("content",content+"");
	      // Position comes from MainActivity's static coordinates, which may still be zero if no
	      // location fix has arrived.
	      parmars.put("longitude", MainActivity.LONGITUDE+"");
	      parmars.put("latitude", MainActivity.LATITUDE+"");
	      parmars.put("beginDate", beginDate);
	      parmars.put("endDate", endDate);
	      parmars.put("address", address);
		  String path="https://www.app-service.example/json/cooperate/skill/add";
		  http.post(path, parmars, new AjaxCallBack<Object>() {
			 @Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Closes the progress bar and shows the server's error text.
					super.onFailure(t, errorNo, strMsg);
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(getActivity(), strMsg, 0);

			}
			@Override
			public void onSuccess(Object t) {
				// Stays null if parsing throws, which the check below turns into a parse-error
				// toast.
				ReturnBean jbean = null;
				try {
					jbean = JSON.parseObject(t.toString(), ReturnBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ProgressBarUtil.getinitstance().CloseProgessBar();
				// Also covers the fragment having left its activity before the reply came back.
				if (jbean == null || getActivity() == null) {// 回答无法解析, 或已离开界面
					ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
					return;
				}
				// Code 200 shows a success dialog whose button finishes the hosting activity.
				// Codes 302 and 303 open the login screen. Any other code shows a failure dialog
				// that only closes.
				if(jbean.code==200){
					new AlertDialog(getActivity()).builder().setTitle("温馨提示")
				     .setMsg("发布成功")
					 .setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getActivity().finish();
							}
						}).show();
				//发布成功
				}else if(jbean.code==302||jbean.code==303){
					//开始登陆活动
					Intent intent=new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
					ToastUtil.showToast(getActivity(),R.string.no_loading, 2000);
				}else{
					new AlertDialog(getActivity()).builder().setTitle("温馨提示")
				     .setMsg("发布失败")
					 .setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			
					//发布失败
				}
				Log.i("aa", t.toString());
				super.onSuccess(t);
			}
		});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 10000 with result 20000 is handled; the PayBean arrives under the
		// "IdValueKey" extra.
		switch (requestCode) {
		case 10000:
			switch (resultCode) {
			case 20000:
			 //处理选择后的数据
				PayBean paybean=(PayBean) data.getSerializableExtra("IdValueKey");
				PayValueView.setTag(paybean);
				 // The label uses the same type mapping as the submit; for example, payvalue 50
				 // with monyetype 1 and paytype 2 shows "50 元(友益币) /天". Other values keep the tag
				 // but leave the text unchanged.
				 switch (paybean.monyetype) {
				case 0:
					switch (paybean.paytype) {
					case 0:
						PayValueView.setText(paybean.payvalue+"(公益币) /单");
						 
						break;
					case 1:
						PayValueView.setText(paybean.payvalue+"(公益币) /小时"); 
						break;
					case 2:
						PayValueView.setText(paybean.payvalue+"(公益币) /天");
						 
						break;
	
					default:
						break;
						}
					
					break;
				case 1:
					switch (paybean.paytype) {
					case 0:
						PayValueView.setText(paybean.payvalue+" 元(友益币) /单");
						break;
					case 1:
						PayValueView.setText(paybean.payvalue+" 元(友益币) /小时");
						break;
					case 2:
						PayValueView.setText(paybean.payvalue+" 元(友益币) /天");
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
			break;
		default:
			break;
		}
	}
}
