/*
 * Shows one row per managed request: the skill title, the publisher's name and an action label in
 * text3. getView either inflates a new row or reuses a recycled one, keeping child lookups in a
 * CacheView stored as the row's tag. It picks the label from item.status and then, when status is
 * 1, from item.trade.status. onClick gets the bound item back from the clicked view's tag. Tapping
 * the l1 row opens SkillNeedInfoActivity, and tapping text3 opens StartTimingActivity for a
 * result.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.Sharedpreference;
import com.evvenix.fy_gyob.SkillNeedInfoActivity;
import com.evvenix.fy_gyob.StartTimingActivity;
import com.evvenix.fy_gyob.bean.CraeterBean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

public class ManagerChangeAdpter extends PAdapter implements View.OnClickListener {

	/**
	 * This field is overwritten on every getView call, so it only ever holds the holder of the row
	 * bound last.
	 */
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its children are looked up once; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.manger_change_item_ui, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView.findViewById(R.id.text1);
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview2 = (TextView) convertView.findViewById(R.id.time);
			cacheView.TOne = (TextView) convertView.findViewById(R.id.textView2);
			cacheView.textview3 = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}

		// If any field in the chain is null, the NullPointerException is caught and printed, and
		// the row is returned only partly bound.
		try {
			J_bean item = (J_bean) data.get(position);
			// Both clickable views carry the item as their tag, because onClick reads the item
			// from the view it receives.
			cacheView.L1.setTag(item);
			cacheView.L1.setOnClickListener(this);
			cacheView.textview1.setText(item.skill.title);
			cacheView.textview2.setText(item.publisher.name);
			cacheView.textview3.setTag(item);
			
			// Status 0 and status 2 remove the click listener from text3; status 1 hands the
			// choice to the trade status.
			switch (item.status) {
			case 0:
				//等待同意
				cacheView.textview3.setText("等待同意");
				cacheView.textview3.setOnClickListener(null);
				break;
				
			case 1:
				
				switch (item.trade.status) {
				case 0:
					//开始计时
					cacheView.textview3.setText("开始计时");
					cacheView.textview3.setBackgroundResource(R.drawable.org_coroner_bg);
					cacheView.textview3.setOnClickListener(this);
					break;

				case 1:
					//申请交易
					cacheView.textview3.setText("申请交易");
					cacheView.textview3.setBackgroundResource(R.drawable.blue_coroner_bg);
					cacheView.textview3.setOnClickListener(this);
					break;
					
				case 2:
					//等待结束
					cacheView.textview3.setText("等待结束");
					cacheView.textview3.setBackgroundResource(R.drawable.org_coroner_bg);
					cacheView.textview3.setOnClickListener(this);
					break;
					
				// The publisher's name is compared with the value stored under "CodeValueKey". If
				// they are equal, the first label is shown; any other value, including null, shows
				// the second.
				case 3:
					String str=item.publisher.name;
					Sharedpreference 	sharedpreference = Sharedpreference.getinitstance(activity);
					String CodeValue=sharedpreference.getstring("CodeValueKey");
					//申请完成或等待完成
					if (str.equals(CodeValue)) {
						cacheView.textview3.setText("申请完成");
					} else {
						cacheView.textview3.setText("等待完成");
					}
					cacheView.textview3.setBackgroundResource(R.drawable.org_coroner_bg);
					cacheView.textview3.setOnClickListener(this);
					break;
					
				case 4:
					//交易完成
					cacheView.textview3.setText("交易完成");
					cacheView.textview3.setBackgroundResource(R.drawable.org_coroner_bg);
					cacheView.textview3.setOnClickListener(this);
					break;

				default:
					break;
				}
				
				break;
				
				

			case 2:
				//被拒绝
				cacheView.textview3.setText("已拒绝");
				cacheView.textview3.setOnClickListener(null);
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
		// The same Intent is built for either target; only the extras and the target class differ
		// by view id.
		Intent intent = new Intent();
		J_bean item = (J_bean) v.getTag();
		switch (v.getId()) {
		case R.id.l1:

			intent.putExtra("intentkey_2", 1);
			// Round-tripping through JSON gives a new J_bean made from the skill, so setting
			// creator from the publisher leaves the bound item unchanged.
			J_bean skill = JSON.parseObject(JSON.toJSONString(item.skill), J_bean.class);
			skill.creator = JSON.parseObject(JSON.toJSONString(item.publisher), CraeterBean.class);
			intent.putExtra("intentkey_1", skill);
			intent.setClass(activity, SkillNeedInfoActivity.class);
			activity.startActivity(intent);
			break;

		case R.id.text3:
			intent.putExtra("intentkey_1", item);
			intent.setClass(activity, StartTimingActivity.class);
			// Started with request code 1 and given the whole row item, not the skill copy.
			activity.startActivityForResult(intent, 1);

			break;
		}
	}
}
