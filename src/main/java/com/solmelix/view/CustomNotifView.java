/*
 * Builds a notification whose body is a custom RemoteViews layout. The constructor keeps the
 * context, the system NotificationManager and the decoded launcher bitmap. showCustomView uses
 * them to post a notification with two click targets, each of which sends a broadcast.
 */
package com.solmelix.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.solmelix.xlistlibrary.R;

/**自定义Notification ui**/
public class CustomNotifView {
	private Bitmap icon;
	private NotificationManager manager;
	private Context context;

	public CustomNotifView(Context context) {
		this.context = context;
		manager =(NotificationManager) context.
				getSystemService(Context.NOTIFICATION_SERVICE);
		icon=BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
	}
	/**********自定义notificatonUI***************/
	private void showCustomView(){
		RemoteViews remoteViews=new RemoteViews(context.getPackageName(),R.layout.custom_notif_ui);
		Intent intent=new Intent();
		///pendingintent去做发起一个意图，发起之后负责给系统执行
		Intent intent1=new Intent();
		intent1.setAction("astat");
		intent1.putExtra("msg", "sfasdfasdfaas");
		// Both PendingIntents use request code 0 but have different actions, so the system keeps
		// them as distinct entries rather than reusing one.
		PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 0, intent, 0);

		PendingIntent sPendingIntent=PendingIntent.getBroadcast(context, 0, intent1, 0);

		remoteViews.setOnClickPendingIntent(R.id.textView2, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.button1, sPendingIntent);
		NotificationCompat.Builder builder=new  NotificationCompat.Builder(context);
		builder.setContent(remoteViews)
				.setSmallIcon(R.drawable.ic_empty).
				setLargeIcon(icon).setOngoing(false).setTicker("");
		// Posting under id 0 replaces any earlier notification this app posted with that id.
		manager.notify(0, builder.getNotification());
	}
}
