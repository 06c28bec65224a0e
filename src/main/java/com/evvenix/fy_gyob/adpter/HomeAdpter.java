/*
 * Binds each J_bean from the inherited data list to a home list row, and opens a detail screen
 * when a row is tapped. getView inflates list_home_item_ui only when no recycled view is given,
 * caches its child views in a CacheView stored as the view's tag, then fills distance, creator,
 * rating, avatar and trade fields from the item. The item is also stored as the tag of the l1
 * layout. onClick reads it back from there and passes it to SkillNeedInfoActivity as the
 * "intentkey_1" extra.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.evvenix.fy_gyob.SkillNeedInfoActivity;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class HomeAdpter extends PAdapter implements View.OnClickListener {


	/**
	 * Scratch holder for the row being bound; it is reassigned on every getView call, so it
	 * carries nothing from one row to the next.
	 */
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so one is inflated and its
		// children are looked up once; later reuse of that row skips findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.list_home_item_ui, null);
			cacheView = new CacheView();
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview1 = (TextView) convertView.findViewById(R.id.s_type);
			cacheView.textview2 = (TextView) convertView.findViewById(R.id.skill_type);
			cacheView.imageOne = (ImageView) convertView.findViewById(R.id.image0);
			cacheView.textview3 = (TextView) convertView.findViewById(R.id.hot_number);
			cacheView.textview4 = (TextView) convertView.findViewById(R.id.username);
			cacheView.TTwo = (TextView) convertView.findViewById(R.id.pay_value);// 交易数量
			cacheView.TThree = (TextView) convertView.findViewById(R.id.money_type);// 交易类型
			cacheView.T1 = (TextView) convertView.findViewById(R.id.age);// 年龄
			cacheView.imageview1 = (ImageView) convertView.findViewById(R.id.sex_type);// 性别
			cacheView.T2 = (TextView) convertView.findViewById(R.id.near_number);// 距离
			cacheView.T3 = (TextView) convertView.findViewById(R.id.content);// 简介
			cacheView.ratingbar_1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			cacheView.T4 = (TextView) convertView.findViewById(R.id.change_type);
			cacheView.T5 = (TextView) convertView.findViewById(R.id.change_skill_type);
			convertView.setTag(cacheView);
		} else {
			// Recycled row: its child views were cached in the tag when it was inflated.
			cacheView = (CacheView) convertView.getTag();
		}

		J_bean item = (J_bean) data.get(position);
		// Tagging the clickable layout with this row's item lets the one shared click listener
		// know which item was tapped.
		cacheView.L1.setTag(item);
		cacheView.L1.setOnClickListener(this);
		cacheView.textview2.setText(item.category);
		// Distances above 1000 are shown in whole kilometres by integer division, e.g. 2500 gives
		// "2 km"; exactly 1000 is not above the limit and shows "1000 m".
		if (item.distance > 1000) {
			int km = item.distance / 1000;
			cacheView.T2.setText(km + " km");
		} else {
			cacheView.T2.setText(item.distance + " m");
		}
		cacheView.textview4.setText(item.creator.name);
		cacheView.T3.setText(item.content);
		// A type of "NEED" shows the need label; any other value shows the can label.
		if (item.type.equals("NEED"))
			cacheView.textview1.setText(R.string.need_str_);
		else
			cacheView.textview1.setText(R.string.can_str_);
		cacheView.ratingbar_1.setRating(item.creator.score);
		// As an indicator the rating bar only displays the creator's score and cannot be changed
		// by touch.
		cacheView.ratingbar_1.setIsIndicator(true);

		// With no logo a bundled placeholder is shown; otherwise FinalBitmap loads the image from
		// a server URL ending in the logo file name.
		if (isEmpty(item.creator.logo)) {
			cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
		} else {
			FinalBitmap.create(activity).display(cacheView.imageOne,
					"http://www.app-host.example/default/people/user/logo/download?file=" + item.creator.logo);

		}
		// The trade mode picks the price text. RMB and DUMMY both use the rmb label and the unit
		// price with a per-hour, per-order or per-day suffix taken from priceUnit. FREE clears the
		// price, and EXCHANGE clears it too but shows the exchange category instead. Only EXCHANGE
		// makes the change_type and change_skill_type views visible; the other three modes hide
		// them.
		if (item.tradeMode.equals("RMB")) {
			cacheView.TThree.setText(R.string.pay_type_rmb_str);
			if (item.priceUnit.equals("HOUR")) {
				cacheView.TTwo.setText(item.unitPrice + "友益币/小时");
			} else if (item.priceUnit.equals("ORDER")) {
				cacheView.TTwo.setText(item.unitPrice + "友益币/单");
			} else if (item.priceUnit.equals("DAY")) {
				cacheView.TTwo.setText(item.unitPrice + "友益币/天");
			}
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		} else if (item.tradeMode.equals("FREE")) {
			cacheView.TThree.setText(R.string.pay_type_free_str);
			cacheView.TTwo.setText("");
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		} else if (item.tradeMode.equals("DUMMY")) {
			cacheView.TThree.setText(R.string.pay_type_rmb_str);
			if (item.priceUnit.equals("HOUR")) {
				cacheView.TTwo.setText(item.unitPrice + "公益币/小时");
			} else if (item.priceUnit.equals("ORDER")) {
				cacheView.TTwo.setText(item.unitPrice + "公益币/单");
			} else if (item.priceUnit.equals("DAY")) {
				cacheView.TTwo.setText(item.unitPrice + "公益币/天");
			}
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		} else if (item.tradeMode.equals("EXCHANGE")) {
			cacheView.TThree.setText(R.string.pay_type_dummy_str);
			cacheView.TTwo.setText("");
			// The exchange label is the opposite of the item's own type: a need item gets the can
			// label, and any other type gets the need label.
			if (item.type.equals("NEED")) {
				cacheView.T4.setText(R.string.can_str_);
			} else {
				cacheView.T4.setText(R.string.need_str_);
			}
			cacheView.T5.setText(item.exchangeCategory);
			cacheView.T4.setVisibility(View.VISIBLE);
			cacheView.T5.setVisibility(View.VISIBLE);
		}
		// Appending an empty string turns the numeric age into text; passing the int on its own
		// would make setText treat it as a resource id.
		cacheView.T1.setText(item.creator.age + "");
		// Sex code 1 selects icon_sex_1; every other value, including 0, selects icon_sex_2.
		switch (item.creator.sex) {
		case 1:
			cacheView.imageview1.setImageResource(R.drawable.icon_sex_1);
			break;
		default:
			cacheView.imageview1.setImageResource(R.drawable.icon_sex_2);
		}
		cacheView.textview3.setText("热度 : " + item.accessCount);
		return convertView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void onClick(View v) {
		// Only the l1 layout registers this listener, and its tag is the J_bean set in getView.
		switch (v.getId()) {
		
		case R.id.l1:
			J_bean item = (J_bean) v.getTag();
			Intent intent = new Intent();
			intent.setClass(activity, SkillNeedInfoActivity.class);
			intent.putExtra("intentkey_1", item);
			activity.startActivity(intent);

			break;
		}
	}

}
