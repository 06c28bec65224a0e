/*
 * Binds J_bean entries into detailed rows: category, distance, creator name, age, sex icon and
 * score, content, access count, and a price line built from trade mode and price unit. Child views
 * are found once per inflated row and kept in a CacheView tag for reuse. A tap on a row starts
 * SkillNeedInfoActivity with the bean under intentkey_1. Unlike the other adapters here, getView
 * has no try/catch around the binding.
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

public class DistanceAdpter extends PAdapter implements View.OnClickListener {
	/**
	 * Holder for the row being bound; it is replaced on every getView call.
	 */
	private CacheView cacheView = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when nothing is recycled; otherwise the cached child views come
		// back from the row's tag.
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
			cacheView.TTwo=(TextView) convertView.findViewById(R.id.pay_value);
			cacheView.TThree=(TextView) convertView.findViewById(R.id.money_type);
			cacheView.T1=(TextView) convertView.findViewById(R.id.age);
			cacheView.imageview1=(ImageView) convertView.findViewById(R.id.sex_type);
	
			cacheView.T2=(TextView) convertView.findViewById(R.id.near_number);
			cacheView.T3=(TextView) convertView.findViewById(R.id.content);
			cacheView.ratingbar_1=(RatingBar) convertView.findViewById(R.id.ratingBar1);
			cacheView.T4=(TextView) convertView.findViewById(R.id.change_type);
			cacheView.T5=(TextView) convertView.findViewById(R.id.change_skill_type);
		
			convertView.setTag(cacheView);
		} else
			cacheView = (CacheView) convertView.getTag();
		J_bean  bean =(J_bean) data.get(position);
		// Tagging the row with its bean lets onClick recover the entry without knowing its
		// position.
		cacheView.L1.setTag(bean);
		cacheView.L1.setOnClickListener(this);
		cacheView.textview2.setText(bean.category);
		// Distances above 1000 are shown in whole kilometres by integer division, so 1999 shows as
		// "1 km" and 2500 as "2 km"; exactly 1000 still shows as "1000 m".
		if (bean.distance>1000) {
			int  km =  bean.distance/1000;
			cacheView.T2.setText(km+ " km");
		}
		else {
			cacheView.T2.setText(bean.distance+" m");
		}
		cacheView.textview4.setText(bean.creator.name);
		cacheView.T3.setText(bean.content);
		// Any type other than NEED gets the can_str_ label.
		if (bean.type.equals("NEED"))
			cacheView.textview1.setText(R.string.need_str_);
		else 
			cacheView.textview1.setText(R.string.can_str_);
		cacheView.ratingbar_1.setRating(bean.creator.score);
		// Indicator mode makes the rating bar display-only, so the user cannot change the
		// creator's score.
		cacheView.ratingbar_1.setIsIndicator(true);
		if (isEmpty(bean.creator.logo)) {
			cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
		} else {
			FinalBitmap.create(activity).display(
					cacheView.imageOne,
					"http://www.skillhub.example/default/people/user/logo/download?file="+bean.creator.logo);
		}
		// Each trade mode sets the payment label and price text and decides whether the
		// change_type and change_skill_type views are shown; a mode or price unit matching no
		// branch leaves those views untouched.
		if (bean.tradeMode.equals("RMB")) {//友益币
			cacheView.TThree.setText(R.string.pay_type_rmb_str);
			if (bean.priceUnit.equals("HOUR")) {
				// For example, a unitPrice of 5 with HOUR gives "5友益币/小时".
				cacheView.TTwo.setText(bean.unitPrice+"友益币/小时");
			}
			else   if (bean.priceUnit.equals("ORDER")) {
				cacheView.TTwo.setText(bean.unitPrice+"友益币/单");
			}
			else if (bean.priceUnit.equals("DAY")) {
				cacheView.TTwo.setText(bean.unitPrice+"友益币/天");

			}
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		}else if (bean.tradeMode.equals("FREE")) {//无偿
			cacheView.TThree.setText(R.string.pay_type_free_str);
			cacheView.TTwo.setText("");
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		}
		else   if (bean.tradeMode.equals("DUMMY")) {//公益币
			// DUMMY uses the same payment label as RMB; only the currency word in the price text
			// differs.
			cacheView.TThree.setText(R.string.pay_type_rmb_str);
			if (bean.priceUnit.equals("HOUR")) {
				cacheView.TTwo.setText(bean.unitPrice+"公益币/小时");
			}
			else   if (bean.priceUnit.equals("ORDER")) {
				cacheView.TTwo.setText(bean.unitPrice+"公益币/单");
			}
			else if (bean.priceUnit.equals("DAY")) {
				cacheView.TTwo.setText(bean.unitPrice+"公益币/天");

			}
			cacheView.T4.setVisibility(View.GONE);
			cacheView.T5.setVisibility(View.GONE);
		}
		else   if (bean.tradeMode.equals("EXCHANGE")) {//交换
			cacheView.TThree.setText(R.string.pay_type_dummy_str);
			cacheView.TTwo.setText("");
			if (bean.type.equals("NEED")) {
				cacheView.T4.setText(R.string.can_str_);
			}
			else {
				cacheView.T4.setText(R.string.need_str_);

			}
			cacheView.T5.setText(bean.exchangeCategory);	
			cacheView.T4.setVisibility(View.VISIBLE);
			cacheView.T5.setVisibility(View.VISIBLE);
		}
		// Concatenation turns the age into a String, so setText never treats the number as a
		// string resource id.
		cacheView.T1.setText(bean.creator.age+"");
		// Sex 1 gets icon_sex_1; 2 and every other value get icon_sex_2.
		switch (bean.creator.sex) {
		case 1:
			cacheView.imageview1.setImageResource(R.drawable.icon_sex_1);
			break;
		case 2:
			cacheView.imageview1.setImageResource(R.drawable.icon_sex_2);
			break;
		default:
			cacheView.imageview1.setImageResource(R.drawable.icon_sex_2);
			break;
		}
		cacheView.textview3.setText("热度 : " + bean.accessCount);
		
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
		}
	}
}
