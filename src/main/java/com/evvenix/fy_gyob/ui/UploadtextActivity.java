/*
 * Screen for posting a text item. On create it starts a one-shot location lookup. When the next
 * button is tapped, it sends the entered title and content to the server with fixed numbers from
 * onClick. The location handler logs the city from the first result and then stops location. The
 * request's response is only logged, and a failure shows a toast.
 */
package com.evvenix.fy_gyob.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.baidu_local.LocationManager;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UploadtextActivity extends BaseActivity implements OnClickListener {
	private EditText Titleview;
	private EditText Contentview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) getApplication()).addactivity(this);
		setnotififull();
		setContentView(R.layout.upload_ui);
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread. Message what 1 carries a BDLocation in obj; other codes are ignored.
		LocationManager.getinstance().MLoaction(this, new Handler() {
			private BDLocation bd;

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					bd = (BDLocation) msg.obj;
					Log.i("aa", bd.getCity()+"<<<<<<<");
					// Stopping after the first result makes this a single lookup.
					LocationManager.getinstance().CloseLocation();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		});
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.next).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.next))
				.setText("\ufffd\u1f7b");
		Titleview=(EditText) findViewById(R.id.editText1);
		Contentview=(EditText) findViewById(R.id.editText4);
	}
	/**
	 * With no network the method returns without sending anything or showing a message.
	 */
	private void initdata(String title,String content,int profession,int tradeType){
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			FinalHttp http=new FinalHttp();
			AjaxParams parmars=new AjaxParams();
			parmars.put("profession",profession+"");
			parmars.put("tradeType",tradeType+"");
			parmars.put("title", title);
			parmars.put("content", content);
			String path;
			try {
				// URLEncoder.encode with UTF-8 turns spaces into + and escapes reserved
				// characters, so the title "a&b c" becomes a%26b+c and cannot split the query. The
				// int fields need no encoding.
				path="http://www.service.example/cooperate/need/modify?profession="+profession+"&tradeType="+tradeType+"&title="+URLEncoder.encode(title, "UTF-8")+"&content="+URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			http.get(path, new AjaxCallBack<Object>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ToastUtil.showToast(UploadtextActivity.this, R.string.push_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}
				// Success only logs the response and leaves the screen open.
				public void onSuccess(Object t) {
					Log.i("aa", t.toString());
					super.onSuccess(t);
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			String title=Titleview.getText().toString();
			String content=Contentview.getText().toString();
		// Every submission passes 1 and 3 as profession and tradeType. Empty title or content is
		// not rejected and is sent as empty query values.
		initdata(title, content, 1, 3);
			break;

		default:
			break;
		}
	}

}
