/*
 * Binds order entries to orderpend_item_ui rows and, on a tap, opens one of three order screens.
 * Each entry is a J_bean whose creator, skill, money and status fields are read. getView reuses a
 * CacheView holder kept in the row's tag and fills the direction badge, creator, skill, date and
 * price. When Mark is 2 it also fills a status text. The Mark set through setMark decides both
 * that status text and which activity onClick starts, and setfragment decides whether that
 * activity is started for a result.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.ui.OderPendingActivity;
import com.evvenix.fy_gyob.ui.OderCompleteActivity;
import com.evvenix.fy_gyob.ui.OderPendingInfoActivity;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class OrderPendAdpter extends PAdapter implements View.OnClickListener {

	/**
	 * Scratch holder for the row being bound; it is reassigned on every getView call and holds no
	 * state between rows.
	 */
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.orderpend_item_ui, null);
			cacheView = new CacheView();
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview1 = (TextView) convertView.findViewById(R.id.s_type);// 技能类型或状态
			cacheView.textview2 = (TextView) convertView.findViewById(R.id.skill_type);
			cacheView.imageOne = (ImageView) convertView.findViewById(R.id.image0);
			cacheView.textview3 = (TextView) convertView.findViewById(R.id.hot_number);
			cacheView.textview4 = (TextView) convertView.findViewById(R.id.username);
			cacheView.TTwo = (TextView) convertView.findViewById(R.id.pay_value);
			cacheView.TThree = (TextView) convertView.findViewById(R.id.money_type);// 交易类型
			cacheView.T1 = (TextView) convertView.findViewById(R.id.age);// 年龄
			cacheView.imageview1 = (ImageView) convertView.findViewById(R.id.sex_type);// 性别
			cacheView.T2 = (TextView) convertView.findViewById(R.id.near_number);// 距离
			cacheView.T3 = (TextView) convertView.findViewById(R.id.content);// 简介
			cacheView.ratingbar_1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			cacheView.T4 = (TextView) convertView.findViewById(R.id.oder_stats);// 订单状态
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}

		// Any exception while binding is printed, and the row is still returned with whatever
		// fields were set before the failure.
		try {
			J_bean item = (J_bean) data.get(position);
			// active: 1表示我为他，0表示他为我
			switch (item.active) {
			case 0:
				cacheView.textview3.setBackgroundResource(R.drawable.he_for_me_icon);
				break;

			case 1:
				cacheView.textview3.setBackgroundResource(R.drawable.we_for_he_icon);
				break;
			}

			cacheView.L1.setTag(item);
			cacheView.L1.setOnClickListener(this);
			cacheView.textview4.setText(item.creator.name);
			cacheView.textview2.setText(item.skill.category);
			cacheView.ratingbar_1.setRating(item.creator.score);
			// Distances above 1000 are shown in whole kilometres, e.g. 2500 gives "2 km", while
			// 1000 itself shows "1000 m".
			if (item.skill.distance > 1000) {
				int km = item.skill.distance / 1000;
				cacheView.T2.setText(km + " km");
			} else {
				cacheView.T2.setText(item.skill.distance + " m");
			}

			// Only the first ten characters of dateJoined are shown; a shorter string throws, and
			// the catch below handles it.
			cacheView.T3.setText(item.dateJoined.substring(0, 10));
			if (item.skill.type.equals("NEED"))
				cacheView.textview1.setText(R.string.need_str_);
			else
				cacheView.textview1.setText(R.string.can_str_);

			// This sets the badge again: active 0 gives he_for_me_icon and every other value gives
			// we_for_he_icon, so this step decides the final background.
			if (item.active == 0)
				cacheView.textview3.setBackgroundResource(R.drawable.he_for_me_icon);
			else
				cacheView.textview3.setBackgroundResource(R.drawable.we_for_he_icon);

			if (isEmpty(item.creator.logo)) {
				cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
			} else {
				FinalBitmap.create(activity).display(cacheView.imageOne,
						"http://www.app-host.example/default/people/user/logo/download?file=" + item.creator.logo);
			}

			// Sex 0 selects icon_sex_2; every other value selects icon_sex_1.
			if (item.creator.sex == 0) {
				cacheView.imageview1.setImageResource(R.drawable.icon_sex_2);
			} else {
				cacheView.imageview1.setImageResource(R.drawable.icon_sex_1);
			}
			
			cacheView.T1.setText(item.creator.age + "");

			// FREE clears the price. EXCHANGE puts the exchange category in the price view. Any
			// other mode shows the jmonye label and the money amount, with one suffix for RMB and
			// another for every remaining mode.
			if (item.skill.tradeMode.equals("FREE")) {
				cacheView.TThree.setText(R.string.pay_type_free_str);
				cacheView.TTwo.setText("");
			} else if (item.skill.tradeMode.equals("EXCHANGE")) {
				cacheView.TThree.setText(R.string.pay_type_dummy_str);
				cacheView.TTwo.setText(item.skill.exchangeCategory);
			} else {

				cacheView.TThree.setText(R.string.pay_type_jmonye_str);
				if (item.skill.tradeMode.equals("RMB")) {
					cacheView.TTwo.setText(item.money + "友益币");
				}

				else {
					cacheView.TTwo.setText(item.money + "公益币");
				}
			}
			
			
			// Only Mark 2 fills the order status view: status 1 and 2 each get their own text and
			// any other status clears it. Other Mark values leave that view as it is.
			switch (Mark) {
			case 2:
				switch (item.status) {
				case 1:
					cacheView.T4.setText("取消的订单");
					break;
				case 2:
					cacheView.T4.setText("拒绝的订单");
					break;

				default:
					cacheView.T4.setText("");
					break;
				}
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
		switch (v.getId()) {
		case R.id.l1:
			Intent intent = new Intent();
			J_bean item = (J_bean) v.getTag();
			// Mark picks the destination: 2 opens OderCompleteActivity, 1 opens
			// OderPendingActivity, and any other value, including the default 0, opens
			// OderPendingInfoActivity.
			switch (Mark) {
			case 2:// 已完成
				intent.setClass(activity, OderCompleteActivity.class);
				break;

			case 1:
				intent.setClass(activity, OderPendingActivity.class);
				break;

			default:
				intent.setClass(activity, OderPendingInfoActivity.class);
				break;
			}

			intent.putExtra("intentkey_1", item);
			// With a fragment set, the activity is started through it with request code 1000, so
			// the result goes to that fragment's onActivityResult; otherwise the adapter's
			// activity starts it with no result expected.
			if (fragment != null) {
				fragment.startActivityForResult(intent, 1000);

			} else {
				activity.startActivity(intent);
			}

			break;
		}
	}

	/**
	 * Null unless setfragment is called; when set, onClick starts activities for a result through
	 * it.
	 */
	private Fragment fragment;

	/**
	 * Mode flag read by both getView and onClick; it is 0 until setMark is called.
	 */
	private int Mark;

	public void setMark(int flag) {
		Mark = flag;
	}

	/* 设置传递的ActivityResult */
	public void setfragment(Fragment factivity) {
		fragment = factivity;
	}
}
