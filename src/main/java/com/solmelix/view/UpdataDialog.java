/*
 * Offers an app update in a dialog, downloads the APK with the system DownloadManager into the
 * public Downloads folder, and opens the package installer when that download finishes. Call
 * seturl before the download button is pressed, because APK_URL is what the request reads.
 * onCreate finds the views, wraps the DownloadManager and registers CompleteReceiver; initData
 * then restores the last download id from preferences. That id is shared: Onclickdown writes it,
 * updateView queries it, and the receiver matches broadcasts against it. Static helpers format
 * byte sizes and percentages and classify download statuses.
 */
package com.solmelix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFlat;
import com.solmelix.util.DownloadManagerPro;
import com.solmelix.util.PreferencesUtils;
import com.solmelix.xlistlibrary.R;

import java.io.File;
import java.text.DecimalFormat;

public class UpdataDialog extends Dialog {

	private Context context;
	private String url;
	private ButtonFlat Bview;
	private ButtonFlat B1view;
	private TextView JTipview;
	private TextView Tipview;
	private TextView Jview;
	private boolean isdisplay = false;

	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	final public static String KEY_NAME_DOWNLOAD_ID = "downloadId";
	/**
	 * Stays 0L until initData restores the stored id or Onclickdown replaces it with the id from
	 * enqueue.
	 */
	private long downloadId = 0L;
	public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
	public static final String DOWNLOAD_FILE_NAME = "newobject.apk";
	// 封装主线程
	private MyHandler handler;
	private String packname;
	// 更换URL
	public String APK_URL = "";
	/** 下载监听 ***/
	private DownloadChangeObserver downloadObserver;
	private CompleteReceiver completeReceiver;
	public UpdataDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UpdataDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Both url and APK_URL get the same value, but only APK_URL feeds the DownloadManager request.
	 */
	public void seturl(String url, String packagename) {
		this.url = url;
		APK_URL = url;
		this.packname = packagename;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_dialog_ui);
		// The handler must exist before initData calls updateView and before
		// DownloadChangeObserver passes it to its super constructor.
		handler = new MyHandler();
		downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);

		Bview = (ButtonFlat) findViewById(R.id.but_2);
		B1view = (ButtonFlat) findViewById(R.id.but_1);
		B1view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receiver is unregistered before the dialog is cancelled, so the context
				// stops sending broadcasts to a closed dialog.
				context.unregisterReceiver(completeReceiver);
				cancel();
			}
		});
		JTipview = (TextView) findViewById(R.id.textView1);
		Tipview = (TextView) findViewById(R.id.textView2);
		Jview = (TextView) findViewById(R.id.tip);

		this.downloadObserver = new DownloadChangeObserver();

		this.completeReceiver = new CompleteReceiver();
		// One receiver instance is registered for both the completion and the notification-click
		// actions; onReceive tells them apart only by download id.
		context.registerReceiver(this.completeReceiver, new IntentFilter(
		 	    DownloadManager.ACTION_DOWNLOAD_COMPLETE));   // 每当下载完成，调用接受广播，处理点击事件
		context.registerReceiver(this.completeReceiver, new IntentFilter(
				DownloadManager.ACTION_NOTIFICATION_CLICKED));
		// Runs last because it needs Bview and the handler to be set up.
		initData();

	}

	public void settext(String str) {
		Tipview.setText(str);
	}

	/**
	 * Passing true hides the second button and swaps the tip text; it also makes the main button
	 * stay open and hide itself instead of closing the dialog.
	 */
	public void setboolean(boolean flag) {
		isdisplay = flag;
		if(isdisplay) {
			try {
				B1view.setVisibility(View.GONE);
				Jview.setText(context.getResources().getString(R.string.updata_varsion));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void settext(int id) {
		Tipview.setText(id);
	}

      /**
       * Makes sure the Downloads directory exists, removes any earlier file at the destination
       * path, then enqueues a new request and saves its id.
       */
      @SuppressLint("NewApi") private void Onclickdown() {
			File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
			if (!externalStoragePublicDirectory.exists() || !externalStoragePublicDirectory.isDirectory()) {
			externalStoragePublicDirectory.mkdirs();
			}
			// If mkdirs failed, the directory is still missing, so only a toast is shown and
			// nothing is enqueued.
			if (!externalStoragePublicDirectory.exists()) {
			Toast.makeText(context, "no SDCard", 2000).show();
			} else {
			try {
			// This path matches the request destination below and the path CompleteReceiver
			// installs from.
			File f = new File(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(
			File.separator).append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(DOWNLOAD_FILE_NAME)
			.toString());
			if (f.exists()) {
			f.delete();
			}
			} catch (Exception e) {
			e.printStackTrace();
			}
			DownloadManager.Request down = new DownloadManager.Request(Uri.parse(APK_URL));
			down.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);
			down.setTitle(context.getString(R.string.app_name));
			down.setDescription(context.getString(R.string.app_name));
			down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			down.setVisibleInDownloadsUi(false);
			down.setMimeType("application/vnd.android.package-archive");
			downloadId = downloadManager.enqueue(down);
			// The id is persisted under "downloadId" so that a later dialog instance can look up
			// the same download.
			PreferencesUtils.putLong(context, KEY_NAME_DOWNLOAD_ID, downloadId);
			updateView();
			}
			}

	/**************************************************************************************
	 * 安装APK
	 * 
	 * @param context
	 * @param filePath
	 * @return 是否调用系统接口进行安装
	 *********************************************************************************************/
	public static boolean install(Context context, String filePath) {
		// Returns false without starting anything when the file is missing, empty or not a regular
		// file; a 0-byte APK gives false. FLAG_ACTIVITY_NEW_TASK is needed because the context may
		// be a receiver's context and not an Activity.
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if ((file == null) || (!file.exists()) || (file.length() <= 0)
				|| !file.isFile()) {
			return false;
		}
		i.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return true;
	}

	private void initData() {

		downloadId = PreferencesUtils.getLong(context, KEY_NAME_DOWNLOAD_ID);
		updateView();
		Bview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isdisplay is false the dialog closes before the download starts; when it is
				// true the button hides and the dialog stays. The download starts in both cases.
				if(!isdisplay) {
					cancel();
				}else{
					v.setVisibility(View.GONE);
				}
				Onclickdown();

			}
		});

	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);

		}


		@Override
		public void onChange(boolean selfChange) {
			updateView();

		}
	}

	/**
	 * Element 0 goes to arg1, element 1 to arg2, and element 2 is boxed into obj, which the
	 * handler reads as the status.
	 */
	public void updateView() {
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The cast relies on obj being the boxed int that updateView put there.
				int status = (Integer) msg.obj;
				if (isDownloading(status)) {
					int bytesTotal = msg.arg2;
				}
				break;

			}
		}

	}

	/** ************************************************************************
	 * 将字节数格式化为 B/K/M 大小文本
	 * **************************************************************************/
	public static CharSequence getAppSize(long size_b) {
		// Worked values: 500 gives "500B", 1536 gives 1536/1024 = "1.5K", 3145728 gives "3M", and
		// 0 or a negative size gives "0M".
		StringBuilder appSize = new StringBuilder(16);
		if (size_b <= 0) {
			appSize.append("0M");
		} else if (size_b >= MB_2_BYTE) {
			appSize.append(DOUBLE_DECIMAL_FORMAT.format((double) size_b
					/ MB_2_BYTE)).append("M");
		} else if (size_b >= KB_2_BYTE) {
			appSize.append(DOUBLE_DECIMAL_FORMAT.format((double) size_b
					/ KB_2_BYTE)).append("K");
		} else {
			appSize.append(size_b).append("B");
		}
		return appSize;
	}

	/**
	 * 50 of 200 gives "25%"; 333 of 1000 gives 33.3, truncated to "33%"; a current size above the
	 * total is clamped to "100%"; a zero or negative size gives "0%".
	 */
	public static String getNotiPercent(long currentSize, long totalSize) {
		int percent = 0;
		if (currentSize > 0 && totalSize > 0) {
			if (currentSize > totalSize) {
				percent = 100;
			} else {
				percent = (int) (currentSize / (double) totalSize * 100);
			}
		}
		return new StringBuilder(16).append(percent).append("%").toString();
	}

	/** *************************************************************************
	 * 当前DownloadManager下载状态是否为下载中
	 * **************************************************************************/
	public static boolean isDownloading(int downloadManagerStatus) {
		// Only running, paused and pending count as in progress; successful and failed do not.
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING
				|| downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}

	final public static int MB_2_BYTE = 1024 * 1024;
	final public static int KB_2_BYTE = 1024;
	/**
	 * "0.##" keeps up to two decimals and drops trailing zeros, so 2.50 prints as "2.5".
	 */
	final static DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed by returning true, so it cannot dismiss the dialog; every other key
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;

		}
		return flag ? true : super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Puts the dialog into prompt mode: it sets the tip text, hides the first tip view and
	 * relabels both buttons. A missing string resource is only logged.
	 */
	public void setTstr(String tid)
	  {
	    try
	    {
	      this.Jview.setText(tid);
	      this.JTipview.setVisibility(View.GONE);
	      this.Bview.setText(this.context.getResources().getString(R.string.down_str));
	      this.B1view.setText(this.context.getResources().getString(R.string.no_down_str));
	    }
	    catch (Resources.NotFoundException e)
	    {
	      e.printStackTrace();
	    }
	  }

	class CompleteReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			// Falls back to -1 when the extra is absent, so that broadcast matches no enqueued id.
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownloadId == downloadId) {
				// Re-reads the stored id and rebinds the button before the view is refreshed.
				initData();
				updateView();
				if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {  // 点击Notification 安装
					String destPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
					install(context, destPath);
					// The receiver is unregistered through the dialog's own context only after a
					// successful download; failed completions leave it registered.
					UpdataDialog.this.context.unregisterReceiver(this);
					Log.i("aa", "updata_点击了");
				}
			}
		}
	}

}
