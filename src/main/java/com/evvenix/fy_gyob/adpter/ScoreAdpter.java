/*
 * Lists UserBean entries as rows showing a name, a read-only five-star rating bar and a logo image
 * loaded from a URL built from the bean's logo field. getView keeps the row's views in a CacheView
 * tag, puts the bean on the layout and the rating bar as their tag, and registers the adapter as
 * their click listener. onClick reads that tag back and opens EvaluationListActivity with the
 * bean's code.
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

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.evvenix.fy_gyob.EvaluationListActivity;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class ScoreAdpter extends PAdapter implements View.OnClickListener{
	
	
	private CacheView cacheView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=activity.getLayoutInflater().inflate(R.layout.score_item_ui, null);
			cacheView=new CacheView();
			cacheView.textview1=(TextView)convertView.findViewById(R.id.text1);
			cacheView.L1=(LinearLayout)convertView.findViewById(R.id.l1);
			cacheView.textview2=(TextView)convertView.findViewById(R.id.time);
			cacheView.imageOne=(ImageView)convertView.findViewById(R.id.imageview);
			cacheView.ratingbar_1=(RatingBar)convertView.findViewById(R.id.ratingBar1);
			convertView.setTag(cacheView);
		}else{
			cacheView=(CacheView)convertView.getTag();
		}
		// These run on every bind, for new and recycled rows alike, so the bar always shows five
		// stars and ignores touch input as a rating.
		cacheView.ratingbar_1.setNumStars(5);
		cacheView.ratingbar_1.setIsIndicator(true);
		// An exception while binding, such as a failed cast of a data entry, is printed and the
		// row is still returned, keeping any values from its previous position that were not yet
		// overwritten.
		try{
		   UserBean bean=(UserBean)data.get(position);
		   cacheView.L1.setTag(bean);
		   cacheView.ratingbar_1.setTag(bean);
		   cacheView.L1.setOnClickListener(this);
		   cacheView.ratingbar_1.setOnClickListener(this);
		   cacheView.textview1.setText(bean.name);
		   if(!isEmpty(bean.logo)){
			   FinalBitmap.create(activity).display(cacheView.imageOne,"http://www.logo-host.example/default/people/user/logo/download?file="+bean.logo);
			   Log.i("aa", "http://www.logo-host.example/default/people/user/logo/download?file="+bean.logo+"<<<imagepath");
		   }else{
			   cacheView.imageOne.setImageResource(R.drawable.list_home_image_ic);
		   }
		}catch(Exception e){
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
		Intent intent=new Intent();
		// Only the layout l1 is handled; a click on the rating bar, which has the same listener,
		// matches no case and does nothing.
		switch (v.getId()) {
		case R.id.l1:
			UserBean bean=(UserBean)v.getTag();
			intent.setClass(activity, EvaluationListActivity.class);
			intent.putExtra("intentkey_1", bean.code);
			activity.startActivity(intent);
			break;
		}
	}
}
