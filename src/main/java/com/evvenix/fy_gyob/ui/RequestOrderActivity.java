/*
 * Shows a listing passed in by intent, lets the user pick start and end times, recomputes the
 * total price from the unit price and the span, and submits an order to the server. onCreate reads
 * the J_bean extra, then findview fills the views from it and calls disprice for the first total.
 * The time pickers call back into OnbackChangeListener, which checks the range, reverts to the
 * bean's dates on a bad range, and reprices. On submit, NEED listings and non-currency trade modes
 * go straight to create, while RMB and DUMMY offers first go through wealth, which calls create
 * only when the balance covers the price. j_MarkBean and the time and price text views are the
 * state all these steps read and write.
 */
package com.evvenix.fy_gyob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.BackBean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.ChoiceTimeDialogUtit;
import com.evvenix.fy_gyob.trp.OnBackTimeChangeListener;
import com.evvenix.fygyob.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the back, time and submit views, and as the listener the
 * time dialogs report back to.
 */
public class RequestOrderActivity extends BaseActivity implements View.OnClickListener,OnBackTimeChangeListener{
	private TextView Tview=null;
	/**内容布局*/
	private RatingBar ratbarview=null;
	/**
	 * Content area that findview makes visible, while the l2 area is hidden.
	 */
	private LinearLayout l1=null;
	private TextView EndtimeView=null;
	private TextView StarttimeView=null;
	/**总价钱*/
	private TextView priceView=null;
	/**单价*/
	private TextView Price_DanView=null;
	/**价格单位*/
	private TextView Price_UnitView=null;
	/**币种*/
	private TextView JPrice_UnitView=null;
	private int skillId;
	/**
	 * The listing being ordered. Its beginDate and endDate are also the values the time views fall
	 * back to when a picked range is rejected.
	 */
	private J_bean j_MarkBean=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		((FYApplication)getApplication()).addactivity(this);
		// The listing arrives as a serializable extra under intentkey_1.
		if(getIntent().hasExtra("intentkey_1")){
			j_MarkBean=(J_bean) getIntent().getSerializableExtra("intentkey_1");
		}
		else {
			j_MarkBean=new J_bean();
		}
		// The layout must be set before findview, because findViewById looks up views in it.
		setContentView(R.layout.request_order_ui);
		skillId=j_MarkBean.id;
		findview(j_MarkBean);
	}
	private void findview(J_bean bean){
		/**返回布局*/
		ImageView BackView=(ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);
		Tview=(TextView) findViewById(R.id.title);
		Tview.setText("发起订单");
		/**内容布局*/
		ImageView  headImage=(ImageView) findViewById(R.id.imagehead);
		TextView name=(TextView) findViewById(R.id.name);
		TextView age=(TextView) findViewById(R.id.n_1);
		ImageView sex=(ImageView) findViewById(R.id.n_2);
		TextView distance=(TextView) findViewById(R.id.n_3);
		TextView provider_skill=(TextView) findViewById(R.id.provider_skill);
		TextView address=(TextView) findViewById(R.id.address);
		// The view with id "time" holds the end time and the one with id "date" holds the start
		// time. onClick relies on the same mapping.
		EndtimeView=(TextView) findViewById(R.id.time);
		StarttimeView=(TextView) findViewById(R.id.date);
		priceView=(TextView) findViewById(R.id.price);
		Price_UnitView=(TextView) findViewById(R.id.jprice_unit);
		JPrice_UnitView=(TextView) findViewById(R.id.jprice_unit_);
		Price_DanView=(TextView) findViewById(R.id.price_dan);
		ratbarview=(RatingBar) findViewById(R.id.ratingBar1);
		l1=(LinearLayout) findViewById(R.id.l1);
		LinearLayout l2=(LinearLayout) findViewById(R.id.l2);
		Button cancle=(Button) findViewById(R.id.cancle);
		Button accept=(Button) findViewById(R.id.accept);
		Button refuse=(Button) findViewById(R.id.refuse);
		cancle.setOnClickListener(this);
		StarttimeView.setOnClickListener(this);
		EndtimeView.setOnClickListener(this);
		name.setText(bean.creator.name);
		age.setText(""+bean.creator.age);
		// tradeMode picks the labels. RMB and DUMMY show the unit price with a per-day, per-hour
		// or per-order unit. FREE shows a fixed label and EXCHANGE shows the exchange category.
		// The unit price put in priceView here is replaced by the span-based total when disprice
		// runs at the end of findview.
		if(bean.tradeMode.equals("RMB")){
			if(bean.priceUnit.equals("DAY")){
				priceView.setText(bean.unitPrice+"");
				Price_DanView.setText(bean.unitPrice+"");
				Price_UnitView.setText("友益币/天");
				JPrice_UnitView.setText("友益币");
			}
			else if(bean.priceUnit.equals("HOUR")){
				priceView.setText(bean.unitPrice+"");
				Price_DanView.setText(bean.unitPrice+"");
				Price_UnitView.setText("友益币/小时");
				JPrice_UnitView.setText("友益币");
			}
			else if(bean.priceUnit.equals("ORDER")){
				priceView.setText(bean.unitPrice+"");
				Price_DanView.setText(bean.unitPrice+"");
				Price_UnitView.setText("友益币/单");
				JPrice_UnitView.setText("友益币");
			}
			
		}
		else if(bean.tradeMode.equals("FREE")){
			priceView.setText("公益");
			Price_DanView.setText("公益");
		}
		else if(bean.tradeMode.equals("EXCHANGE")){
			Price_DanView.setText(bean.exchangeCategory+"");
			priceView.setText(bean.exchangeCategory);
		}
		else if(bean.tradeMode.equals("DUMMY")){
			if(bean.priceUnit.equals("DAY")){
				priceView.setText(bean.unitPrice+"");
				Price_UnitView.setText("公益币/天");
				JPrice_UnitView.setText("公益币");
				Price_DanView.setText(bean.unitPrice+"");
			}
			else if(bean.priceUnit.equals("HOUR")){
				priceView.setText(bean.unitPrice+"");
				Price_DanView.setText(bean.unitPrice+"");
				Price_UnitView.setText("公益币/小时");
				JPrice_UnitView.setText("公益币");
			}
			else if(bean.priceUnit.equals("ORDER")){
				Price_DanView.setText(bean.unitPrice+"");
				priceView.setText(bean.unitPrice+"");
				Price_UnitView.setText("公益币/单");
				JPrice_UnitView.setText("公益币");
			}
		}
		distance.setText(bean.distance/1000+"");
		ratbarview.setRating(bean.creator.score);
		ratbarview.setIsIndicator(true);
		// A sex of 0 picks the woman icon, and any other value picks the man icon.
		if(bean.creator.sex==0){
			sex.setImageResource(R.drawable.black_woman);
		}
		else {
			sex.setImageResource(R.drawable.black_man);
		}
		provider_skill.setText(bean.category);
		address.setText(bean.address);
		// These strings must be in yyyy-MM-dd HH:mm for disprice to parse them. Otherwise its
		// ParseException is caught and priceView keeps the unit price.
		StarttimeView.setText(bean.beginDate);
		EndtimeView.setText(bean.endDate);
		if(isEmpty(bean.creator.logo)){
			headImage.setImageResource(R.drawable.head_icon);
		}
		else {
			// The logo value is sent as the file query parameter of the download endpoint.
			FinalBitmap.create(this).display(headImage, "http://www.appserver.example/default/people/user/logo/download?file="+bean.creator.logo);
		}
		l1.setVisibility(View.VISIBLE);
		l2.setVisibility(View.GONE);
		disprice();
		// The cancle button is relabelled and acts as the submit button, which onClick handles
		// under R.id.cancle.
		cancle.setText("发起订单");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.time:
			// A new dialog is made on each tap. It writes the picked time into the given view and
			// reports back through OnbackChangeListener.
			ChoiceTimeDialogUtit endDialog=new ChoiceTimeDialogUtit();
			endDialog.choiceTime(EndtimeView, this);
			endDialog.setOnBackTimeChangeListener(this);
			break;
		case R.id.date:
			ChoiceTimeDialogUtit startDialog=new ChoiceTimeDialogUtit();
			startDialog.choiceTime(StarttimeView, this);
			startDialog.setOnBackTimeChangeListener(this);
			break;
		case R.id.cancle:
			// Submission sends whatever times and price are shown at the moment of the tap.
			String beginDate=StarttimeView.getText().toString().trim();
			String endDate=EndtimeView.getText().toString().trim();
			String totalPrice=priceView.getText().toString().trim();
			// Text that is not all digits, such as the FREE label or an exchange category, is sent
			// as "0". An empty string matches [0-9]* and is sent unchanged.
			if(!isNumeric(totalPrice)) totalPrice="0";
			// NEED listings skip the balance check.
			if(j_MarkBean.type.equals("NEED")){
				create(j_MarkBean.id,totalPrice, beginDate, endDate);
			}
			else {
				if(j_MarkBean.tradeMode.equals("RMB")||j_MarkBean.tradeMode.equals("DUMMY")){
					wealth(j_MarkBean.id, totalPrice, beginDate, endDate,j_MarkBean.tradeMode);
				}
				else {
					create(j_MarkBean.id, totalPrice, beginDate, endDate);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 两个日期相差的天数
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static long minusDate(String date1,String date2){
		// Parses only the date part and returns whole days from date2 to date1, truncated toward
		// zero. The result is negative when date1 is earlier, and 0 when either string fails to
		// parse.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		long l=0;
		try {
			l= (df.parse(date1).getTime() - df.parse(date2).getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
		}
		return l;
	}
	/**   
	 * 利用正则表达式判断字符串是否是数字  
	 * @param str  
	 * @return  
	 */ 
	public static boolean isNumeric(String str){ 
		// Only digits match, so "120" passes while "-5" and "12.5" fail. The pattern is compiled
		// again on every call.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches(); 
	} 
	/**
	 * Shows a blocking progress bar, then posts the skill id, money and both dates as form fields.
	 * The client header carries the value stored under UUIDkey.
	 */
	private void create(int skill,String money,String beginDate,String endDate){
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
		FinalHttp fh=new FinalHttp();
		fh.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		AjaxParams params=new AjaxParams();
		params.put("skill", skill+"");
		params.put("money", money+"");
		params.put("beginDate", beginDate+"");
		params.put("endDate", endDate+"");
		// On code 200 it opens OrderActivity and closes this screen. Codes 302 and 303 send the
		// user to LoginActivity. Any other code shows the server's content text. A body that
		// cannot be parsed shows the parse-error toast instead.
		fh.post("https://www.appserver.example/json/cooperate/trade/create",params,new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(RequestOrderActivity.this,R.string.get_user_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ReturnBean basebean;
				try {
					basebean = JSON.parseObject(t.toString(), ReturnBean.class);
					Intent intent=new Intent();
					switch (basebean.code) {
					case 200:
						intent.setClass(RequestOrderActivity.this, OrderActivity.class);
						startActivity(intent);
						uifinish(RequestOrderActivity.this);
						break;
					case 303:
					case 302:
						intent.setClass(RequestOrderActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
						break;
					default:
						ToastUtil.showToast(RequestOrderActivity.this, basebean.content, 2000);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(RequestOrderActivity.this, R.string.parse_json_err, 2000);
				}
				super.onSuccess(t);
			}
		});
	}
	/**
	 * 查看财富值
	 */
	private void wealth(final int skill,final String money,final String beginDate,final String endDate,final String type){
		// Fetches the user's balances first and calls create only when the balance for the given
		// trade mode is at least the price.
		ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
		FinalHttp fh=new FinalHttp();
		fh.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		fh.get("https://www.appserver.example/json/cooperate/mobile/wealth",new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(RequestOrderActivity.this,R.string.get_user_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				BackBean basebean;
				Intent intent=null;
				try {
					intent=new Intent();
					basebean = JSON.parseObject(t.toString(), BackBean.class);
					switch (basebean.code) {
					case 200:
						if(type.equals("RMB")){
							int rmb=basebean.content.rmb;
							// Example: rmb 50 against money "120" opens AmountRichActivity with 50
							// as intentkey_1, while rmb 200 goes on to create. parseInt throws on
							// "" or on a value beyond int range, and the catch below turns that
							// into the parse-error toast.
							if(rmb<Integer.parseInt(money)){
								intent.setClass(RequestOrderActivity.this, AmountRichActivity.class);
								intent.putExtra("intentkey_1",rmb);
								startActivity(intent);
							}
							else {
								create(j_MarkBean.id, money, beginDate, endDate);
							}
						}
						else {
							int dummy=basebean.content.dummy;
							if(dummy<Integer.parseInt(money)){
								ToastUtil.showToast(RequestOrderActivity.this, "您的公益币不够,请先去赚取足够的公益币", 2000);
							}
							else {
								create(j_MarkBean.id, money, beginDate, endDate);
							}
						}
						break;
					case 303:
					case 302:
						intent.setClass(RequestOrderActivity.this, LoginActivity.class);
						startActivity(intent);
						uifinish(RequestOrderActivity.this);
						break;
					default:
						// The raw body is parsed again with org.json to read content. If that
						// field is missing, getString throws JSONException, which the catch below
						// handles.
						JSONObject obj=new JSONObject(t.toString());
						ToastUtil.showToast(RequestOrderActivity.this, obj.getString("content"), 2000);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(RequestOrderActivity.this, R.string.parse_json_err, 2000);
				}
				super.onSuccess(t);
			}
		});
	}
	@Override
	public void OnbackChangeListener(String time) {
		// The time argument is not used. Both views are read again, since the dialog has already
		// written the picked value into one of them.
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String starttime=StarttimeView.getText().toString();
		String endtime=EndtimeView.getText().toString();
		try {
			// An end before the start, or an end already past, resets both views to the bean's
			// dates and reprices them, so the shown price always matches the shown times.
			if(df.parse(endtime).getTime()<df.parse(starttime).getTime()){
				ToastUtil.showToast(this, "结束时间需要在开始时间之后", 2000);
				StarttimeView.setText(j_MarkBean.beginDate);
				EndtimeView.setText(j_MarkBean.endDate);
				disprice();
				return;
			}
			else if(df.parse(endtime).getTime()<System.currentTimeMillis()){
				ToastUtil.showToast(this, "邀约时间必须在当前时间之后", 2000);
				StarttimeView.setText(j_MarkBean.beginDate);
				EndtimeView.setText(j_MarkBean.endDate);
				disprice();
				return;
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			long starttimel=df.parse(starttime).getTime();
			long endtimel=df.parse(endtime).getTime();
			long chatime=endtimel-starttimel;
			Log.i("aa", chatime+"<<<<chatime");
			Log.i("aa", chatime/1000+"<<<<SS");
			Log.i("aa", chatime/1000/60/60/24+"<<<<hh");
			Log.i("aa", chatime/1000/60/60+"<<<<MM");
			if(j_MarkBean.tradeMode.equals("RMB")){
				if(j_MarkBean.priceUnit.equals("DAY")){
					priceView.setText(j_MarkBean.unitPrice+"");
					// Partial days round up. For a 25-hour span, 90,000,000 ms divided by
					// 86,400,000 is about 1.04, which gives 2 days, so a unit price of 30 shows
					// 60.
					int day=(int) Math.ceil(chatime/(1000*60*60*24.0));
					priceView.setText(j_MarkBean.unitPrice*day+"");
				}
				else if(j_MarkBean.priceUnit.equals("HOUR")){
					// Partial hours round up. A 90-minute span is 1.5 hours, which gives 2.
					int hour=(int) Math.ceil(chatime/(1000*60*60.0));
					priceView.setText(j_MarkBean.unitPrice*hour+"");
				}
				else if(j_MarkBean.priceUnit.equals("ORDER")){
					priceView.setText(j_MarkBean.unitPrice+"");
				}
				
			}
			else if(j_MarkBean.tradeMode.equals("FREE")){
				priceView.setText("公益");
			}
			else if(j_MarkBean.tradeMode.equals("EXCHANGE")){
				priceView.setText(j_MarkBean.exchangeCategory);
			}
			else if(j_MarkBean.tradeMode.equals("DUMMY")){
				if(j_MarkBean.priceUnit.equals("DAY")){
					int day=(int) Math.ceil(chatime/(1000*60*60*24.0));
					priceView.setText(j_MarkBean.unitPrice*day+"");
				}
				else if(j_MarkBean.priceUnit.equals("HOUR")){
					int hour=(int) Math.ceil(chatime/(1000*60*60.0));
					priceView.setText(j_MarkBean.unitPrice*hour+"");
				}
				else if(j_MarkBean.priceUnit.equals("ORDER")){
					priceView.setText(j_MarkBean.unitPrice+"");
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the same price computation as OnbackChangeListener but without checking the range. It
	 * is called on first display and after a rejected pick. FREE, EXCHANGE and ORDER ignore the
	 * span. An unknown tradeMode or priceUnit leaves priceView as it was.
	 */
	private void disprice(){
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String starttime=StarttimeView.getText().toString();
		String endtime=EndtimeView.getText().toString();
		try {
			long starttimel=df.parse(starttime).getTime();
			long endtimel=df.parse(endtime).getTime();
			long chatime=endtimel-starttimel;
			Log.i("aa", chatime+"<<<<chatime");
			Log.i("aa", chatime/1000+"<<<<SS");
			Log.i("aa", chatime/1000/60/60/24+"<<<<hh");
			Log.i("aa", chatime/1000/60/60+"<<<<MM");
			if(j_MarkBean.tradeMode.equals("RMB")){
				if(j_MarkBean.priceUnit.equals("DAY")){
					priceView.setText(j_MarkBean.unitPrice+"");
					// The span is divided by a double, so Math.ceil sees the fractional day rather
					// than a truncated long.
					int day=(int) Math.ceil(chatime/(1000*60*60*24.0));
					priceView.setText(j_MarkBean.unitPrice*day+"");
				}
				else if(j_MarkBean.priceUnit.equals("HOUR")){
					int hour=(int) Math.ceil(chatime/(1000*60*60.0));
					priceView.setText(j_MarkBean.unitPrice*hour+"");
				}
				else if(j_MarkBean.priceUnit.equals("ORDER")){
					priceView.setText(j_MarkBean.unitPrice+"");
				}
				
			}
			else if(j_MarkBean.tradeMode.equals("FREE")){
				priceView.setText("公益");
			}
			else if(j_MarkBean.tradeMode.equals("EXCHANGE")){
				priceView.setText(j_MarkBean.exchangeCategory);
			}
			else if(j_MarkBean.tradeMode.equals("DUMMY")){
				if(j_MarkBean.priceUnit.equals("DAY")){
					int day=(int) Math.ceil(chatime/(1000*60*60*24.0));
					priceView.setText(j_MarkBean.unitPrice*day+"");
				}
				else if(j_MarkBean.priceUnit.equals("HOUR")){
					int hour=(int) Math.ceil(chatime/(1000*60*60.0));
					priceView.setText(j_MarkBean.unitPrice*hour+"");
				}
				else if(j_MarkBean.priceUnit.equals("ORDER")){
					priceView.setText(j_MarkBean.unitPrice+"");
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
