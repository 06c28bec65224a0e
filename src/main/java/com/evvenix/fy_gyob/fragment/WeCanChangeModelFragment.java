/*
 * Collects a skill-exchange offer and posts it to the server. The needed category and the
 * description are read from views in the hosting activity (need_value, editText1). The user's own
 * skill comes back from CategoryActivity and is kept as the tag of the myskill view. Two time
 * pickers fill the start and end fields. On OK, the fields are checked and inputdata posts the
 * form with type PROVIDE and tradeMode EXCHANGE. Code 200 shows a dialog that finishes the
 * activity, and 302/303 opens the login screen.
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
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.AlertDialog;
import com.evvenix.fy_gyob.dialog.ChoiceTimeDialogUtit;
import com.evvenix.fy_gyob.ui.CategoryActivity;
import com.evvenix.fygyob.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我能交换
 * ClassName: WeCanChangeModelFragment 
 */
public class WeCanChangeModelFragment extends Fragment implements View.OnClickListener {
	private View  rootView;
	private TextView  ONeed_valueView,Need_valueView,StartDateView,btween_time;;
	private EditText  WecaninfoView,AddressView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached across view recreation, and onDestroyView detaches it so the
		// same view can be returned again.
		if(rootView==null){
			rootView =inflater.inflate(R.layout.fragment_we_can_change_model_ui, container,false);
			rootView.findViewById(R.id.skill_id).setOnClickListener(this);
			rootView.findViewById(R.id.ok).setOnClickListener(this);
			Need_valueView=(TextView) rootView.findViewById(R.id.myskill);
			// ONeed_valueView and WecaninfoView are looked up in the activity's layout, not
			// rootView, so the host must supply need_value and editText1.
			ONeed_valueView=(TextView) getActivity().findViewById(R.id.need_value);
			WecaninfoView=(EditText) getActivity().findViewById(R.id.editText1);
			rootView.findViewById(R.id.startid).setOnClickListener(this);
			rootView.findViewById(R.id.start_time).setOnClickListener(this);
			StartDateView=(TextView) rootView.findViewById(R.id.startdataview);
			btween_time=(TextView) rootView.findViewById(R.id.btween_time);
			AddressView=(EditText) rootView.findViewById(R.id.addres);
			closeinput();	
		}
		return rootView;
	}
	@Override
	public void onDestroyView() {
		// The cached root must lose its old parent before a later onCreateView can hand it to a
		// new container.
		ViewGroup mparent= (ViewGroup) rootView.getParent();
		mparent.removeView(rootView);
		super.onDestroyView();
	}
	private void closeinput() {
		View view = this.getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) this
					.getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	@Override
	public void onClick(View v) {
	// This intent is only used by the skill_id case.
	Intent intent= new Intent();
		switch (v.getId()) {
		case R.id.ok:
			String content=WecaninfoView.getText().toString();  //技能描述
			String categorystr=ONeed_valueView.getText().toString();  //需要交换能的的文字
			String exchangeCategorystr=Need_valueView.getText().toString();//我自己的技能文字
			String starttim=StartDateView.getText().toString();//开始时间
			String endtime=btween_time.getText().toString();//结束时间
			String address=AddressView.getText().toString();//地址
			// The checks run in order, and the first empty field shows its toast and breaks out
			// without submitting. The address is not checked.
			if(XUtil.isEmpty(content)){
				ToastUtil.showToast(getActivity(),"请输入技能描述", 2000);
				break;
			}
			if(XUtil.isEmpty(categorystr)){
				ToastUtil.showToast(getActivity(),"请选择技能分类", 2000);
				break;	
			}
			if(XUtil.isEmpty(exchangeCategorystr)){
				ToastUtil.showToast(getActivity(),"请选择我的技能", 2000);
				break;
			}
			if(XUtil.isEmpty(starttim)){
				ToastUtil.showToast(getActivity(),"请输入开始时间", 2000);
				break;
			}
			if(XUtil.isEmpty(endtime)){
				ToastUtil.showToast(getActivity(),"请输入结束时间", 2000);
				break;
			}
			//比较结束时间是否合法
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// Both times are parsed as yyyy-MM-dd HH:mm. An end one minute before the start is
				// rejected and equal times pass. If either text fails to parse, the error is
				// printed and submission continues.
				if(df.parse(endtime).getTime()<df.parse(starttim).getTime()){
					ToastUtil.showToast(getActivity(),"结束时间需要在开始时间之后", 2000);
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The tags hold the CategroyChildlistBean objects stored when each category was
			// chosen, and their value.id fields are what get sent.
			CategroyChildlistBean bean=(CategroyChildlistBean) ONeed_valueView.getTag();
			CategroyChildlistBean exchangeCategorybean=(CategroyChildlistBean) Need_valueView.getTag();
			inputdata(bean.value.id,"EXCHANGE",exchangeCategorybean.value.id,content,starttim,endtime,address);
			break;
		case R.id.startid:
			ChoiceTimeDialogUtit cdolog= new ChoiceTimeDialogUtit();
			// The picker is given StartDateView, the field read as the start time on OK.
			cdolog.choiceTime(StartDateView,getActivity());
		    break;
		case R.id.start_time:
			ChoiceTimeDialogUtit endDialog= new ChoiceTimeDialogUtit();
			// The start_time button targets btween_time, which is the field read as the end time.
			endDialog.choiceTime(btween_time,getActivity());
			break;
			//选择我的技能
		case R.id.skill_id:
			intent.setClass(getActivity(), CategoryActivity.class);
			// Request code 10000 is matched in onActivityResult to fill in the user's own skill.
			startActivityForResult(intent, 10000);
			break;
		default:
			break;
		}
	}
	private void inputdata(int category,String tradeMode, int exchangeCategory,String content,String beginDate,String endDate,String address){
		if(!NetWorkUtil.getinitstance().isnetnow(getActivity())){
			ToastUtil.showToast(getActivity(), R.string.net_false, 2000);
		}else {
			// The progress bar shown here is closed in both the failure and success callbacks.
			ProgressBarUtil.getinitstance().DisplayProgessBar(getActivity(), "", "", true);
			FinalHttp http= new FinalHttp();
			http.addHeader("client", Sharedpreference.getinitstance(getActivity()).getstring("UUIDkey"));
			AjaxParams parmars= new AjaxParams();
			parmars.put("type", "PROVIDE");
			// Integer ids and coordinates are turned into strings with +"" because the params map
			// takes strings.
			parmars.put("category", category+"");
			parmars.put("tradeMode", tradeMode);
			parmars.put("exchangeCategory", exchangeCategory+"");
			parmars.put("content", content+"");
			parmars.put("longitude", MainActivity.LONGITUDE+"");
			parmars.put("latitude", MainActivity.LATITUDE+"");
			parmars.put("beginDate", beginDate);
			parmars.put("endDate", endDate);
			parmars.put("address", address);
			String path= "https://www.app.example/json/cooperate/skill/add";
			http.post(path, parmars, new AjaxCallBack<Object>(){
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					ProgressBarUtil.getinitstance().CloseProgessBar();
					// The failure message from the HTTP layer is shown as it is.
					ToastUtil.showToast(getActivity(), strMsg, 0);
				}
				@Override
				public void onSuccess(Object t){
					ReturnBean jbean = null;
					try {
						jbean = JSON.parseObject(t.toString(), ReturnBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ProgressBarUtil.getinitstance().CloseProgessBar();
					// A null bean means the response could not be parsed, and a null activity
					// means the fragment has left its host. In either case a parse-error toast is
					// shown and handling stops.
					if (jbean == null || getActivity() == null) {// 回答无法解析, 或已离开界面
						ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
						return;
					}
					if(jbean.code==200){
						// On success, confirming the dialog finishes the hosting activity.
						new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("发布成功").setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getActivity().finish();
							}                   
						}).show();
					}else if(jbean.code==302||jbean.code==303){
						// Codes 302 and 303 open LoginActivity and show a not-logged-in toast.
						Intent intent= new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
						ToastUtil.showToast(getActivity(), R.string.no_loading, 2000);
					}else {
						// Any other code shows a failure dialog whose button only dismisses it.
						new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("发布失败").setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}                   
						}).show();
					}
					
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
		case 10000:{
			switch (resultCode) {
			case 10086:{
				// Result 10086 carries the chosen CategroyChildlistBean under "IdValueKey". Its
				// name is displayed, and the bean is kept as the tag that the submit step reads
				// for exchangeCategory.
				CategroyChildlistBean bean=(CategroyChildlistBean) data.getSerializableExtra("IdValueKey");
				Need_valueView.setText(bean.value.name);
				Need_valueView.setTag(bean);
				}
				break;
			default:
				break;
			}
		}
			break;	
		default:
			break;
		}
	}
}
