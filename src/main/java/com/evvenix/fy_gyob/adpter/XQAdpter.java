/*
 * Renders a list of skill posts, each a J_bean taken from the inherited data list, into recycled
 * rows, and lets the post's owner take a listed post down. getView fills a row from its bean and
 * stores that bean on the row's clickable layout. onClick reads the bean back from that layout
 * and, for a listed post, opens an action sheet. The sheet's first item posts a status change to
 * the server; on success the bean is updated in place and the list redraws. settype must be called
 * before the list is drawn, because getView calls equals on type.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.ChangeManagerActivity;
import com.evvenix.fy_gyob.EvaluationInfoActivity;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.ActionSheetDialog;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as both the list adapter and the click listener for every row's l1 layout.
 */
public class XQAdpter extends PAdapter implements View.OnClickListener {
	/**
	 * Set through settype; "NEED" selects the need label for every row, and any other value
	 * selects the can label.
	 */
	private String type;
	/**
	 * Holds only the holder of the row currently being bound; it is reassigned on every getView
	 * call.
	 */
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_home_item_ui, null);
			cacheView = new CacheView();
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview1 = (TextView) convertView
					.findViewById(R.id.s_type);
			cacheView.textview2 = (TextView) convertView
					.findViewById(R.id.skill_type);
			cacheView.imageOne = (ImageView) convertView
					.findViewById(R.id.image0);
			cacheView.textview3 = (TextView) convertView
					.findViewById(R.id.hot_number);
			cacheView.textview4 = (TextView) convertView
					.findViewById(R.id.username);
			cacheView.TTwo = (TextView) convertView.findViewById(R.id.pay_value);
			cacheView.TThree = (TextView) convertView.findViewById(R.id.money_type);
			cacheView.T1 = (TextView) convertView.findViewById(R.id.age);
			cacheView.imageview1 = (ImageView) convertView.findViewById(R.id.sex_type);
			cacheView.T2 = (TextView) convertView.findViewById(R.id.near_number);
			cacheView.T3 = (TextView) convertView.findViewById(R.id.content);
			cacheView.ratingbar_1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			cacheView.T4 = (TextView) convertView.findViewById(R.id.change_type);
			cacheView.T5 = (TextView) convertView.findViewById(R.id.change_skill_type);
			// The holder is kept as the row's tag so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		J_bean bean=(J_bean) data.get(position);
		// onClick has only the clicked view, so the bean is attached here to tell it which post
		// was tapped.
		cacheView.L1.setTag(bean);
		cacheView.L1.setOnClickListener(this);
		cacheView.textview2.setText(bean.category);
		cacheView.T2.setText(bean.distance+" km");
		cacheView.textview4.setText(bean.creator.name);
		cacheView.T3.setText(bean.content);
		if (type.equals("NEED")) {
			cacheView.textview1.setText(R.string.need_str_);
		}else{
			cacheView.textview1.setText(R.string.can_str_);
		}
		cacheView.ratingbar_1.setRating(bean.creator.score);
		cacheView.ratingbar_1.setIsIndicator(true);
		// A post with no logo shows a bundled placeholder; otherwise the image is loaded from the
		// logo download URL with the logo value appended.
		if (isEmpty(bean.creator.logo)) {
			cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
		}else{
			FinalBitmap.create(activity).display(
					cacheView.imageOne,
					"http://www.app-host.example/default/people/user/logo/download?file="
							+ bean.creator.logo);
		}
		// RMB and DUMMY differ only in the coin word in the price text. The text is unitPrice
		// followed by a per-hour, per-order or per-day suffix, so a unitPrice of 5 with HOUR reads
		// "5" plus the hourly suffix. FREE and EXCHANGE clear the price, and only EXCHANGE shows
		// the exchange category views.
		if (bean.tradeMode.equals("RMB")) {
			cacheView.TThree.setText(R.string.pay_type_rmb_str);
			if (bean.priceUnit.equals("HOUR")) {
				cacheView.TTwo.setText(bean.unitPrice+"友益币/小时");
			}else if (bean.priceUnit.equals("ORDER")) {
				cacheView.TTwo.setText(bean.unitPrice+"友益币/单");
			}else if (bean.priceUnit.equals("DAY")) {
				cacheView.TTwo.setText(bean.unitPrice+"友益币/天");
			}
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		}else if (bean.tradeMode.equals("FREE")) {
			cacheView.TThree.setText(R.string.pay_type_free_str);
			cacheView.TTwo.setText("");
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		}else if (bean.tradeMode.equals("DUMMY")) {
			cacheView.TThree.setText(R.string.pay_type_rmb_str);
			if (bean.priceUnit.equals("HOUR")) {
				cacheView.TTwo.setText(bean.unitPrice+"公益币/小时");
			}else if (bean.priceUnit.equals("ORDER")) {
				cacheView.TTwo.setText(bean.unitPrice+"公益币/单");
			}else if (bean.priceUnit.equals("DAY")) {
				cacheView.TTwo.setText(bean.unitPrice+"公益币/天");
			}
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		}else if (bean.tradeMode.equals("EXCHANGE")) {
			cacheView.TThree.setText(R.string.pay_type_dummy_str);
			cacheView.TTwo.setText("");
			cacheView.T5.setText(bean.exchangeCategory);
			cacheView.T4.setVisibility(View.VISIBLE);
			cacheView.T5.setVisibility(View.VISIBLE);
		}
		cacheView.T1.setText(bean.creator.age + "");
		// Only sex 1 gets icon_sex_1; every other value, including 0, gets icon_sex_2.
		switch (bean.creator.sex) {
		case 1:
			cacheView.imageview1.setImageResource(R.drawable.icon_sex_1);
			break;

		default:
			cacheView.imageview1.setImageResource(R.drawable.icon_sex_2);
			break;
		}
		// Status -1 marks a post that is taken down and shows a fixed label. Status 0 shows the
		// access count in the same field.
		switch (bean.status) {
		case -1:
			cacheView.textview3.setText("已下架");
			break;
		case 0:
			cacheView.textview3.setText("热度 : "+bean.accessCount);
			break;
		
		default:
			break;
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
			// A post that is already down only gets a toast. A listed post (0) offers to change
			// its status to -1.
			switch (bean.status) {
			case -1:
				ToastUtil.showToast(activity, R.string.no_hanle, 2000);
				break;
			case 0:
				chooseitemupdata("下架", -1, bean);
				break;
			}
			break;

		default:
			break;
		}
	}
	public void settype(String type) {
		this.type=type;
	}
	/**
	 * strtype is the label of the first sheet item, and type is the status that item sends.
	 */
	private void chooseitemupdata(String strtype,final int type, final J_bean bean) {
		// 2: 我的交换（谁申请了交换）, 3: 该技能的评价
		ActionSheetDialog.OnSheetItemClickListener open = new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// The "open" listener serves both the exchange item and the evaluation item. which
				// equal to 2 selects ChangeManagerActivity, and anything else selects
				// EvaluationInfoActivity. Each receives the bean under "intentkey_1".
				Intent intent = new Intent(activity, which == 2 ? ChangeManagerActivity.class : EvaluationInfoActivity.class);
				intent.putExtra("intentkey_1", bean);
				activity.startActivity(intent);
			}
		};
		// The sheet can only be closed through one of its items, because both cancelling and
		// outside taps are switched off.
		new ActionSheetDialog(activity).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(strtype, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								inituserinfo(type,bean);
							}
						})
				.addSheetItem(activity.getString(R.string.my_staring_from_str), ActionSheetDialog.SheetItemColor.Blue, open)
				.addSheetItem(activity.getString(R.string.evaluation_muen), ActionSheetDialog.SheetItemColor.Blue, open)
				.show();
	}
	/**
	 * Nothing is sent when NetWorkUtil reports no connection, and no message is shown in that
	 * case.
	 */
	private void inituserinfo(final int type,final J_bean bean) {
		if (NetWorkUtil.getinitstance().isnetnow(activity)) {
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			parmars.put("status", type+"");
			parmars.put("id",bean.id+"");
			String path = "https://www.app-host.example/json/cooperate/skill/update";
			// Sends the stored "UUIDkey" value as the client header, together with the status and
			// id form fields.
			http.addHeader("client", Sharedpreference.getinitstance(activity).getstring("UUIDkey"));
			http.post(path, parmars, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString() + "<<<<<<<userinfo");
					ProgressBarUtil.getinitstance().CloseProgessBar();
					try {
						ReturnBean basebean=JSON.parseObject(t.toString(),ReturnBean.class);
						// The reply's code decides the result. For example, after taking a listed
						// post down, code 200 sets bean.status to -1. The redrawn row then shows
						// the taken-down label, and a later tap only toasts.
						switch (basebean.code) {
						case 200:
							bean.status=type;
							notifyDataSetChanged();
							break;
						// Codes 302 and 303 send the user to LoginActivity, and the bean is left
						// unchanged.
						case 302:
						case 303:
							Intent intent = new Intent();
							intent.setClass(activity, LoginActivity.class);
							activity.startActivity(intent);
							ToastUtil.showToast(activity, R.string.no_loading, 2000);
							break;

						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
}
