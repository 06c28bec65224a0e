/*
 * Shows and edits the user's profile. Creation fetches the profile from the mobile/info endpoint
 * and fills nickname, birthday, sex and avatar; the phone field shows the stored CodeValueKey
 * instead. Tapping a field opens a dialog that writes into its TextView, and submit reads those
 * texts back and posts name, a sex code and birthday to the modify endpoint. The avatar goes
 * chooseImage → camera (request 9) or gallery (10) → crop activity (11), after which the bitmap is
 * shown, saved to a file, uploaded, and its path stored under LogoValueKey. A 303 response, or a
 * 302 from modify, sends the user to LoginActivity and closes this screen.
 */
package com.evvenix.fy_gyob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmelix.father.BaseActivity;
import com.solmelix.util.NetWorkUtil;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.evvenix.fy_gyob.base.FYApplication;
import com.evvenix.fy_gyob.bean.ReturnBean;
import com.evvenix.fy_gyob.bean.UserBean;
import com.evvenix.fy_gyob.dialog.ActionSheetDialog;
import com.evvenix.fy_gyob.dialog.AddessDialog;
import com.evvenix.fy_gyob.dialog.BrithChiocDialog;
import com.evvenix.fy_gyob.dialog.EmailDialog;
import com.evvenix.fy_gyob.dialog.PhoneDialog;
import com.evvenix.fy_gyob.dialog.SexDialog;
import com.evvenix.fy_gyob.util.BitmapUtil;
import com.evvenix.fygyob.R;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserinfoSetActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Sex code sent on submit: 0 when the sex text equals wuman_str, otherwise 1. It is recomputed
	 * on every submit.
	 */
	int sex = 0;
	private TextView nickView, SexView, ageView;

	private ImageView IamgeVIEW;
	/**
	 * Cropped avatar returned by the crop activity, recycled in onDestroy.
	 */
	private Bitmap bitmap;
	/**
	 * Set to true after the server accepts a profile change.
	 */
	private boolean isChang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((FYApplication)getApplication()).addactivity(this);
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/*
		 * 设置全屏
		 */
		setnotififull();
		setContentView(R.layout.user_info_ui);
		/*
		 * 绑定控件实例
		 */

		Button commit = (Button) findViewById(R.id.next);
		commit.setVisibility(View.VISIBLE);
		commit.setText(R.string.submit);
		commit.setOnClickListener(this);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("个人资料");
		IamgeVIEW = (ImageView) findViewById(R.id.cricleimage);
		IamgeVIEW.setOnClickListener(this);
		/*
		 * 绑定控件实例
		 */
		SexView = (TextView) findViewById(R.id.sex);
		SexView.setOnClickListener(this);
		nickView = (TextView) findViewById(R.id.nick);
		nickView.setOnClickListener(this);
		ageView = (TextView) findViewById(R.id.age);
		ageView.setOnClickListener(this);
		findViewById(R.id.changeimage).setOnClickListener(this);
		// The request is asynchronous, so all views it fills must already be bound above. The
		// fields get their text later, in the callback.
		inituserinfo();
		/*
		 * 用户名初始化
		 */
		TextView phoneview = (TextView) findViewById(R.id.phone);
		// The phone number comes from local storage, not from the profile response.
		phoneview.setText(Sharedpreference
				.getinitstance(UserinfoSetActivity.this).getstring(
						"CodeValueKey"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.age:
			// The birthday dialog writes its chosen value straight into ageView, which submit
			// later reads.
			BrithChiocDialog dialog = new BrithChiocDialog();
			dialog.choiceTime(ageView, this);

			break;
		// 性别的选择
		case R.id.sex:
			disSexPupuwindow(this, SexView);
			break;
		case R.id.back:
			uifinish(UserinfoSetActivity.this);
			break;
		case R.id.next:
			String name = nickView.getText().toString();
			String sex = SexView.getText().toString();
			// Only an exact match with wuman_str gives 0. Any other text, including an empty
			// field, gives 1.
			if (sex.equals(getResources().getString(R.string.wuman_str))) {
				this.sex = 0;
			} else {
				this.sex = 1;
			}
			String age = ageView.getText().toString();
			// The local String sex shadows the field, which is why the int code is passed as
			// this.sex.
			putuserinfo(name, this.sex, age);
			break;
		// Both the change-image control and the avatar itself open the same picker.
		case R.id.changeimage:
		case R.id.cricleimage:
			// 选择照片
			chooseImage();
			break;
		case R.id.nick:
			// 设置昵称
			disAddressPupuwindow(this, nickView);
			break;

		}

	}

	/**
	 * Does nothing without network. Otherwise it posts the three form fields. name is final so the
	 * success callback can save it under NameValueKey.
	 */
	private void putuserinfo(final String name, int sex, String birthday) {
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			// 启动进度条
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			parmars.put("name", name);
			parmars.put("sex", sex + "");
			parmars.put("birthday", birthday);
			String path = "https://www.service.example/json/people/self/modify";
			/*
			 * 添加头部
			 */
			http.addHeader("client",
					Sharedpreference.getinitstance(UserinfoSetActivity.this)
							.getstring("UUIDkey"));
			http.post(path, parmars,new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							ProgressBarUtil.getinitstance().CloseProgessBar();
							ToastUtil.showToast(UserinfoSetActivity.this,
									R.string.login_false, 2000);
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							Log.i("aa", t.toString() + "<<<<<<<");
							// 停止显示进度条
							ProgressBarUtil.getinitstance().CloseProgessBar();
							try {
								ReturnBean basebean = JSON.parseObject(
										t.toString(), ReturnBean.class);
								// 200 confirms and caches the nickname. 302 and 303 go to login
								// and close this screen. Any other code shows the server's content
								// text as the message.
								switch (basebean.code) {
								
								case 200:
									ToastUtil.showToast(
											UserinfoSetActivity.this,
											R.string.keep_request_true, 2000);
									/*
									 * 存储昵称
									 */
									Sharedpreference
											.getinitstance(
													UserinfoSetActivity.this)
											.setstring(
													"NameValueKey",
													name);
									isChang = true;
									break;
								case 302:
								case 303:
									// 未登录
									Intent intent = new Intent();
									intent.setClass(UserinfoSetActivity.this,
											LoginActivity.class);
									startActivity(intent);
									uifinish(UserinfoSetActivity.this);
									break;
								
								default:
									ToastUtil.showToast(
											UserinfoSetActivity.this,
											basebean.content, 2000);
									break;
								}
							} catch (Exception e) {
								ToastUtil.showToast(UserinfoSetActivity.this,
										R.string.parse_json_err, 2000);
								e.printStackTrace();
							}

						}

					});

		}

	}

	/*
	 * 用户信息初始化
	 */
	private void inituserinfo() {
		// Fetches the profile with an empty parameter set and only the client header. Without
		// network the fields keep their layout defaults.
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			// 启动进度条
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			String path = "https://www.service.example/json/cooperate/mobile/info";
			/*
			 * 添加头部
			 */
			http.addHeader("client",
					Sharedpreference.getinitstance(UserinfoSetActivity.this)
							.getstring("UUIDkey"));
			http.get(path,
					parmars,
					new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							ProgressBarUtil.getinitstance().CloseProgessBar();
							ToastUtil.showToast(UserinfoSetActivity.this,
									R.string.login_false, 2000);
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							Log.i("aa", t.toString() + "<<<<<<<");
							// 停止显示进度条
							ProgressBarUtil.getinitstance().CloseProgessBar();
							try {
								ReturnBean basebean = JSON.parseObject(
										t.toString(), ReturnBean.class);
								switch (basebean.code) {
								
								// content is itself a JSON string, parsed a second time into
								// UserBean. The result is kept in the application-wide static
								// field and then shown.
								case 200:

									/*
									 * 数据填写
									 */
									UserBean userbean = JSON.parseObject(
											basebean.content, UserBean.class);
									FYApplication.userbean = userbean;
									viewinitdata(userbean);
									break;
								// Only 303 redirects here, whereas putuserinfo also treats 302 as
								// signed out.
								case 303:
									// 未登录
									Intent intent = new Intent();
									intent.setClass(UserinfoSetActivity.this,
											LoginActivity.class);
									startActivity(intent);
									uifinish(UserinfoSetActivity.this);
									break;
								default:
									ToastUtil.showToast(
											UserinfoSetActivity.this,
											basebean.content, 2000);
									break;
								}
							} catch (Exception e) {
								ToastUtil.showToast(UserinfoSetActivity.this,
										R.string.parse_json_err, 2000);
								e.printStackTrace();
							}

						}

					});

		}

	}

	/*
	 * 数据显示
	 */
	private void viewinitdata(UserBean userbean) {
		// Sex 0 shows 女 and 1 shows 男. Any other value leaves the current text unchanged.
		nickView.setText(userbean.name);
		ageView.setText(userbean.birthday);

		switch (userbean.sex) {
		case 0:
			SexView.setText("女");
			break;
		case 1:
			SexView.setText("男");
			break;

		default:
			break;
		}
		// A non-empty logo value becomes the file query parameter of the download URL; otherwise
		// the bundled head icon is shown.
		if (!isEmpty(userbean.logo)) {
			FinalBitmap
					.create(this)
					.display(
							IamgeVIEW,
							"http://www.service.example/default/people/user/logo/download?file="
									+ userbean.logo);
		} else {
			IamgeVIEW.setImageResource(R.drawable.head_icon);
		}

	}

	/*
	 * 服务器图片上传
	 */
	private void initimage(File file) {
		// Uploads the avatar file as multipart field "file". If the file cannot be opened, the
		// exception is printed and the request is still sent.
		if (NetWorkUtil.getinitstance().isnetnow(this)) {
			// 启动进度条
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			FinalHttp http = new FinalHttp();
			AjaxParams parmars = new AjaxParams();
			try {
				parmars.put("file", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			String path = "https://www.service.example/json/people/user/logo/upload";
			http.addHeader("client",
					Sharedpreference.getinitstance(UserinfoSetActivity.this)
							.getstring("UUIDkey"));
			http.post(path, parmars,new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							ProgressBarUtil.getinitstance().CloseProgessBar();
							ToastUtil.showToast(UserinfoSetActivity.this,
									R.string.login_false, 2000);
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							// 停止显示进度条
							ProgressBarUtil.getinitstance().CloseProgessBar();
							Log.i("aa", t.toString() + "<<<<<<image");
							try {
								ReturnBean xbean = JSON.parseObject(t.toString(),
										ReturnBean.class);
								// On 200 the server's content value replaces LogoValueKey. Other
								// codes are ignored without a message.
								switch (xbean.code) {
								case 200:
									Sharedpreference
											.getinitstance(
													UserinfoSetActivity.this)
											.setstring(
													"LogoValueKey",
													xbean.content);
									break;

								default:
									break;
								}
							} catch (Exception e) {
								ToastUtil.showToast(UserinfoSetActivity.this,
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
		// Request codes: 9 is camera, 10 is gallery, 11 is crop. Results other than RESULT_OK,
		// such as a cancel, fall through untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 9:
				// 照相
				if (Camereimagefile != null && Camereimagefile.exists()) {
					startPhotoZoom(Uri.fromFile(Camereimagefile));

				}
				break;
			case 10:
				// 相册获取
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
				break;
			case 11:
				// 绘制
				bitmap = data.getExtras().getParcelable("data");
				IamgeVIEW.setImageBitmap(bitmap);
				// The upload runs asynchronously, so the local path below is stored first. If the
				// upload returns 200, the server's content value later overwrites it.
				File smallFile = BitmapUtil.saveMyBitmap(bitmap);
				// 服务器上传
				initimage(smallFile);
				// 本地存储
				Sharedpreference.getinitstance(UserinfoSetActivity.this)
						.setstring("LogoValueKey",
								smallFile.getAbsolutePath());
				break;
			}
		}

	}

	/*
	 * 缩放
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 200×200 px. It is returned inline
		// and also targeted at a new timestamp-named file under /myImage/, and the result arrives
		// as request 11.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		// 输出到另一个文件中, 不覆盖原图
		File out = new File(Environment.getExternalStorageDirectory().getPath() + "/myImage/", System.currentTimeMillis() + ".jpg");
		// Creates /myImage/ if needed so the crop output file has a directory to land in.
		out.getParentFile().mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));

		startActivityForResult(intent, 11);
	}

	/**
	 * Resolves a gallery URI to a file path through the MediaStore DATA column and then crops that
	 * file. With no cursor, the URI's own path is treated as a file path and checked for
	 * existence.
	 */
	protected void sendPicByUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		if (cursor != null) {
			boolean found = cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A cursor with no row, or without the DATA column, yields null. The not-found toast
			// then shows instead of a crop.
			String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();

			// The literal text "null" is treated the same as a missing path.
			if (picturePath != null && !picturePath.equals("null")) {
				File xfile = new File(picturePath);
				startPhotoZoom(Uri.fromFile(xfile));
			} else {
				Toast toast = Toast.makeText(this, "未找到图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "未找到图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			startPhotoZoom(Uri.fromFile(file));
		}
	}

	/**
	 * <p>
	 * 绑定手机
	 * </p>
	 */
	private void disPhonePupuwindow(Activity activity, TextView textview) {
		// Shows the dialog, gives it the view's current text and the view to write back into, then
		// widens its window to the full display width. The width is set after show because that is
		// when the dialog's window attributes are applied here.
		PhoneDialog dialog = new PhoneDialog(activity, R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		// 填满屏幕宽度
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为全屏
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * <p>
	 * 绑定邮箱
	 * </p>
	 */
	private void disEmailPupuwindow(Activity activity, TextView textview) {
		// Same pattern as the phone dialog, using EmailDialog on the given view.
		EmailDialog dialog = new EmailDialog(activity, R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		// 填满屏幕宽度
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为全屏
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * <p>
	 * 性别修改
	 * </p>
	 */
	private void disSexPupuwindow(Activity activity, TextView textview) {
		// Same full-width pattern. SexDialog writes its choice into SexView, and submit maps that
		// text to 0 or 1.
		SexDialog dialog = new SexDialog(activity, R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		// 填满屏幕宽度
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为全屏
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * <p>
	 * 设置昵称
	 * </p>
	 */
	private void disAddressPupuwindow(Activity activity, TextView textview) {
		// Edits the nickname. Besides the shared full-width pattern, settitleViewstr is called
		// after the target view is set.
		AddessDialog dialog = new AddessDialog(activity, R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		dialog.settitleViewstr();
		// 填满屏幕宽度
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为全屏
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	/*
	 * @容错
	 */
	@Override
	protected void onDestroy() {
		// Recycling releases the cropped bitmap's pixels, and nulling the field drops the
		// reference. Any exception is caught so super.onDestroy still runs.
		try {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	// 加载图片
	private File Camereimagefile;

	/**
	 * Offers camera or album in a sheet configured as not cancelable and not closed by outside
	 * touches. Each item starts its own activity-for-result flow.
	 */
	private void chooseImage() {
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)

				.addSheetItem(getString(R.string.camere),
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								selectPicFromCamera();
							}
						})
				.addSheetItem(getString(R.string.photo),
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								selectPicFromLocal();
							}
						}).show();

	}

	/*
	 * 照相获取
	 */
	protected void selectPicFromCamera() {

		// Without mounted external storage there is nowhere to put the capture, so the flow stops
		// with a toast.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(UserinfoSetActivity.this, "SD卡不可用！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/myImage/");
			if (!savedir.exists() && !savedir.isDirectory()) {
				savedir.mkdirs();
			}

			String str = savedir.getPath();
			// The file name is the current time in milliseconds plus .jpg, which gives each
			// capture its own name.
			String timeStampName = System.currentTimeMillis() + ".jpg";
			str += "/" + timeStampName;
			Camereimagefile = new File(str);
			Uri imageUri = Uri.fromFile(Camereimagefile);
			// The camera writes the full image to Camereimagefile's URI, and onActivityResult
			// handles it as request 9.
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT, imageUri), 9);

		}

	}

	/*
	 * 本地相册选取
	 */
	@SuppressLint("NewApi")
	protected void selectPicFromLocal() {
		Intent intent;
		// Below KitKat it uses a typed GET_CONTENT; from KitKat on it picks from external images.
		// Both report back as request 10.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 10);
	}

	/**
	 * For message what 1, obj's string is shown as the avatar through FinalBitmap and stored under
	 * LogoValueKey. Other messages are ignored.
	 */
	private Handler imagehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.i("aa", msg.obj.toString() + "<<<msg ");
				FinalBitmap fb = FinalBitmap.create(UserinfoSetActivity.this);
				fb.display(IamgeVIEW, msg.obj.toString());
				Sharedpreference.getinitstance(UserinfoSetActivity.this)
						.setstring("LogoValueKey",
								msg.obj.toString());
				break;

			default:
				break;
			}

		}
	};
}
