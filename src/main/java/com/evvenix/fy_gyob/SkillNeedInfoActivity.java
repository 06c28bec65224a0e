/*
 * Shows the detail page of one skill offer or need. The item passed in under intentkey_1 binds the
 * views, then three requests start: one fetches the full item, one bumps its access count and one
 * fetches the creator's latest review. The detail response is parsed into a J_bean and handed to
 * setdata, which fills the views and chooses the title, price text and visible buttons. setdata
 * also stores the parsed bean as the tag of the evaluation view so onClick can read it later. The
 * J_MarkBean field keeps the intent's item, and that item is what the change, chat and booking
 * screens receive.
 */
package com.evvenix.fy_gyob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.BackBean;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.ui.RequestOrderActivity;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SkillNeedInfoActivity extends BaseActivity implements
		OnClickListener {
	private TextView Tview;
	private ImageView HeadImageView;
	private TextView NametView;
	private TextView sexview;
	private TextView ageview;
	private TextView distanceView;
	private TextView type_nameView;
	private TextView priseView;
	private TextView RecomdView;
	private TextView SkilltypeView;
	private RatingBar ratingbar_1;
	private TextView numunitView;
	private TextView infoview;
	/**
	 * Item from the launching intent, or an empty J_bean when the extra is absent; onCreate reads
	 * its id and creator code, setdata reads its distance, and onClick forwards it to other
	 * screens.
	 */
	private J_bean J_MarkBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		// Window features have to be requested before setContentView, so this stays ahead of the
		// layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏的方法
		setnotififull();
		// 获得intent对象
		if (getIntent().hasExtra("intentkey_1")) {
			J_MarkBean = (J_bean) getIntent().getSerializableExtra("intentkey_1");
		} else {
			J_MarkBean = new J_bean();
		}
		// The layout must be inflated before findview, and findview must run before initskillinfo,
		// because the response callback writes into the view fields that findview assigns.
		this.setContentView(R.layout.skill_need_info_ui);
		// 绑定控件的
		findview(J_MarkBean);
		// 获取技能详情信息的方法.
		initskillinfo(J_MarkBean);
		// 访问计数+1的方法
		initCollent(J_MarkBean.id);
		// 获取用户最新一条评论的信息.
		getuserevaluate(J_MarkBean.creator.code);
	}

	/**
	 * 获取技能详情信息的方法.
	 * 
	 * @param J_MarkBean
	 *            .
	 */
	private void initskillinfo(final J_bean J_MarkBean) {

		// Without a network nothing is requested and no message is shown, so the page keeps the
		// layout's initial content.
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			// 打开进度条.
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",
					true);
			FinalHttp http = new FinalHttp();
			// The query carries the item id plus the longitude and latitude held in MainActivity's
			// static fields.
			String path = "https://www.service.example/json/cooperate/skill/info" + "?id=" + J_MarkBean.id
					+ "&longitude=" + MainActivity.LONGITUDE + "&latitude="
					+ MainActivity.LATITUDE;
			// Sends the stored UUIDkey value as the client header on this request.
			http.addHeader("client",
					Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			http.get(path, new AjaxCallBack<Object>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// 关闭进度条.
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(SkillNeedInfoActivity.this,
							R.string.login_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {

					Log.i("aa", t.toString() + "<<<<<<<");
					// 关闭进度条.
					ProgressBarUtil.getinitstance().CloseProgessBar();
					// Any exception from parsing or from setdata lands in the catch below and
					// shows the parse-error toast.
					try {
						ReturnBean basebean = JSON.parseObject(t.toString(),
								ReturnBean.class);
						// The envelope's code picks the path: 200 means content holds the item
						// JSON, 302 opens login and closes this page, and any other code shows
						// content itself as the toast text.
						switch (basebean.code) {
						case 200: {
							J_bean userbean = JSON.parseObject(
									basebean.content, J_bean.class);
							setdata(userbean);
							break;
						}
						case 302: {
							// 跳转到登陆界面
							Intent intent = new Intent();
							intent.setClass(SkillNeedInfoActivity.this,
									LoginActivity.class);
							startActivity(intent);
							uifinish(SkillNeedInfoActivity.this);
							break;
						}
						default:
							ToastUtil.showToast(SkillNeedInfoActivity.this,
									basebean.content, 2000);
							break;
						}

					} catch (Exception e) {
						ToastUtil.showToast(SkillNeedInfoActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}
				}

			});
		}
	}

	/**
	 * 绑定控件的方法.
	 */
	private void findview(J_bean J_MarkBean) {
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);
		Tview = (TextView) findViewById(R.id.title);

		SkilltypeView = (TextView) findViewById(R.id.skilltype);
		HeadImageView = (ImageView) findViewById(R.id.imagehead);
		NametView = (TextView) findViewById(R.id.name);
		sexview = (TextView) findViewById(R.id.sex);
		ageview = (TextView) findViewById(R.id.age);
		distanceView = (TextView) findViewById(R.id.number);

		findViewById(R.id.n_1).setOnClickListener(this);
		findViewById(R.id.n_2).setOnClickListener(this);
		findViewById(R.id.change).setOnClickListener(this);
		type_nameView = (TextView) findViewById(R.id.type_name);
		priseView = (TextView) findViewById(R.id.prise_);
		RecomdView = (TextView) findViewById(R.id.recomd);
		ratingbar_1 = (RatingBar) findViewById(R.id.ratingBar1);

		findViewById(R.id.evaluation).setOnClickListener(this);

		numunitView = (TextView) findViewById(R.id.numunit);

		infoview = (TextView) findViewById(R.id.info);
	}

	/**
	 * 设置详情页面的数据.
	 * 
	 * @param J_MarkBean
	 */
	private void setdata(J_bean J_MarkBean) {

		// With no logo the bundled head icon is used; otherwise the logo file name is appended to
		// the download URL and FinalBitmap loads it into the view.
		if (isEmpty(J_MarkBean.creator.logo)) {
			HeadImageView.setImageResource(R.drawable.head_icon);
		} else {
			FinalBitmap
					.create(this)
					.display(
							HeadImageView,
							"http://www.service.example"
									+ "/default/people/user/logo/download?file="
									+ J_MarkBean.creator.logo);
		}

		NametView.setText(J_MarkBean.creator.name);
		// Always replaced by one of the two branches below.
		distanceView.setText(J_MarkBean.distance / 1000 + "");

		// 距离的判断使用页面传入的数据
		if (this.J_MarkBean.distance > 1000) {
			int distance = this.J_MarkBean.distance / 1000;
			distanceView.setText(distance + " ");
			numunitView.setText(" km");
		} else {
			distanceView.setText(this.J_MarkBean.distance + "");
			numunitView.setText(" m");
		}

		ageview.setText(J_MarkBean.creator.age + "");
		// Sex values 0 and 1 each get their own icon; any other value leaves the background as the
		// layout set it.
		switch (J_MarkBean.creator.sex) {
		case 0:
			sexview.setBackgroundResource(R.drawable.icon_sex_b_2);
			break;
		case 1:
			sexview.setBackgroundResource(R.drawable.icon_sex_b_1);
			break;
		}
		type_nameView.setText(J_MarkBean.category);

		// The price text depends on tradeMode and then on priceUnit; e.g. RMB with HOUR and
		// unitPrice 50 gives 50 followed by the per-hour suffix. An unmatched tradeMode or
		// priceUnit leaves the price view unchanged.
		if (J_MarkBean.tradeMode.equals("RMB")) {
			if (J_MarkBean.priceUnit.equals("DAY")) {
				// 友益币/天
				priseView.setText(J_MarkBean.unitPrice + "友益币/天");
			} else if (J_MarkBean.priceUnit.equals("HOUR")) {
				// 友益币/小时
				priseView.setText(J_MarkBean.unitPrice + "友益币/小时");
			} else if (J_MarkBean.priceUnit.equals("ORDER")) {
				// 友益币/单
				priseView.setText(J_MarkBean.unitPrice + "友益币/单");
			}
		} else if (J_MarkBean.tradeMode.equals("FREE")) {
			// 公益
			priseView.setText("公益");
		} else if (J_MarkBean.tradeMode.equals("EXCHANGE")) {
			// 交换j_markbean.exchangecategory
			priseView.setText(J_MarkBean.exchangeCategory);
		} else if (J_MarkBean.tradeMode.equals("DUMMY")) {
			// DUMMY uses the same three units as RMB but a different currency word.
			if (J_MarkBean.priceUnit.equals("DAY")) {
				// 公益币/天
				priseView.setText(J_MarkBean.unitPrice + "公益币/天");
			} else if (J_MarkBean.priceUnit.equals("HOUR")) {
				// 公益币/小时
				priseView.setText(J_MarkBean.unitPrice + "公益币/小时");
			} else if (J_MarkBean.priceUnit.equals("ORDER")) {
				// 公益币/单
				priseView.setText(J_MarkBean.unitPrice + "公益币/单");
			}
		}

		ratingbar_1.setRating(J_MarkBean.creator.score);

		ratingbar_1.setIsIndicator(true);

		// The server's bean goes on the evaluation view; onClick reads the creator code from this
		// tag.
		findViewById(R.id.evaluation).setTag(J_MarkBean);

		// Any type other than NEED is treated as a skill. Both branches make the n2_id row
		// visible, so the owner check further down must stay after them to be able to hide it.
		if (J_MarkBean.type.equals("NEED")) {
			Tview.setText("需求详情");
			findViewById(R.id.n2_id).setVisibility(View.VISIBLE);

			if (J_MarkBean.tradeMode.equals("RMB")
					|| J_MarkBean.tradeMode.equals("DUMMY")) {
				// 悬赏的需求, 理解为购买技能.
				SkilltypeView.setText("正在购买技能");
			} else if (J_MarkBean.tradeMode.equals("FREE")) {
				SkilltypeView.setText("公益购买技能");
			} else if (J_MarkBean.tradeMode.equals("EXCHANGE")) {
				SkilltypeView.setText("正在交换技能");
			}
		} else {
			Tview.setText("技能详情");
			findViewById(R.id.n2_id).setVisibility(View.VISIBLE);

			if (J_MarkBean.tradeMode.equals("RMB")
					|| J_MarkBean.tradeMode.equals("DUMMY")) {
				SkilltypeView.setText("正在出售技能");
			} else if (J_MarkBean.tradeMode.equals("FREE")) {
				SkilltypeView.setText("正在出售技能");
			} else if (J_MarkBean.tradeMode.equals("EXCHANGE")) {
				SkilltypeView.setText("正在交换技能");
			}
		}

		// 发布者不展示任何聊天和申请预约的按钮
		String usercode = Sharedpreference.getinitstance(this).getstring(
				"CodeValueKey");
		// When the viewer is the creator, both action rows are hidden.
		if (J_MarkBean.creator.code.equals(usercode)) {
			findViewById(R.id.n2_id).setVisibility(View.GONE);
			findViewById(R.id.n1_id).setVisibility(View.GONE);
		}

		// content的文本信息.
		infoview.setText(J_MarkBean.content);

	}

	@Override
	public void onClick(View v) {
		// 获取账户信息,判断是否跳转到登陆界面.
		String username = Sharedpreference.getinitstance(this).getstring(
				"CodeValueKey");
		// Login state is judged only by whether both stored values are non-empty.
		String password = Sharedpreference.getinitstance(this).getstring(
				"PassWordValueKey");

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back: {
			uifinish(SkillNeedInfoActivity.this);
			break;
		}
		case R.id.change: {
			if (isEmpty(username) || isEmpty(password)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.putExtra("intentkey_1", J_MarkBean);
				intent.setClass(this, ChangeActivity.class);
				startActivity(intent);
			}
			break;
		}
		// Chat uses the same login check as the change button.
		case R.id.n_1:
			if (isEmpty(username) || isEmpty(password)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// 交互的聊天界面
				intent.setClass(this, ChatActivity.class);

				// 聊天对象的环信账号
				intent.putExtra("userId", J_MarkBean.creator.code);
				intent.putExtra("username", J_MarkBean.creator.name);
				startActivity(intent);
			}
			break;
		// Booking opens without the login check that the change and chat buttons use.
		case R.id.n_2:
			// 申请预约
			intent.setClass(this, RequestOrderActivity.class);
			intent.putExtra("intentkey_1", J_MarkBean);
			startActivity(intent);
			break;

		case R.id.evaluation:
			// 该用户全部评论的列表.
			try {
				// The tag is set only in setdata; before the detail response arrives it holds
				// nothing, and the exception thrown here is caught and only printed.
				J_bean J_bean1 = (J_bean) v.getTag();
				intent.putExtra("intentkey_1", J_bean1.creator.code);
				// 跳转到全部评论的方法.
				intent.setClass(this, EvaluationListActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/******
	 * 调用接口, 将访问次数+1;
	 * 
	 * @param skillid
	 * 
	 */
	private void initCollent(int skillid) {
		// Fire-and-forget: success does nothing beyond the base callback, and failure closes the
		// ProgressBarUtil bar and shows a toast.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", skillid + "");
		fh.get("http://www.service.example/json/cooperate/skill/access/count", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(SkillNeedInfoActivity.this,
						R.string.get_user_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
			}

		});
	}

	/******
	 * 获取用户最新一条评论;
	 * 
	 * @param usercode
	 * 
	 */
	private void getuserevaluate(String usercode) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("user", usercode + "");
		fh.get("http://www.service.example/json/cooperate/mobile/last/evaluate", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(SkillNeedInfoActivity.this,
						R.string.get_user_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				try {
					// Only content.comment is shown; a parse error or missing content is caught
					// and printed, and the review text stays as it was.
					BackBean Xbean = JSON.parseObject(t.toString(),
							BackBean.class);
					RecomdView.setText(Xbean.content.comment);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

		});
	}

	private void initOnekeyShare(String path) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.setAddress("contact@mail.example");
		// title标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://baidu.com");
		// text是分享文本
		oks.setText(getString(R.string.share_content));
		// imagePath是图片的本地路径
		oks.setImagePath(path);
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://img.appgo.cn/imgs/sharesdk/content/2013/07/25/1374723172663.jpg");
		oks.setUrl("http://www.baidu.com");
		// filePath是待分享的本地文件路径
		oks.setFilePath(path);
		// comment是我对这条分享的评论
		oks.setComment(getString(R.string.share_content_short));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://baidu.com");
		// venueName是在Foursquare分享时的地名
		oks.setVenueName(getString(R.string.app_name));
		// venueDescription是在Foursquare分享时对此地的描述
		oks.setVenueDescription("This is a beautiful place!");
		oks.disableSSOWhenAuthorize();

		// Only for the platform named Twitter is the text swapped for the short share string;
		// other platforms keep the full text.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("Twitter".equals(platform.getName())) {
					// Twitter使用短文本
					paramsToShare.setText(platform.getContext().getString(
							R.string.share_content_short));
				}
			}
		});

		// 启动分享GUI
		oks.show(this);
	}

}
