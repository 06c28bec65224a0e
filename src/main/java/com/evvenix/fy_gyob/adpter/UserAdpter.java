/*
 * Lists UserBean entries as rows showing the name, grade, a sex icon, the mutual value with a km
 * suffix and a logo loaded from a URL built from the logo field. getView keeps the row's views in
 * a CacheView tag and puts the bean on layout l1 as its tag. onClick reads that bean back and
 * opens ChatActivity with its code as userId and its name as username.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.Sharedpreference;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class UserAdpter extends PAdapter implements View.OnClickListener{

	private CacheView cacheView;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 if(convertView==null){
			 convertView=activity.getLayoutInflater().inflate(R.layout.user_item_ui, null);
			 cacheView=new CacheView();
			 cacheView.textview1=(TextView)convertView.findViewById(R.id.text1);
			 cacheView.L1=(LinearLayout)convertView.findViewById(R.id.l1);
			 cacheView.textview2=(TextView)convertView.findViewById(R.id.age);
			 cacheView.TOne=(TextView)convertView.findViewById(R.id.textView2);
			 cacheView.textview3=(TextView)convertView.findViewById(R.id.text3);
			 cacheView.textview4=(TextView)convertView.findViewById(R.id.text4);
			 cacheView.imageOne=(ImageView)convertView.findViewById(R.id.imageview);
			 cacheView.T1=(TextView)convertView.findViewById(R.id.sex);
			 cacheView.T2=(TextView)convertView.findViewById(R.id.num);
			 convertView.setTag(cacheView);
		 }else{
			 cacheView=(CacheView)convertView.getTag();
		 }
		 // A failure while binding is printed and the row is still returned, keeping whatever the
		 // failed step had not yet overwritten from the row's previous item.
		 try{
		 UserBean bean=(UserBean)data.get(position);
		 cacheView.L1.setTag(bean);
		 cacheView.L1.setOnClickListener(this);
		 cacheView.textview1.setText(bean.name);
		 cacheView.textview2.setText(bean.grade+"");
		 // A sex of 0 selects the first icon; any other value, not only 1, selects the second.
		 if(bean.sex==0){
			 cacheView.T1.setBackgroundResource(R.drawable.icon_sex_b_1);
		 }else{
			 cacheView.T1.setBackgroundResource(R.drawable.icon_sex_b_2);
		 }
		 // mutual is shown as it is with km appended, so 3 displays as 3km.
		 cacheView.T2.setText(bean.mutual+"km");
		 // An empty logo resets the image to the placeholder so that a recycled row does not keep
		 // another user's picture.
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
		switch (v.getId()) {
		case R.id.l1:
			Sharedpreference.getinitstance(activity).getstring("CodeValueKey");
			// The bean comes from the tag set in getView, so the chat opens for the row that was
			// tapped even when rows are recycled.
			UserBean bean=(UserBean)v.getTag();
			 intent.putExtra("userId", bean.code);
	         intent.putExtra("username", bean.name);
		     intent.setClass(activity, ChatActivity.class);
		     activity.startActivity(intent);
			break;
		}
	}
}
