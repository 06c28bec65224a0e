/*
 * Feeds a chat list: each J_bean message becomes a row whose layout and avatar depend on whether
 * its creator's name matches the name given to setusername. getItemViewType and getView use the
 * same test, so a recycled row comes from the matching layout and its cached CacheView holds the
 * right views. Avatars load from a URL built from a logo value, or fall back to a bundled drawable
 * when that value is empty. Until setusername runs, name is null and every message takes the other
 * party's layout.
 */
package com.evvenix.fy_gyob.adpter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.Sharedpreference;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;

public class PmsgAdpter extends PAdapter implements View.OnClickListener{
	
	
	private CacheView cacheView;
	private String name,logo,userlogo;
	@Override
	public int getViewTypeCount() {
		// Two row types: 0 for the user's own messages and 1 for the other party's, so
		// getItemViewType must stay within 0..1.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {// 自己的一种行, 对方的一种行
		return ((J_bean)data.get(position)).creator.name.equals(name) ? 0 : 1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		J_bean bean=(J_bean)data.get(position);
		// A row is inflated only when nothing can be recycled; its views are looked up once and
		// kept in the tag, so reuse skips findViewById.
		if(convertView==null){
			cacheView=new CacheView();
			if(bean.creator.name.equals(name)){
				convertView=activity.getLayoutInflater().inflate(R.layout.chat_fight_item_ui, null);
				cacheView.Image1=(ImageView)convertView.findViewById(R.id.imageview);
				cacheView.textview1=(TextView)convertView.findViewById(R.id.text1);
				cacheView.R1=(RelativeLayout)convertView.findViewById(R.id.r_left);
			}else{
			     convertView=activity.getLayoutInflater().inflate(R.layout.chat_left_item_ui, null);
			     cacheView.Image1=(ImageView)convertView.findViewById(R.id.imageview);
				  cacheView.textview1=(TextView)convertView.findViewById(R.id.text1);
				  cacheView.R2=(RelativeLayout)convertView.findViewById(R.id.r_right);
			}
			convertView.setTag(cacheView);
		}else{
			cacheView=(CacheView)convertView.getTag();
		}
		
		cacheView.textview1.setText(bean.content);
		if(bean.creator.name.equals(name)){
			if(!isEmpty(logo)){
			
				try{
					 // Clearing first keeps a recycled row from showing the previous message's
					 // avatar while the new one loads.
					 cacheView.Image1.setImageDrawable(null);
					 }catch(Exception e){
							e.printStackTrace();
							
						}
				
				 FinalBitmap.create(activity).display(cacheView.Image1,"http://www.logo-host.example/default/people/user/logo/download?file="+logo);
				 Log.i("aa", "http://www.logo-host.example/default/people/user/logo/download?file="+logo+"<<url");
		     }else{
		    	 cacheView.Image1.setImageResource(R.drawable.head_icon);
		     }
		}else{
			 if(!isEmpty(userlogo)){
					try{
						cacheView.Image1.setImageDrawable(null);
						}catch(Exception e){
							e.printStackTrace();
						}
					FinalBitmap.create(activity).display(cacheView.Image1,"http://www.logo-host.example/default/people/user/logo/download?file="+userlogo);
					Log.i("aa","http://www.logo-host.example/default/people/user/logo/download?file="+userlogo+"<<url");
				     }else{
				    	 cacheView.Image1.setImageResource(R.drawable.list_home_image_ic);
				     }
		}
		return convertView;
	}
	
	public void setusername(String username,String userlogo){
		
		this.name=username;
		// The user's own logo comes from shared preferences rather than from a parameter.
		this.logo=Sharedpreference.getinitstance(activity).getstring("LogoValueKey");
		this.userlogo=userlogo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
