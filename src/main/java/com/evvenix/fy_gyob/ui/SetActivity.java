/*
 * Settings screen that sends menu taps to other screens, checks the server for a newer app version
 * and logs the user out. onClick is the single dispatcher. Most rows just start another activity.
 * The version row sends the installed version name to the server and may open an update dialog.
 * The logout row first shows a confirmation dialog whose confirm button calls exit(). Both network
 * calls put the stored client id in a "client" header, and both treat codes 302 and 303 as a lost
 * session by opening the login screen.
 */
package com.evvenix.fy_gyob.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.UpdataDialog;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.UpdataPasswordActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_info_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fy_gyob.dialog.FinishiDialog;
import com.evvenix.fy_gyob.util.FileCache;
import com.evvenix.fygyob.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SetActivity extends BaseActivity implements OnClickListener {
	private TextView NameView;
	private ImageView cricleimageView;
	/**
	 * Set by disAddressPupuwindow and read by the confirm listener, so it is null until the logout
	 * row has been tapped once.
	 */
	private FinishiDialog Finishidialog;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.set_ui);
		((TextView) findViewById(R.id.title)).setText(R.string.muen_12);
			ImageView BackView = (ImageView) findViewById(R.id.back);
			BackView.setOnClickListener(this);
			BackView.setImageResource(R.drawable.back_icon);
			BackView.setVisibility(View.VISIBLE);

		findViewById(R.id.login_x).setOnClickListener(this);
		findViewById(R.id.uppassword).setOnClickListener(this);
		findViewById(R.id.Im).setOnClickListener(this);
		findViewById(R.id.manage_changer).setOnClickListener(this);
		findViewById(R.id.collcent).setOnClickListener(this);
		findViewById(R.id.Rc).setOnClickListener(this);
		findViewById(R.id.mypo).setOnClickListener(this);
	}
	/**
	 * Null and whitespace-only text count as empty, so "  " returns true and " a " returns false.
	 */
	@Override
	public boolean isEmpty(String value) {
		if (value == null || value.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Called by readcache after FYApplication.userbean has been replaced from the cached data.
	 */
	public void initdisplaydata(){
		
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.uppassword:
			intent.setClass(this, UpdataPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.mypo:
			// getVersionName throws if the package lookup fails; the failure is only printed and
			// no request is sent.
			try {
				checkVersion(getVersionName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.Rc:
			intent.setClass(this, BlackTableActivity.class);
			startActivity(intent);
			break;
		case R.id.manage_changer:
			intent.setClass(this, ComplaintActivity.class);
			startActivity(intent);
			break;
		case R.id.Im:
			intent.setClass(this, SuggestActivity.class);
			startActivity(intent);
			break;
		case R.id.collcent:
			intent.setClass(this, LinkUsActivity.class);
			startActivity(intent);
			break;
		case R.id.login_x:
			// No request is sent yet: the dialog's confirm button first cancels the dialog through
			// the Finishidialog field and then calls exit().
			disAddressPupuwindow(SetActivity.this,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Finishidialog.cancel();
							exit();
						}
					});
			break;
		default:
			break;
		}
	}
	/**
	 * Creates and shows the confirmation dialog, then stretches it to the display width. The width
	 * is applied after show() by copying the window attributes, setting width to the display width
	 * in pixels and writing them back.
	 */
	private void disAddressPupuwindow(Activity activity,
			OnClickListener l) {
		Finishidialog = new FinishiDialog(activity, R.style.MyDialog);
		Finishidialog.show();
		Finishidialog.setonclick(l);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = Finishidialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		Finishidialog.getWindow().setAttributes(lp);
	}
	/**
	 * With no network it only shows a toast and sends nothing; otherwise it posts the app
	 * identifier and versionName. The progress bar shown here is closed at the start of both
	 * callbacks.
	 */
	private void checkVersion(String versionName) {
		if (!NetWorkUtil.getinitstance().isnetnow(this)) {
			ToastUtil.showToast(SetActivity.this, R.string.net_false, 2000);
		} else {
			ProgressBarUtil.getinitstance().DisplayProgessBar(
					SetActivity.this, "", "", true);
			FinalHttp http = new FinalHttp();
			String path = "https://www.service.example/"
					+ "json/system/version/check";
			// The client id saved under UUIDkey goes with every request from this screen.
			http.addHeader("client", Sharedpreference.getinitstance(
					this).getstring("UUIDkey"));

			AjaxParams params = new AjaxParams();
			params.put("app", "cooperate_mobile_android");
			params.put("version", versionName);
			http.post(path, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							ProgressBarUtil.getinitstance()
									.CloseProgessBar();
							ToastUtil.showToast(SetActivity.this,
									R.string.login_false, 2000);
							super.onFailure(t, errorNo, strMsg);
						};

						@Override
						public void onSuccess(Object t) {
							Log.i("aa", t.toString() + "<<<<<<<");
							ProgressBarUtil.getinitstance()
									.CloseProgessBar();
							try {
								// The reply wraps a second JSON string in content, so it is parsed
								// twice. Any parse error lands in the catch and shows the
								// parse-error toast.
								ReturnBean basebean = JSON.parseObject(
										t.toString(), ReturnBean.class);
								switch (basebean.code) {
								case 200:
									J_info_bean jbean = JSON.parseObject(
											basebean.content,
											J_info_bean.class);
									// updated == 1 opens the update dialog with a download URL
									// built from jbean.file; any other value shows the up-to-date
									// toast.
									if (jbean.updated == 1) {
										disDataPupuwindow(
												"https://www.service.example/"
														+ "default/system/version/file/download?file"
														+ "=" + jbean.file,
												jbean.description);
									} else {
										ToastUtil
												.showToast(
														SetActivity.this,
														R.string.new_version,
														2000);
									}
									break;
								// Codes 302 and 303 both open the login screen and close this one.
								case 302:
								case 303:
									Intent intent = new Intent();
									intent.setClass(SetActivity.this,
											LoginActivity.class);
									startActivity(intent);
									uifinish(SetActivity.this);
									break;
								// Any other code shows the server's error text.
								default:
									ToastUtil.showToast(SetActivity.this,
											basebean.error, 2000);
									break;
								}
							} catch (Exception e) {
								ToastUtil.showToast(SetActivity.this,
										R.string.parse_json_err, 2000);
								e.printStackTrace();
							}
						}
					});
		}
	}
	/**
	 * Loads user data from the file cache keyed by the info URL. Only a cached code 200 replaces
	 * FYApplication.userbean; a missing file, another code or bad JSON leaves it unchanged.
	 */
	private void readcache() {
		if (FileCache.fileexist("http://www.syouyi.cn/" + "json/cooperate/mobile/info")) {
			String str = FileCache.readFileByLines("http://www.syouyi.cn/" + "json/cooperate/mobile/info");
			try {
				ReturnBean basebean = JSON.parseObject(str, ReturnBean.class);
				switch (basebean.code) {
				case 200:
					UserBean userbean = JSON.parseObject(basebean.content,
							UserBean.class);
					FYApplication.userbean = userbean;
					initdisplaydata();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Shows the update dialog with the download url, the package name and the release notes in
	 * tirp, widened to the display width the same way as the logout dialog.
	 */
	private void disDataPupuwindow(String url, String tirp) {
		UpdataDialog dialog = new UpdataDialog(this, R.style.MyDialog);
		dialog.show();
		dialog.seturl(url, getPackageName());
		dialog.settext(tirp);
		dialog.setboolean(false);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is not found, which is why
	 * callers must catch Exception.
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}
	/**
	 * Posts a logout request that carries the client header and no body parameters. On code 200 it
	 * clears the four stored login values, logs out of the chat service and drops the cached user.
	 * It then finishes the activities tracked by FYApplication, deletes the cached info file and
	 * opens the login screen.
	 */
	private void exit() {
		ProgressBarUtil.getinitstance().DisplayProgessBar(this,
				"", "", true);
		FinalHttp fh = new FinalHttp();
		fh.addHeader("client", Sharedpreference.getinitstance(this)
				.getstring("UUIDkey"));
		fh.post("https://www.service.example/"
				+ "json/phone/app/logout", new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ProgressBarUtil.getinitstance()
						.CloseProgessBar();
				ToastUtil.showToast(SetActivity.this,
						R.string.get_user_false, 2000);
				super.onFailure(t, errorNo, strMsg);
			}

			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				ProgressBarUtil.getinitstance().CloseProgessBar();
				try {
					ReturnBean basebean = JSON.parseObject(
							t.toString(), ReturnBean.class);
					Intent intent = new Intent();
					switch (basebean.code) {
					case 200:
						// Stored values are overwritten with empty strings rather than removed.
						Sharedpreference.getinitstance(
								SetActivity.this).setstring(
								"CodeValueKey", "");
						Sharedpreference.getinitstance(
								SetActivity.this).setstring(
								"PassWordValueKey", "");
						Sharedpreference.getinitstance(
								SetActivity.this).setstring(
								"LogoValueKey", "");
						Sharedpreference.getinitstance(
								SetActivity.this).setstring(
								"NameValueKey", "");
						// A null callback is passed, so the chat logout's result is not observed.
						EMChatManager.getInstance().logout(null);
						FYApplication.userbean = null;
						((FYApplication) getApplication())
								.finishactivity();
						// With the file gone, readcache finds no data for the old user.
						FileCache.delefileexist("http://www.syouyi.cn/"+ "json/cooperate/mobile/info");
						intent.setClass(SetActivity.this,
								LoginActivity.class);
						// Only this logout path sends LoginActivity the extra exit with value 1;
						// the session-lost redirects send no extra.
						intent.putExtra("exit", 1);
						startActivity(intent);
						uifinish(SetActivity.this);
						break;
					case 302:
					case 303:
						intent.setClass(SetActivity.this,
								LoginActivity.class);
						startActivity(intent);
						// This branch calls finish() directly, where the other branches call
						// uifinish.
						finish();
						break;
					default:
						ToastUtil.showToast(
								SetActivity.this, basebean.error,
								2000);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(SetActivity.this,
							R.string.parse_json_err, 2000);
				}
				super.onSuccess(t);
			}
		});

	}
}
