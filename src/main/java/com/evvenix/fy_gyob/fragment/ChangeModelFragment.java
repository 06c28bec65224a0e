/*
 * A fragment form that collects a demand description, two category choices, an address and start
 * and end times, validates them, then posts them to the server as a NEED record with trade mode
 * EXCHANGE. The description field and the demand category view are looked up in the host activity,
 * and the rest come from the fragment's own layout. The user's skill category comes back from
 * CategoryActivity through onActivityResult and is kept both as the text and as the tag of
 * Need_valueView. On submit the ids are read from the two views' tags. The server's response code
 * then selects a success dialog, a redirect to login or a failure dialog.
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
import com.evvenix.fy_gyob.ui.CategoryActivity;
import com.evvenix.fygyob.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ChangeModelFragment extends Fragment implements View.OnClickListener {
	 /**
	  * Cached so the layout is inflated once and reused each time the fragment's view is
	  * recreated; onDestroyView detaches it so it can be added to a new container.
	  */
	 private View rootView;
 
	private   EditText WecaninfoView;
	private TextView  Need_valueView;
	private  TextView ONeed_valueView;
	private   TextView StartDateView;
	private  TextView btween_time;
	private EditText  AddressView;
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {  
		 
         // Only the first creation inflates the layout, wires skill_id and hides the keyboard; the
         // lookups below run every time and reassign the same views.
         if (rootView == null) {
             rootView = inflater.inflate(R.layout.fragment_change_model_ui, container,
                     false);
             rootView.findViewById(R.id.skill_id).setOnClickListener(this);
            
            
             closeinput();
         }
        
          Need_valueView=(TextView) rootView.findViewById(R.id.myskill);
          // Need category and description live in the host activity
          ONeed_valueView = (TextView) getActivity().findViewById(R.id.need_value);
          
         
          // The description is read from the host activity's editText1, not from this fragment's
          // layout.
          WecaninfoView = (EditText) getActivity().findViewById(R.id.editText1);
           // startid opens the time picker that fills StartDateView, while start_time opens the
           // one that fills btween_time, which holds the end time.
           rootView.findViewById(R.id.startid).setOnClickListener(this);
           rootView.findViewById(R.id.start_time).setOnClickListener(this);
         StartDateView = (TextView) rootView.findViewById(R.id.startdataview);
          
         btween_time= (TextView) rootView.findViewById(R.id.btween_time);
         
         AddressView=(EditText) rootView.findViewById(R.id.addres);
         
         rootView.findViewById(R.id.ok).setOnClickListener(this);
        return rootView;
	 }
	 
	 @Override
		public void onDestroyView() {
		 ((ViewGroup) rootView.getParent()).removeView(rootView);
		 super.onDestroyView();
		}
	 private void closeinput(){
		  // peekDecorView returns null if the window's decor has not been created yet, and then
		  // nothing is hidden.
		  View view = getActivity().getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity()
						.getSystemService(getActivity().INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
	 }
	@Override
	public void onClick(View v) {
		 // The intent is only used by the skill_id case.
		 Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.ok:
			  // Appending "" turns each CharSequence into a String for the emptiness checks.
			  String  content=WecaninfoView.getText()+"";
			  String categorystr=ONeed_valueView.getText()+"";
			  String mycategorystr=Need_valueView.getText()+"";
			   String address=AddressView.getText()+"";
			   String starttim=StartDateView.getText()+"";
			   String endtime=btween_time.getText()+"";
			
			  // The checks run in this order and only the first empty field gets a toast; break
			  // leaves the switch without posting anything.
			  if (XUtil.isEmpty(content)){
				  ToastUtil.showToast(getActivity(), "请输入需求描述", 2000);
				  break;
			  }else if (XUtil.isEmpty(mycategorystr)) {
				  ToastUtil.showToast(getActivity(), "请选择我的技能分类", 2000);
				  break;
			}
			  else if (XUtil.isEmpty(categorystr)) {
				  ToastUtil.showToast(getActivity(), "请选择需求分类", 2000);
				  break;
			}else if (XUtil.isEmpty(address)) {
				 ToastUtil.showToast(getActivity(), "请输入邀约地址", 2000);
				 break;
			}else if (XUtil.isEmpty(starttim)) {
				 ToastUtil.showToast(getActivity(), "请输入开始时间", 2000);
				 break;
			}else if (XUtil.isEmpty(endtime)) {
				 ToastUtil.showToast(getActivity(), "请输入结束时间", 2000);
				 break;
			}
			  else {
				  // End time must not be before start time
				  SimpleDateFormat df   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm");
				  try {
					// Both strings must match "yyyy-MM-dd HH:mm"; only an end strictly earlier
					// than the start is rejected, so equal times pass.
					long   end_time   =  df.parse(endtime).getTime();
					long   strt_time   =   df.parse(starttim).getTime();
					if (end_time<strt_time) {
						 ToastUtil.showToast(getActivity(), "结束时间需要在开始时间之后", 2000);
						break;
					}
					
				} catch (ParseException e) {
					// If either time fails to parse, the order check is skipped and the form is
					// still submitted.
					e.printStackTrace();
				}
				  
				  // Need_valueView's tag is the bean stored by onActivityResult; each tag supplies
				  // the id sent to the server.
				  CategroyChildlistBean bean=(CategroyChildlistBean) Need_valueView.getTag();
				  CategroyChildlistBean obean=(CategroyChildlistBean) ONeed_valueView.getTag();
				  // The demand category id goes as category, and the user's own skill id goes as
				  // exchangeCategory.
				  inputdata(obean.value.id, "EXCHANGE", bean.value.id, content, starttim, endtime, address);
				  
			}
			
			break;
		case R.id.start_time:
			ChoiceTimeDialogUtit endDialog=new  ChoiceTimeDialogUtit();
			endDialog.choiceTime(btween_time, getActivity());
			break;
		case R.id.startid:
			 ChoiceTimeDialogUtit  cdolog=new ChoiceTimeDialogUtit();
			 cdolog.choiceTime(StartDateView, getActivity());
 			break;
		case R.id.skill_id:
			intent.setClass(getActivity(), CategoryActivity.class);
			startActivityForResult(intent, 10000);
			break;

		default:
			break;
		}
	}
	 
	 /**
	  * Checks connectivity first, then shows a progress bar, builds the form and posts it. The
	  * progress bar is closed in both the success callback and the failure callback.
	  */
	 private  void inputdata(int  category  ,String tradeMode ,int exchangeCategory ,String content  ,String beginDate ,String endDate, String  address ) {
		 if (!NetWorkUtil.getinitstance().isnetnow(getActivity())) {
				ToastUtil.showToast(getActivity(), R.string.net_false, 2000);
			} else {
				  ProgressBarUtil.getinitstance().DisplayProgessBar(getActivity(), "", "", true);
				  FinalHttp  http = new FinalHttp();
				  String uuid=Sharedpreference.getinitstance(getActivity()).getstring("UUIDkey");
				  
				 // The value stored under UUIDkey goes with the request as the client header.
				 http.addHeader("client", uuid );
				  AjaxParams parmars=new  AjaxParams();
				  parmars.put("type", "NEED");
				  parmars.put("category", category+"");
				  parmars.put("tradeMode", tradeMode);
				  parmars.put("exchangeCategory", exchangeCategory+"");
				  parmars.put("content", content+"");
				  // Coordinates come from MainActivity's static fields, which ChangeRoomFragment
				  // fills after locating the device.
				  parmars.put("longitude", MainActivity.LONGITUDE+"");
				  parmars.put("latitude", MainActivity.LATITUDE+"");
				  parmars.put("beginDate", beginDate);
				  parmars.put("endDate", endDate);
				  parmars.put("address", address);
			 
				  String path="https://www.api-server.example/json/cooperate/skill/add";
				  http.post(path, parmars,  new AjaxCallBack<Object>() {
					
					 
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
					 
						super.onFailure(t, errorNo, strMsg);
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(getActivity(), strMsg, 0);
					}
					@Override
					public void onSuccess(Object t) {
						 
						ReturnBean jbean = null;
						try {
							// A response that fastjson cannot parse leaves jbean null, and that
							// case is handled below.
							jbean = JSON.parseObject(t.toString(), ReturnBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ProgressBarUtil.getinitstance().CloseProgessBar();
						if (jbean == null || getActivity() == null) {// 回答无法解析, 或已离开界面
							ToastUtil.showToast(getActivity(), R.string.parse_json_err, 2000);
							return;
						}
						// Code 200 shows a success dialog whose confirm button finishes the host
						// activity.
						if (jbean.code==200) {
							new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("发布成功")
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getActivity().finish();
								}
							}).show();
						} else if (jbean.code==302||jbean.code==303) {
							// Not logged in
							Intent intent=new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							startActivity(intent);
							ToastUtil.showToast(getActivity(), R.string.no_loading, 2000);
						}
						
						else {
							// Any other code shows a failure dialog whose button does nothing
							// beyond closing it.
							new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("发布失败")
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
								}
							}).show();
						}
						Log.i("aa", t.toString()+"");
						super.onSuccess(t);
					}
				});
			}
		
	 }
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only request 10000 with result 10086 is handled: CategoryActivity returns a
		 // CategroyChildlistBean under IdValueKey. Any other result leaves the current choice
		 // unchanged.
		 switch (requestCode) {
		
		 case 10000:
				switch (resultCode) {
				case 10086:
					 CategroyChildlistBean   bean=(CategroyChildlistBean) data.getSerializableExtra("IdValueKey");
					 Need_valueView.setText(bean.value.name);
					 // The whole bean is kept as the tag so the submit step can read its id.
					 Need_valueView.setTag(bean);
					break;

				default:
					break;
				}
			break;
	
		  
        default:      break; 
        }
	}
}
