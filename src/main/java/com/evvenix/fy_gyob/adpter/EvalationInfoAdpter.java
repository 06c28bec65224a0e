/*
 * Fills list rows with evaluation entries. getView inflates a row or reuses a recycled one,
 * keeping its child views in a CacheView stored as the row's tag. It then binds the J_bean at that
 * position: the creator's name and logo, the date, the comment and a read-only five-star rating.
 * The row container keeps its bean as a tag so that onClick can pass it to SkillNeedInfoActivity.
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

public class EvalationInfoAdpter extends PAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Holds the view holder of the row bound most recently, and every getView call reassigns it.
	 */
	private CacheView cacheView = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once, while a recycled row gets its
		// holder back through getTag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.evaluation_info_item, null);
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView
					.findViewById(R.id.name);
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview2 = (TextView) convertView
					.findViewById(R.id.time);
			cacheView.TOne=(TextView) convertView
					.findViewById(R.id.content);
			cacheView.imageOne = (ImageView) convertView
					.findViewById(R.id.image0);
			cacheView.ratingbar_1=(RatingBar) convertView.findViewById(R.id.ratingBar1);
			convertView.setTag(cacheView);
		} else
			cacheView = (CacheView) convertView.getTag();
		cacheView.ratingbar_1.setNumStars(5);
		cacheView.ratingbar_1.setIsIndicator(true);
		try {
			J_bean bean = (J_bean) data.get(position);
			// Tagging the container lets onClick and onLongClick find this row's bean again.
			cacheView.L1.setTag(bean);
			cacheView.L1.setOnClickListener(this);
			cacheView.L1.setOnLongClickListener(this);
			cacheView.textview1.setText(bean.creator.name);
			cacheView.textview2.setText(bean.dateJoined);
			cacheView.TOne.setText(bean.comment);
			// When there is no logo, a bundled placeholder image is shown and nothing is
			// downloaded.
			if (isEmpty(bean.creator.logo)) {
				cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
			} else {
				FinalBitmap.create(activity).display(
						cacheView.imageOne,
						"http://www.skillhub.example/default/people/user/logo/download?file="+bean.creator.logo);
			}
			// The score is halved to fit five stars, so a score of 8 shows 4 stars.
			cacheView.ratingbar_1.setRating(bean.score/2);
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
			
		}
	}

	@Override
	public boolean onLongClick(View v) {
		J_bean bean=(J_bean) v.getTag();
		switch (v.getId()) {

		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
