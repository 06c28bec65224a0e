/*
 * Shows each J_bean as a row with the coins earned and the time between its dateJoined and
 * dateUpdate as days, hours and minutes. getView parses both timestamps with fromattime, subtracts
 * them in j_time and formats the difference with Timeformat, which builds its padded parts in the
 * shared Mstr and Hstr fields. Row clicks use the bean passed to setskill, not the row's own bean,
 * so setskill must be called before a row is tapped.
 */
package com.evvenix.fy_gyob.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.util.Sharedpreference;
import com.evvenix.fy_gyob.EvaluationActivity;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeAdpter extends PAdapter implements View.OnClickListener{
	private CacheView cacheView;
	private J_bean Jbean; 
	String Mstr;
	String Hstr;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=activity.getLayoutInflater().inflate(R.layout.text_trand_ui_item, null);
			cacheView=new CacheView();
			cacheView.textview1=(TextView)convertView.findViewById(R.id.name);
			cacheView.textview2=(TextView)convertView.findViewById(R.id.change_);
			cacheView.R1=(RelativeLayout)convertView.findViewById(R.id.r1);
			convertView.setTag(cacheView);
		}else{
			cacheView=(CacheView)convertView.getTag();
		}
		try {
			J_bean bean=(J_bean)data.get(position);
			cacheView.textview1.setText("获得公益币: "+bean.money+"        交换用时:  "+j_time(fromattime(bean.dateUpdate),fromattime(bean.dateJoined)));
			j_time(fromattime(bean.dateUpdate),fromattime(bean.dateJoined));
			cacheView.R1.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r1:
			int userid=Sharedpreference.getinitstance(activity).getint("IdValueKey");
			// The evaluation screen opens only when the stored user id differs from the trade's
			// updater; otherwise the click does nothing.
			if(userid!=Jbean.trade.updater)	{
				Intent intent=new Intent();
				intent.putExtra("intentkey_1",Jbean);
				intent.setClass(activity,EvaluationActivity.class);
				activity.startActivity(intent);
			}
			break;
		}
	}
	private String j_time(long jx_time,long jy_time){
		long time=jx_time-jy_time;
		return Timeformat(time);
	}
	
	/**
	 * Parses with the pattern yyyy-MM-dd HH:mm:ss in the default time zone; a string that does not
	 * match throws ParseException, which getView catches, leaving the row's text unchanged.
	 */
	private long fromattime(String time) throws ParseException{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date xdata=format.parse(time);
		return xdata.getTime();
	}
	
	/**
	 * Worked example: 90,061,000 ms gives day 1, hour 1 and minute 1, returned as "1:01 : 01";
	 * under one day the day part is dropped, giving "01 : 01".
	 */
	public String Timeformat(long time){
		long day=time/(1000*3600*24);//天
		long hour=(time-day*24*3600*1000)/(1000*3600);//时
		long mm=(time-day*24*3600*1000-hour*3600*1000)/(1000*60);
		if(mm<10){
			Mstr="0"+mm;
		}else{
			Mstr=""+mm;	
		}
		if(hour<10){
			Hstr="0"+hour;
		}else{
			Hstr=""+hour;	
		} 
		if(day!=0){
			return day+":"+Hstr+" : "+Mstr;
		}else{
		    return Hstr+" : "+Mstr;
		}
	}
	
	public void setskill(J_bean jbean){
		this.Jbean=jbean;
	}
}
