/*
 * List adapter for people who asked to exchange skills with the user. Each row shows the
 * applicant's name, message and a status label (0 waiting, 1 agreed, 2 refused). Tapping the row
 * opens the message. Tapping the label of a waiting request opens a choice dialog, whose two
 * buttons come back here as but_1 and but_2. Tapping the label of an agreed request opens the
 * timing screen. A choice posts the new status; on 200 the item is updated in place and the list
 * refreshed.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.ChangeRemarkActivity;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.StartTimingActivity;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.ChiocChangeDialog;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 申请与我的技能交换的人：点行看留言；等待同意的申请可同意或拒绝，已同意的进入交换计时
 */
public class ChangePeopleAdpter extends PAdapter implements View.OnClickListener {

	private CacheView cacheView;
	/**
	 * Holds the most recently opened choice dialog so the but_1 and but_2 branches can close it.
	 */
	private ChiocChangeDialog dialog;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.change_people_item_ui, null);
			cacheView = new CacheView();
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview1 = (TextView) convertView.findViewById(R.id.name);
			cacheView.textview2 = (TextView) convertView.findViewById(R.id.content);
			cacheView.textview3 = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		try {
			J_bean item = (J_bean) data.get(position);
			cacheView.L1.setTag(item);
			cacheView.L1.setOnClickListener(this);
			cacheView.textview3.setTag(item);
			cacheView.textview3.setOnClickListener(this);
			cacheView.textview1.setText(item.creator.name);
			cacheView.textview2.setText(item.remark);
			// The label is derived from status each time the row is bound, so changing item.status
			// and refreshing relabels it.
			switch (item.status) {
			case 0:
				//等待同意
				cacheView.textview3.setText("等待同意");
				break;
			case 1:
				//已同意
				cacheView.textview3.setText("已同意");
				break;
			case 2:
				//已拒绝
				cacheView.textview3.setText("已拒绝");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Every handled view, including the dialog buttons, is expected to carry the J_bean as its
		// tag.
		J_bean item = (J_bean) v.getTag();
		switch (v.getId()) {
		case R.id.l1:
			// 申请人的留言，可给他发私信
			Intent remark = new Intent(activity, ChangeRemarkActivity.class);
			remark.putExtra("intentkey_1", item);
			activity.startActivity(remark);
			break;
		case R.id.text3:
			if (item.status == 0) {
				// show() runs the dialog's onCreate, so its views exist before the two listeners
				// are attached with the item.
				dialog = new ChiocChangeDialog(activity, R.style.MyDialog);
				dialog.show();
				dialog.setonclick_true(this, item);
				dialog.setonclick_false(this, item);
			} else if (item.status == 1) {
				// 已同意：交换计时
				Intent timing = new Intent(activity, StartTimingActivity.class);
				// Refused requests (status 2) fall through with no action; only agreed ones open
				// the timing screen, with request code 1.
				timing.putExtra("intentkey_1", item);
				activity.startActivityForResult(timing, 1);
			}
			break;
		// but_1 agrees (status 1) and but_2 refuses (status 2); the dialog is closed before the
		// request is sent.
		case R.id.but_1:
			dialog.cancel();
			modify(item, 1);
			break;
		case R.id.but_2:
			dialog.cancel();
			modify(item, 2);
			break;
		}
	}

	// 同意(1)或拒绝(2)交换申请
	private void modify(final J_bean item, final int status) {
		if (!NetWorkUtil.getinitstance().isnetnow(activity)) {
			ToastUtil.showToast(activity, R.string.net_false, 2000);
			return;
		}
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// The server receives the request id and the new status as form fields.
		params.put("id", item.id + "");
		params.put("status", status + "");
		http.addHeader("client", Sharedpreference.getinitstance(activity).getstring("UUIDkey"));
		String path = "https://www.service.example/cooperate/exchange/modify";
		Log.i("aa", path);
		http.post(path, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(activity, R.string.get_data_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					ReturnBean jbean = JSON.parseObject(t.toString(), ReturnBean.class);
					switch (jbean.code) {
					case 200:
						// Local state is changed only after the server confirms, e.g. a refusal
						// turns the label from 等待同意 to 已拒绝.
						item.status = status;
						notifyDataSetChanged();
						break;
					case 302:
					case 303:
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						activity.startActivity(intent);
						break;
					default:
						// error may be null, so its toString is guarded separately from the JSON
						// parse.
						try {
							ToastUtil.showToast(activity, jbean.error.toString(), 2000);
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
