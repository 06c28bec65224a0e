/*
 * Lists the evaluations for the user whose id arrives in the launching Intent, loading them 20 at
 * a time. findview wires the adapter and two list listeners, and it also starts the first load.
 * Reaching the bottom requests the current xpage. A pull-down resets xpage to 1, turns bottom
 * loading back on and reloads. Only a handled 200 response advances xpage, so after a failure the
 * next attempt asks for the same page again.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;
import com.evvenix.fy_gyob.adpter.EvaluationAdpter;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.EvaluationBean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fygyob.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class EvaluationListActivity extends BaseActivity implements View.OnClickListener{
	
	private DropDownListView listview;
	private List<J_bean> data=new ArrayList<J_bean>();
	private EvaluationAdpter adpter;
	/**
	 * Next page to request. It moves forward only after a 200 response has been handled.
	 */
	private int xpage=1;
	private static final int listsize=20;
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication)getApplication()).addactivity(this);
		// The id is appended to the query as is. A missing extra is concatenated as the text null.
		userid=getIntent().getStringExtra("intentkey_1");
		setnotififull();
		setContentView(R.layout.we_can_manager_ui);
		findview();
	}
	
	/**
	 * 初始化控件
	 */
	private void findview() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title)).setText(R.string.evaluation_muen);
		listview=(DropDownListView) findViewById(R.id.list);
		adpter=new EvaluationAdpter();
		adpter.setactivity(this);
		adpter.setdata(data);
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(adpter);
		// The first page is requested during setup, before the bottom and drop-down listeners
		// below are attached.
		initdata(xpage);
		listview.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for whatever page xpage currently holds, so a retry after a failed load
				// repeats that page.
				initdata(xpage);
			}
		});
		listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			
			@Override
			public void onDropDown() {
				// A refresh starts over from page 1 and re-enables bottom loading in case an
				// earlier short page switched it off.
				xpage=1;
				listview.setOnBottomStyle(true);
				initdata(xpage);
			}
		});
		listview.setFooterDefaultText("加载....");
	}

	/**
	 * 请求网络数据
	 * @param page 请求第几页
	 * 
	 */
	private void initdata(final int page) {
		// Without a connection, only a toast is shown and no request is sent.
		if(!(NetWorkUtil.getinitstance().isnetnow(EvaluationListActivity.this))){
			ToastUtil.showToast(this, R.string.net_false, 2000);
		}else{
			Sharedpreference.getinitstance(this).getstring("CodeValueKey");
			FinalHttp http=new FinalHttp();
			String path="http://www.app-server.example/json/cooperate/mobile/evaluates?__page="+page+"&__size="+listsize+"&user="+userid;
			Log.i("home", path);
			http.get(path,new AjaxCallBack<Object>() {
	
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(EvaluationListActivity.this,R.string.get_data_false, 2000);
					// Both list indicators are reset on failure so the user can pull or scroll
					// again to retry.
					listview.onDropDownComplete();
					listview.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}
	
				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString());
					try {
						ReturnBean jbean=JSON.parseObject(t.toString(), ReturnBean.class);
						switch (jbean.code) {
						case 200:
							// Rows in this list are parsed as EvaluationBean.
							List<EvaluationBean> jcontent=JSONArray.parseArray(jbean.content, EvaluationBean.class);
							// Page 1 replaces the adapter's rows, and any later page is appended
							// to them.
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
							if(jcontent.size()<listsize){
								listview.setOnBottomStyle(false);
							}
							listview.setFooterDefaultText("加载完成");
							listview.onDropDownComplete();
							listview.onBottomComplete();
							// For example, after page 1 returns 20 rows, xpage becomes 2. If page
							// 2 then returns 7 rows, they are appended, bottom loading stops and
							// xpage becomes 3.
							xpage++;
							break;
						// Both 302 and 303 send the user to the login screen.
						case 302:
						case 303:
							Intent intent =new Intent();
							intent.setClass(EvaluationListActivity.this, LoginActivity.class);
							startActivity(intent);
							break;
						default:
							// The inner try keeps a failure while showing the error field from
							// reaching the outer parse-error toast.
							try {
								ToastUtil.showToast(EvaluationListActivity.this, jbean.error.toString(), 2000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
	
					} catch (Exception e) {
						ToastUtil.showToast(EvaluationListActivity.this, R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
					// The indicators are reset here as well, so non-200 codes and parse errors
					// also end the loading state.
					listview.onDropDownComplete();
					listview.onBottomComplete();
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
