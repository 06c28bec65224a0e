/*
 * Shows another user's profile. The user id comes from the launching intent's "intentkey_1" int
 * extra, and one request with the stored client key fetches that user. The nested content is
 * decoded into a UserBean that fills the nickname, the username and the avatar image. The back
 * arrow is the only click target and closes the screen.
 */
package com.evvenix.fy_gyob;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 类描述：用户资料
 */
public class UserinfosActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		setnotififull();
		setContentView(R.layout.em_activity_user_profile);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.title_user_profile);
		// A missing extra gives 0, which is still sent as id "0".
		initdata(getIntent().getIntExtra("intentkey_1", 0));
	}

	private void initdata(int id) {
		FinalHttp http = new FinalHttp();
		http.addHeader("client", Sharedpreference.getinitstance(this).getstring("UUIDkey"));
		AjaxParams parmars = new AjaxParams();
		// The id goes as a query parameter, e.g. 42 becomes "42".
		parmars.put("id", id + "");
		http.get("https://www.app-server.example/json/people/user/object", parmars, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ToastUtil.showToast(UserinfosActivity.this, R.string.get_user_false, 2000);
			}

			@Override
			public void onSuccess(Object t) {
				ReturnBean basebean = JSON.parseObject(t.toString(), ReturnBean.class);
				// Any non-200 code shows the same toast as a network failure, and the views keep
				// their layout defaults.
				if (basebean.code != 200) {
					ToastUtil.showToast(UserinfosActivity.this, R.string.get_user_false, 2000);
					return;
				}
				// content is itself a JSON string, so it is parsed a second time into UserBean;
				// the username field shows userbean.code.
				UserBean userbean = JSON.parseObject(basebean.content, UserBean.class);
				((TextView) findViewById(R.id.user_nickname)).setText(userbean.name);
				((TextView) findViewById(R.id.user_username)).setText(userbean.code);
				FinalBitmap.create(UserinfosActivity.this).display((ImageView) findViewById(R.id.user_head_avatar),
						"http://www.logo-host.example/default/people/user/logo/download?file=" + userbean.logo);
			}
		});
	}

	@Override
	public void onClick(View v) {
		uifinish(this);
	}
}
