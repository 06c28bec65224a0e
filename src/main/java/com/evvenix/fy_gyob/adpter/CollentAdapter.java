/*
 * Shows a user's saved J_bean entries as rows with a title, content, date, type labels and the
 * creator's logo, and lets the user open or delete each one. A tap on a row starts
 * SkillNeedInfoActivity with the bean. A long press opens a DeletDialog that gets this adapter and
 * the bean through setonclick; a click on but_1 then reaches onClick, which cancels that dialog
 * and calls deletle. deletle sends a delete GET request with the stored client header, and a 200
 * reply removes the bean from data and refreshes the list. The dialog field is shared between
 * disSignPupuwindow and onClick, so the delete path relies on a long press having run first.
 */
package com.evvenix.fy_gyob.adpter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.SkillNeedInfoActivity;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.DeletDialog;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CollentAdapter extends PAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Holder for the row being bound; getView overwrites it on every call, so it only refers to
	 * the most recent row.
	 */
	private CacheView cacheView = null;
	private DeletDialog dialog;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view; its child views are found once
		// and kept in a CacheView set as the row's tag, so reuse skips findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_home_item_ui, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView
					.findViewById(R.id.text1);
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview2 = (TextView) convertView
					.findViewById(R.id.time);
			cacheView.TOne=(TextView) convertView
					.findViewById(R.id.textView2);
			cacheView.textview3 = (TextView) convertView
					.findViewById(R.id.text3);
			cacheView.textview4 = (TextView) convertView
					.findViewById(R.id.text4);
			cacheView.imageOne = (ImageView) convertView
					.findViewById(R.id.image0);
			convertView.setTag(cacheView);
		} else
			cacheView = (CacheView) convertView.getTag();
		try {
			J_bean bean = (J_bean) data.get(position);
			// Storing the bean on the clickable row lets onClick and onLongClick read back which
			// entry was touched, whatever position the view now shows.
			cacheView.L1.setTag(bean);
			cacheView.L1.setOnClickListener(this);
			cacheView.L1.setOnLongClickListener(this);
			cacheView.textview1.setText(bean.title);
			cacheView.textview2.setText(bean.content);
			cacheView.textview4.setText(bean.dateJoined);
			// Any type other than NEED falls back to the can_str labels.
			if (bean.type.equals("NEED")) {
				cacheView.textview3.setText(R.string.need_str);
				cacheView.TOne.setText(R.string.need_str_);
			} else {
				cacheView.textview3.setText(R.string.can_str);
				cacheView.TOne.setText(R.string.can_str_);
			}
			// With no logo name the placeholder drawable is shown; otherwise FinalBitmap loads the
			// image from the logo download endpoint, with the name appended as the file parameter.
			if (isEmpty(bean.creator.logo)) {
				cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
			} else {
				FinalBitmap.create(activity).display(
						cacheView.imageOne,
						"http://www.skillhub.example/default/people/user/logo/download?file="+bean.creator.logo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l1:
			J_bean bean=(J_bean) v.getTag();
			Intent intent=new Intent();
			intent.setClass(activity,SkillNeedInfoActivity.class);
			intent.putExtra("intentkey_1", bean);
			activity.startActivity(intent);
			break;
			
		// Reached from the but_1 view, whose tag must hold the J_bean to delete; the dialog is
		// closed before the request starts.
		case R.id.but_1:
			J_bean xbean=(J_bean) v.getTag();
			// The cancel is wrapped so that a failure there does not stop the delete request.
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			deletle(xbean);
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		J_bean bean=(J_bean) v.getTag();
		switch (v.getId()) {
		case R.id.l1:
			disSignPupuwindow(activity, bean);
			break;

		}
		// Returning true consumes the long press, so no ordinary click follows it on the same
		// touch.
		return true;
	}
	//弹出删除对话框
	public void disSignPupuwindow(Activity activity,J_bean bean) {	
        // A new dialog replaces the field each time, so the but_1 handler cancels the one shown
        // most recently.
        dialog = new DeletDialog(activity, R.style.MyDialog);  
        dialog.show();
        dialog.setonclick(CollentAdapter.this, bean);
        // After show, the dialog window's width is set to the full width of the default display.
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
	}
	

	
	
	//删除收藏
			private void deletle(J_bean bean){
				// Without a network connection only a toast is shown; no request is sent and data
				// stays unchanged.
				if (!NetWorkUtil.getinitstance().isnetnow(activity)) {
					ToastUtil.showToast(activity, R.string.net_false, 2000);
					return;
				}
				FinalHttp finalhttp = new FinalHttp();
				// The client header carries the value stored under UUIDkey in shared preferences.
				finalhttp.addHeader("client", Sharedpreference.getinitstance(activity).getstring("UUIDkey"));
				// The server identifies the item by the bean's attention value, not by its
				// position in the list.
				String url = "https://www.skillhub.example/cooperate/attention/delete?id=" + bean.attention;
				Log.i("aa", url);
				finalhttp.get(url, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure the progress bar is closed and a generic error toast is
						// shown; the entry stays in the list.
						ProgressBarUtil.getinitstance().CloseProgessBar();
						ToastUtil.showToast(activity, R.string.get_data_false, 2000);
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {	
						Log.i("aa",  t.toString());
						try {
							// The reply code picks the outcome: 200 removes the bean and
							// refreshes, 303 opens LoginActivity, and any other code shows the
							// server's content as a toast; if parsing throws, parse_json_err is
							// shown instead.
							ReturnBean jbean=JSON.parseObject(t.toString(),ReturnBean.class);
							switch (jbean.code) {
							case 200://删除成功
								// Removal is by object rather than by index, using the bean
								// captured when the delete began.
								data.remove(bean);
								CollentAdapter.this.notifyDataSetChanged();
								break;
							case 303:
								Intent intent = new Intent();
								intent.setClass(activity, LoginActivity.class);
								activity.startActivity(intent);
								
								break;
							default:
								try {
									ToastUtil.showToast(activity, jbean.content.toString(), 2000);
								} catch (Exception e) {
									e.printStackTrace();
								}
							
								break;
							}
						} catch (Exception e) {
							ToastUtil.showToast(activity, R.string.parse_json_err, 2000);
							e.printStackTrace();
						}
						
						super.onSuccess(t);
					}
				});
			}
	
	
}
