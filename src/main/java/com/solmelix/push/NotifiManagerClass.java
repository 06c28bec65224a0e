/*
 * Posts and clears the app's push notification. The constructor stores the context and puts the
 * system NotificationManager into a static field shared by every instance. createPushNotification
 * builds a tappable notification that opens MainActivity, and CloseNotification removes it.
 */
package com.solmelix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solmelix.util.Sharedpreference;
import com.evvenix.fy_gyob.MainActivity;
import com.evvenix.fygyob.R;

public class NotifiManagerClass {

    private static NotificationManager updateNotificationManager;
    private  Context context;

    public NotifiManagerClass(Context context) {
        this.context=context;
        updateNotificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void CloseNotification(){
        if (updateNotificationManager!=null){
            updateNotificationManager.cancel(0);
            updateNotificationManager.cancelAll();
        }
    }

    public void createPushNotification(MessageBean bean) {
        Notification nf = new Notification();
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // NEW_TASK allows starting an activity from a non-activity context; CLEAR_TOP closes
        // activities above an existing MainActivity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        nf.icon = R.drawable.logo;
        Sharedpreference sp= Sharedpreference.getinitstance(context);
        // getint returns 0 for a missing key, so sound plays unless "soundtag" was saved as a
        // nonzero value.
        if (sp.getint("soundtag")==0){
            nf.defaults =Notification.DEFAULT_SOUND;
        }
        nf.flags = Notification.FLAG_AUTO_CANCEL;
        nf.setLatestEventInfo(context,context.getResources().getString(R.string.app_name),bean.description,
                pi);
        // The fixed id 0 makes each new push replace the previous one, and CloseNotification's
        // cancel(0) targets it.
        updateNotificationManager.notify(0, nf);
    }

}
