/*
 * Shows each J_bean in a list as a row whose single text view holds the bean's name, keeping the
 * row's view lookup in a CacheView stored as the recycled view's tag.
 */
package com.evvenix.fy_gyob.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

public class PushTypeAdpter extends PAdapter{
	
	private CacheView cacheview;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// TextView is found once; later rows reuse that lookup.
		if(convertView==null){
			convertView=activity.getLayoutInflater().inflate(R.layout.push_type_item_ui, null);
			cacheview=new CacheView();
			cacheview.textview1=(TextView)convertView.findViewById(R.id.textView1);
			convertView.setTag(cacheview);
		}else{
			cacheview=(CacheView)convertView.getTag();
		}
		J_bean bean=(J_bean)data.get(position);
		cacheview.textview1.setText(bean.name);
		return convertView;
	}

}
