/*
 * A verification screen that fetches the user's state from the server and shows the phone,
 * identity and bank card status. The identity row is clickable only while that status is
 * unverified or rejected. A click opens a camera-or-gallery sheet, and onActivityResult uploads
 * the chosen image, which marks the status pending on success. The bank row opens BankInfoActivity
 * with the fetched bean, and the state is fetched again when that screen returns result code 1000.
 */
package com.evvenix.fy_gyob.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.evvenix.fy_gyob.LoginActivity;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.dialog.ActionSheetDialog;
import com.evvenix.fy_gyob.util.BitmapUtil;
import com.evvenix.fygyob.R;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView Tview;
	private TextView T1;
	private TextView T2;
	private TextView T3;
	private TextView bankview;
	/**
	 * Stays null until the first fetch succeeds, and until then clicks on the bank row do nothing.
	 */
	private J_bean userbean;
	/**
	 * Set just before the camera is launched and read back when request 9 returns, since the
	 * camera writes to this file.
	 */
	private File Camereimagefile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FYApplication) this.getApplication()).addactivity(this);
		setnotififull();
		setContentView(R.layout.authentication_ui);
		findview();
		// Must run after findview, because setdata writes into the text views that findview looks
		// up.
		initskillinfo();
	}

	/**
	 * 获取认证信息
	 */
	private void initskillinfo() {
		// With no network the method returns silently, so the labels keep their layout defaults.
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",
					true);
			FinalHttp http = new FinalHttp();
			String path = "https://www.service.example/json/cooperate/mobile/reliable";
			http.addHeader("client",
					Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			http.get(path, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(AuthenticationActivity.this,
							R.string.get_data_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("aa", t.toString() + "<<<<<<<");
					ProgressBarUtil.getinitstance().CloseProgessBar();
					try {
						ReturnBean basebean = JSON.parseObject(t.toString(),
								ReturnBean.class);
						switch (basebean.code) {
						case 200:

							// content is itself a JSON string, so it is parsed a second time into
							// J_bean.
							userbean = JSON.parseObject(basebean.content,
									J_bean.class);
							setdata(userbean);
							break;
						case 302:
						case 303:
							Intent intent = new Intent();
							intent.setClass(AuthenticationActivity.this,
									LoginActivity.class);
							startActivity(intent);
							uifinish(AuthenticationActivity.this);

							break;
						default:
							ToastUtil.showToast(AuthenticationActivity.this,
									basebean.error, 2000);
							break;
						}
					} catch (Exception e) {
						ToastUtil.showToast(AuthenticationActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}

				}
			});
		}

	}

	private void findview() {
		ImageView BackView = (ImageView) findViewById(R.id.back);
		BackView.setOnClickListener(this);
		BackView.setImageResource(R.drawable.back_icon);
		BackView.setVisibility(View.VISIBLE);

		Tview = (TextView) findViewById(R.id.title);
		Tview.setText("认证");
		// The identity and wallet rows start with no listener, and setdata later enables the
		// identity row only for status 0 or 3.
		findViewById(R.id.l1_id).setOnClickListener(null);
		findViewById(R.id.wallet).setOnClickListener(null);
		T1 = (TextView) findViewById(R.id.btween_1);
		T2 = (TextView) findViewById(R.id.btween_2);
		bankview = (TextView) findViewById(R.id.bankinfo);
		findViewById(R.id.l3_id).setOnClickListener(this);
	}

	private void setdata(J_bean jbean) {
		// The codes mean 0 unverified, 1 pending, 2 verified and 3 rejected, and any other value
		// leaves the label unchanged.
		switch (jbean.mobile) {
		case 0:
			T1.setText("未认证");
			break;
		case 1:
			T1.setText("待审核");
			break;
		case 2:
			T1.setText("已认证");
			break;
		case 3:
			T1.setText("审核未通过");
			break;
		}
		// The identity status also decides clickability: 0 and 3 allow a new upload, while 1 and 2
		// block it.
		switch (jbean.status) {
		case 0:
			T2.setText("未认证");
			findViewById(R.id.l1_id).setOnClickListener(this);
			break;
		case 1:
			findViewById(R.id.l1_id).setOnClickListener(null);
			T2.setText("待审核");
			break;
		case 2:
			findViewById(R.id.l1_id).setOnClickListener(null);
			T2.setText("已认证");
			break;
		case 3:
			T2.setText("审核未通过");
			findViewById(R.id.l1_id).setOnClickListener(this);
			break;
		}
		// The bank label shows only bound or unbound and does not display the card.
		if (isEmpty(jbean.bankcard)) {
			bankview.setText("未绑定");
		} else {
			bankview.setText("已绑定");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.l1_id:
			chooseImage();
			break;
		case R.id.l3_id:
			if (userbean != null) {
				Intent intent = new Intent();
				intent.putExtra("intentkey_1", userbean);
				intent.setClass(this, BankInfoActivity.class);
				// Request code 1000 pairs with the refresh branch in onActivityResult.
				startActivityForResult(intent, 1000);
			}

			break;

		case R.id.back:
			uifinish(this);
			break;
		}

	}

	private void initimage(File file) {
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "",
					true);
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			try {
				// If the file cannot be opened, the exception is only logged and the request is
				// still sent.
				parmars.put("file", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			String path = "https://www.service.example/json/cooperate/reliable/photo/upload";
			http.addHeader("client",
					Sharedpreference.getinitstance(this).getstring("UUIDkey"));
			http.post(path, parmars, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ProgressBarUtil.getinitstance().CloseProgessBar();
					ToastUtil.showToast(AuthenticationActivity.this,
							R.string.get_data_false, 2000);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {

					ProgressBarUtil.getinitstance().CloseProgessBar();
					Log.i("aa", t.toString() + "<<<<<<image");
					try {
						ReturnBean xbean = JSON.parseObject(t.toString(),
								ReturnBean.class);
						switch (xbean.code) {
						// On success, re-upload is blocked and the pending label is set locally,
						// without fetching again. Unlike the fetch, codes 302 and 303 here only
						// show a toast and do not go to login, and other codes are silent.
						case 200:
							findViewById(R.id.l1_id).setOnClickListener(null);
							T2.setText("待审核");
							break;
						case 302:
						case 303:
							ToastUtil.showToast(AuthenticationActivity.this,
									xbean.error, 2000);
							break;
						default:

							break;
						}
					} catch (Exception e) {
						ToastUtil.showToast(AuthenticationActivity.this,
								R.string.parse_json_err, 2000);
						e.printStackTrace();
					}

				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String path;
			// The order of cases does not matter in a Java switch, so default handles every code
			// except 3 and 9. That includes 2, the gallery code before KitKat, and 1000 when it
			// comes back with RESULT_OK.
			switch (requestCode) {
			default:
				if (data != null) {
					try {
						Uri imageFilePath = data.getData();
						// The content URI is turned into a file path, and any failure, including a
						// null path, is caught and logged.
						path = XUtil.getRealPathFromURI(this, imageFilePath);
						Log.i("aa", path + "<<<path");
						File xf = new File(path);
						if (xf.exists()) {
							initimage(xf);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			case 3:
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					String imagePath = BitmapUtil
							.getPath(AuthenticationActivity.this, selectedImage);
					File f = new File(imagePath);
					Log.i("aa", imagePath + "<<<imagePath");
					if (f.exists()) {
						initimage(f);
					}
				}
				break;
			case 9:
				// The camera may return no data when EXTRA_OUTPUT is set, so the prepared file is
				// checked instead of the intent.
				if (Camereimagefile != null && Camereimagefile.exists()) {
					initimage(Camereimagefile);
				}
				break;

			}

		} else {
			// For non-OK results, only the bank screen's request with result code 1000 triggers a
			// fresh fetch of the state.
			if (requestCode == 1000) {
				if(resultCode==1000){
					initskillinfo();
				}
				
			}
		}

	}

	private void chooseImage() {
		// The sheet can be closed only by picking an item, because both back-cancel and
		// outside-tap cancel are disabled.
		new ActionSheetDialog(this).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(getString(R.string.camere), ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								selectPicFromCamera();
							}
						})
				.addSheetItem(getString(R.string.photo), ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								selectPicFromLocal();
							}
						}).show();
	}

	protected void selectPicFromCamera() {
		// The photo is written to external storage, so without mounted media a toast is shown and
		// nothing is launched.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/myImage/");
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}
			String fileName = file.getPath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			Camereimagefile = new File(fileName);
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(Camereimagefile)),
					9);
		}

	}

	protected void selectPicFromLocal() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// KitKat and later get request code 3, which resolves the URI with BitmapUtil, while older
		// versions get 2, which goes to the XUtil path in the default case.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(intent, 3);
		} else {
			startActivityForResult(intent, 2);
		}
	}

}
