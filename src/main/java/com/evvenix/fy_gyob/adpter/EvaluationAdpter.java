/*
 * Binds EvaluationBean entries into review rows: reviewer name and logo, comment, date, an
 * optional skill line, a read-only score and an impression icon. Child views are found once per
 * inflated row and cached in a CacheView tag. Each row is given the bean as its tag and this
 * adapter as click listener, but onClick handles no view ids, so a tap has no effect. Any
 * exception while binding is only printed.
 */
package com.evvenix.fy_gyob.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.evvenix.fy_gyob.bean.EvaluationBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class EvaluationAdpter extends PAdapter implements View.OnClickListener {
	private CacheView cacheView = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.evaluation_item_ui, null);
			// The holder is stored as the row's tag so recycled rows skip findViewById.
			cacheView = new CacheView();
			cacheView.textview1 = (TextView) convertView
					.findViewById(R.id.text1);
			cacheView.L1 = (LinearLayout) convertView.findViewById(R.id.l1);
			cacheView.textview2 = (TextView) convertView
					.findViewById(R.id.time);
			cacheView.imageOne = (ImageView) convertView
					.findViewById(R.id.imageview);
			cacheView.textview4 = (TextView) convertView
					.findViewById(R.id.text4);
			cacheView.T1 = (TextView) convertView.findViewById(R.id.text5);
			cacheView.Image1=(ImageView) convertView.findViewById(R.id.type_);
			cacheView.ratingbar_1=(RatingBar) convertView.findViewById(R.id.ratingBar1);
			convertView.setTag(cacheView);
		} else
			cacheView = (CacheView) convertView.getTag();
		try {
			EvaluationBean bean = (EvaluationBean) data.get(position);
			cacheView.L1.setTag(bean);
			cacheView.L1.setOnClickListener(this);
			cacheView.ratingbar_1.setRating(bean.score);
			// Indicator mode keeps the rating bar display-only.
			cacheView.ratingbar_1.setIsIndicator(true);
			cacheView.textview1.setText(bean.creator.name);
			cacheView.textview2.setText(bean.comment);
			cacheView.textview4.setText(bean.dateJoined);
			// An empty skill sets empty text, so a recycled row does not keep an earlier entry's
			// skill.
			if(!isEmpty(bean.skill))
				cacheView.T1.setText(" 技能: " + bean.skill);
			else
				cacheView.T1.setText("");
			// NICE maps to r_good_true, GOOD to r_ygood_true, and any other non-empty value to
			// r_ugood_true; an empty impress clears the image so a reused row shows none.
			if (!isEmpty(bean.impress)) {
				if (bean.impress.equals("NICE")) {
					cacheView.Image1.setImageResource(R.drawable.r_good_true);
				}
				else   if (bean.impress.equals("GOOD")) {
					cacheView.Image1.setImageResource(R.drawable.r_ygood_true);
				}
				else  {
					cacheView.Image1.setImageResource(R.drawable.r_ugood_true);
				}
			} else {
				cacheView.Image1.setImageDrawable(null);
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

		}
	}
}
