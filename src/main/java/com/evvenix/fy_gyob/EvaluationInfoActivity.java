/*
 * Shows one item's details above a list of its evaluations. The J_bean arrives serialized in the
 * launching Intent and fills a header view placed above the list. Its id is sent as the skill
 * parameter of a paged GET, and the returned rows go into the list adapter. onCreate must run
 * findview before setdata, because setdata writes into the header views and rating bar that
 * findview looks up. The response handler replaces the adapter's rows for page 1 and appends them
 * for later pages, then switches off bottom loading once a page comes back short.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.EvalationInfoAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class EvaluationInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private DropDownListView listview;
	private RatingBar ratingbar_1;
	/**
	 * List handed to the adapter at setup. After a first-page response the adapter holds the
	 * parsed list instead, so rows should be read through adpter.getdata().
	 */
	private List<J_bean> data=new ArrayList<J_bean>();
	private EvalationInfoAdpter adpter;
	private TextView type_contentView;
	private TextView service_contentView;
	private TextView title_contentView;
	private ImageView HeadImageView;
	private TextView NametView;
	private TextView CodeView;
	private TextView Service_MonyeView;
	private TextView Service_TimeView;
	private TextView _contentView;
	/**
	 * Page number sent with the request. A value of 1 tells the response handler to replace the
	 * rows rather than append to them.
	 */
	private int page=1;
	/**
	 * Rows requested per page. A response shorter than this is taken as the last page.
	 */
	private static final int listsize=20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication)getApplication()).addactivity(this);
		// requestWindowFeature has to come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The caller must put a J_bean under this key. Without it, setdata and initdata
		// dereference null.
		J_bean jbean=(J_bean)getIntent().getSerializableExtra("intentkey_1");
		setnotififull();
		setContentView(R.layout.we_can_manager_ui);
		findview();
		setdata(jbean);
		initdata(page,jbean.id);
	}
	
	/**
	 * 初始化控件
	 */
	private void findview() {
		Sharedpreference.getinitstance(this).getstring("NameValueKey");
		listview=(DropDownListView) findViewById(R.id.list);
		View HeadView= getLayoutInflater().inflate(R.layout.evaluation_info_ui, null);
		// The header is attached before setAdapter, which older ListView versions require. The
		// details then scroll together with the evaluation rows.
		listview.addHeaderView(HeadView);
		type_contentView=(TextView) HeadView.findViewById(R.id.type_content);
		service_contentView=(TextView) HeadView.findViewById(R.id.service_content);
		title_contentView=(TextView) HeadView.findViewById(R.id.title_content);
		HeadImageView=(ImageView) HeadView.findViewById(R.id.imageView1);
		NametView=(TextView) HeadView.findViewById(R.id.name);
		CodeView=(TextView) HeadView.findViewById(R.id.code);
		
		Service_MonyeView=(TextView) HeadView.findViewById(R.id.service_monye);
		Service_TimeView=(TextView) HeadView.findViewById(R.id.service_time);
		_contentView=(TextView) HeadView.findViewById(R.id.content_);
		
		// The rating bar comes from the activity layout, not the header. setIsIndicator makes it
		// display-only, so the user cannot change the score.
		ratingbar_1=(RatingBar) findViewById(R.id.ratingBar1);
		ratingbar_1.setNumStars(5);
		ratingbar_1.setIsIndicator(true);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title)).setText(R.string.evaluation_muen);
		adpter=new EvalationInfoAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		// Bottom loading is on and pull-down refresh is off. The bottom style is switched off
		// later, when a page comes back short.
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		
	}
	
	/**
	 * 赋值
	 * @param jbean
	 */
	private void setdata(J_bean jbean) {
		// pay selects one of three hints: FREE, RMB, or any other value, which falls to the third.
		// A null pay throws here.
		if(jbean.pay.equals("FREE")){
			service_contentView.setHint(R.string.pay_type_free_str);
		}else if(jbean.pay.equals("RMB")){
			service_contentView.setHint(R.string.pay_type_monye_str);
		}else{
			service_contentView.setHint(R.string.pay_type_dummy_str);
		}
		type_contentView.setHint(jbean.profession);
		title_contentView.setHint(jbean.title);
		_contentView.setHint(getResources().getString(R.string.content__str)+"    "+jbean.content);
		// When a logo name is set, the image is fetched from the server with that name as the file
		// parameter. Otherwise the bundled default head icon is shown.
		if(!isEmpty(jbean.creator.logo)){
			FinalBitmap.create(this).display(HeadImageView, "http://www.app-server.example/default/people/user/logo/download?file="+jbean.creator.logo);
		}else{
			HeadImageView.setImageResource(R.drawable.head_icon);
		}
		NametView.setText(jbean.creator.name);
		CodeView.setHint(jbean.dateJoined);
		// Appending an empty string turns the value into text. This makes setHint take its
		// CharSequence overload instead of treating a number as a resource id.
		Service_MonyeView.setHint(jbean.money+"");
		Service_TimeView.setHint(jbean.dateScope+"");

		// Halves the score for the five-star bar; for example, a score of 8 shows 4 stars.
		ratingbar_1.setRating(jbean.score/2);
	}
	
	/**
	 * 请求网络数据
	 * 
	 */
	private void initdata(final int page,int skillid) {
		// Without a connection, only a toast is shown and no request is sent.
		if(!(NetWorkUtil.getinitstance().isnetnow(EvaluationInfoActivity.this))){
			ToastUtil.showToast(this, R.string.net_false, 2000);
		}else{
			FinalHttp http=new FinalHttp();
			// The stored UUID is sent in the client header of the request.
			http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			String path="https://www.app-server.example/cooperate/mobile/skill/evaluates?__page="+page+"&__size="+listsize+"&skill="+skillid;
			Log.i("home", path);
			http.get(path,new AjaxCallBack<Object>() {
	
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(EvaluationInfoActivity.this,R.string.get_data_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}
	
				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString());
					try {
						ReturnBean jbean=JSON.parseObject(t.toString(), ReturnBean.class);
						// Only 200 fills the list. 303 opens the login screen, and any other code
						// shows the server's error text.
						switch (jbean.code) {
						case 200:
							List<J_bean> jcontent=JSONArray.parseArray(jbean.content, J_bean.class);
							// Page 1 swaps in the new list, and any other page appends to the
							// adapter's current list. For example, 20 rows from page 1 followed by
							// 5 rows from page 2 leaves 25 rows.
							switch (page) {
							case 1:
								adpter.setdata(jcontent);
								adpter.notifyDataSetChanged();
								break;

							default:
								adpter.getdata().addAll(jcontent);
								adpter.notifyDataSetChanged();
								break;
							}
							// Fewer than 20 rows, for example 13, means there is no further page,
							// so bottom loading is turned off.
							if(jcontent.size()<listsize){
								listview.setOnBottomStyle(false);
							}
							listview.setFooterDefaultText("加载完成");
							// Both completion calls reset the list's pull-down and bottom
							// indicators after a load.
							listview.onDropDownComplete();
							listview.onBottomComplete();
							break;
						case 303:
							Intent intent =new Intent();
							intent.setClass(EvaluationInfoActivity.this, LoginActivity.class);
							startActivity(intent);
							break;
	
						default:
							// The inner try keeps a failure while showing the error field from
							// reaching the outer parse-error toast.
							try {
								ToastUtil.showToast(EvaluationInfoActivity.this, jbean.error.toString(), 2000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
	
					} catch (Exception e) {
						// Any failure while parsing the body or building the rows ends here.
						ToastUtil.showToast(EvaluationInfoActivity.this, R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
					super.onSuccess(t);
				}
	
			});
		}
	}



	@Override
	public void onClick(View v) {
		// Only the back button is handled; every other view id is ignored.
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		default:
			break;
		}
	}
}
