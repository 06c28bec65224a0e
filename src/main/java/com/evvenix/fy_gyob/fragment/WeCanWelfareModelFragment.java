/*
 * Shows a form for posting a free skill offer with a category, description, start and end time and
 * address. One root view is kept across view recreations: it is cached and detached from its
 * parent when the view is destroyed. The category and description views are looked up in the host
 * activity rather than in this layout, and the chosen category bean is read from the category
 * view's tag. Publishing validates the fields in order, rejects an end before the start and posts
 * with trade mode FREE, an empty price unit and price 0.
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
import com.evvenix.fygyob.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WeCanWelfareModelFragment extends Fragment implements View.OnClickListener{
	/**
	 * Cached across onCreateView calls, so the entered address and times survive the fragment's
	 * view being recreated.
	 */
	private View rootView;//所有控件的父view
	private TextView Need_valueView;//需要分类view
	private EditText WecaninfoView;//技能描述
	
	private TextView StartDateView; //点击日历的控件，显示开始时间日期
	private TextView btween_time;  //点击显示时间的控件，点击显示结束时间。
	private EditText AddressView;//用户输入地址的编辑框
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call; later calls reuse it, so the publish listener and
		// keyboard hiding are set up once.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.frag_we_can_welfare_model_ui, container, false);
			//发布按钮 的父组件
			rootView.findViewById(R.id.ok).setOnClickListener(this);
			closeinput();
		}
		// Re-read from the activity on every call because these views belong to the activity's
		// layout.
		Need_valueView=(TextView) getActivity().findViewById(R.id.need_value);
		WecaninfoView=(EditText) getActivity().findViewById(R.id.editText1);
		
		// Registered on every call; setOnClickListener replaces the earlier listener, so no
		// duplicates build up.
		rootView.findViewById(R.id.startid).setOnClickListener(this);//开始日期图标 的父组件
		rootView.findViewById(R.id.start_time).setOnClickListener(this);//结束日期图标 的父组件
		StartDateView = (TextView) rootView.findViewById(R.id.startdataview);//显示 开始时间的控件 
		btween_time = (TextView) rootView.findViewById(R.id.btween_time);//显示 结束时间的控件
	    AddressView=(EditText) rootView.findViewById(R.id.addres);//输入 地址的控件
		return rootView;
	}


	@Override
	public void onDestroyView() {
		// Detaching lets the cached root be returned again later. Adding a view that still has a
		// parent throws IllegalStateException.
		ViewGroup parentView = (ViewGroup) rootView.getParent();
		parentView.removeView(rootView);
		super.onDestroyView();
	}
	private void closeinput(){
		android.view.View v=getActivity().getWindow().peekDecorView();
		if(v!=null){
			InputMethodManager inputmanger=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);	
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.ok://最终发布
			//获取数据
			//技能描述
			String content=WecaninfoView.getText().toString();
			//技能分类
			String category=Need_valueView.getText().toString();
			//开始时间
			String starttim= StartDateView.getText().toString();
			//结束时间
			String endtime= btween_time.getText().toString();;
			//地址
			String addresstr= AddressView.getText().toString();
			// Checked in order description, category, start, end; only the first empty one is
			// reported.
			if(XUtil.isEmpty(content)){
				ToastUtil.showToast(getActivity(), "请输入技能描述", 2000);  
				return;
			}
			
			if(XUtil.isEmpty(category)){
				ToastUtil.showToast(getActivity(), "请选择技能分类", 2000);  
				return;
			}
			
			if(XUtil.isEmpty(starttim)){
				ToastUtil.showToast(getActivity(), "请输入开始时间", 2000);  
				return;
			}
			
			if(XUtil.isEmpty(endtime)){
				ToastUtil.showToast(getActivity(), "请输入结束时间", 2000);  
				return;
			}
						
			// Both texts must match this pattern. For example, on the same day an end of 09:00 and
			// a start of 10:30 give end < start, so the post is refused.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date endtim_date=df.parse(endtime);
			    Date stttime_date=df.parse(starttim);
			    if(endtim_date.getTime()<stttime_date.getTime()){
			    	ToastUtil.showToast(getActivity(), "结束时间需要在开始时间之后", 2000);  
			    	return;
			    }
			} catch (ParseException e) {
			 e.printStackTrace();
			}
			
			// The category view's tag holds the selected bean; its value.id is sent as the
			// small-category id.
			CategroyChildlistBean bean=(CategroyChildlistBean) Need_valueView.getTag();	
			//发布
			String unitidString = "";
			// Welfare posts always use trade mode FREE, an empty price unit and unit price 0.
			inputdata(bean.value.id, "FREE", unitidString, 0 , content, starttim, endtime, addresstr);	
			
			break;
			
			case R.id.startid://开始时间。点击打开日期选择器
				ChoiceTimeDialogUtit cdolog=new ChoiceTimeDialogUtit();
				// The picker writes the chosen start time into StartDateView, which publish reads
				// back as text.
				cdolog.choiceTime(StartDateView,getActivity());
				break;
			// Despite its id, this control opens the picker for the end time, shown in
			// btween_time.
			case R.id.start_time://结束时间。点击打开时间选择器
				ChoiceTimeDialogUtit endDialog = new ChoiceTimeDialogUtit();
				endDialog.choiceTime(btween_time, getActivity());
				break;

		default:
			break;
		}
	}
	
	/**
	 * 发布
	 * @param category 小类id
	 * @param tradeMode 交易模式
	 * @param priceUnit 单位
	 * @param unitPrice 单价
	 * @param content 说明
	 * @param beginDate 开始日期
	 * @param endDate 结束日期
	 * @param address 地址
	 */
	private void inputdata(int category, String tradeMode ,String priceUnit , int unitPrice ,String content, String beginDate,String endDate,String address){
		// Without a connection only a toast is shown and nothing is sent.
		if(!NetWorkUtil.getinitstance().isnetnow(getActivity())){
			ToastUtil.showToast(getActivity(), R.string.net_false, 2000);
		}else{
			ProgressBarUtil.getinitstance().DisplayProgessBar(getActivity(), "", "",true);
			FinalHttp http=new FinalHttp();
			http.addHeader("client", Sharedpreference.getinitstance(getActivity()).getstring("UUIDkey"));
			AjaxParams parmars=new AjaxParams();
			parmars.put("type", "PROVIDE");
			parmars.put("category", category+"");
			parmars.put("tradeMode", tradeMode);
			parmars.put("priceUnit", priceUnit);
			parmars.put("unitPrice", unitPrice+"");//价格。现在这个没有可以传0
			parmars.put("content", content+"");//技能描述
			parmars.put("longitude",MainActivity.LONGITUDE+"");
			parmars.put("latitude", MainActivity.LATITUDE+"");//经纬度取自MainActivity的静态变量
			parmars.put("beginDate",beginDate);//开始时间
			parmars.put("endDate",endDate);//结束时间
			parmars.put("address",address);
			String path="https://www.app-host.example/json/cooperate/skill/add";
			http.post(path, parmars, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					ProgressBarUtil.getinitstance().CloseProgessBar();
					// Shows the message passed in by the HTTP library, with a duration of 0.
					ToastUtil.showToast(getActivity(), strMsg, 0);
				}

				@Override
				public void onSuccess(Object t) {
					ReturnBean jbean = null;
					try {
						jbean = JSON.parseObject(t.toString(), ReturnBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Closed before branching, so every outcome below runs without the progress
					// bar.
					ProgressBarUtil.getinitstance().CloseProgessBar();
					if (jbean == null || getActivity() == null) {// 回答无法解析, 或已离开界面
						ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
						return;
					}
					if(jbean.code==200){
						// On success the dialog's confirm button finishes the host activity,
						// closing the whole publish screen.
						final AlertDialog alert=new AlertDialog(getActivity()).builder();
						alert.setTitle("温馨提示").setMsg("发布成功").setPositiveButton("确认", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//结束当前activity
								getActivity().finish();
							}
						}).show();
					}else if(jbean.code==302||jbean.code==303){
						Intent intent=new Intent();
						intent.setClass(getActivity(), LoginActivity.class);		
						startActivity(intent);
						ToastUtil.showToast(getActivity(), R.string.no_loading, 2000);
					}else{
						
						// Any other code only shows a failure dialog; its button just dismisses
						// it, leaving the form filled for a retry.
						final AlertDialog alert=new AlertDialog(getActivity()).builder();
						alert.setTitle("温馨提示").setMsg("发布失败").setPositiveButton("确认", new View.OnClickListener() {
							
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
	
	
	
}
