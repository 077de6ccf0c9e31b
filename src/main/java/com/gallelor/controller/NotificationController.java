/*
 * Singleton that posts alert notifications on one shared channel, creating that channel on Android
 * O and later. Each notify call builds a notification whose tap opens ActDummyNotification and
 * posts it under an id taken from the current time, so separate alerts normally stack instead of
 * replacing one another.
 */
package com.gallelor.controller;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.gallelor.R;
import com.gallelor.devices.ActDummyNotification;

import java.util.Date;

public class NotificationController extends ContextWrapper {

    private static final String TAG = "NotificationController";

    /**
     * Keeps the Context from the first getInstance call; later arguments are ignored.
     */
    private  static NotificationController instance;
    private String mChannelId = "Channel_Id";

    private NotificationController(Context context) {
        super(context);

        // Channels exist only from Android O on; older versions ignore the channel id on the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    public static NotificationController getInstance(Context context){
        if (instance == null){
            instance = new NotificationController(context);
        }
        return instance;
    }

    public void notify(String title,String body) {
        Notification notification = getNotification(title, body);
        int notificationId = getNotificationId();
        NotificationManagerCompat.from(this).notify(notificationId, notification);
    }

    public Notification getNotification(String title, String body) {

        // DEFAULT_ALL requests the default sound, vibration and lights, and auto-cancel removes
        // the notification once it is tapped.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), mChannelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setBadgeIconType(R.drawable.ic_notification)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setChannelId(mChannelId)
                        .setAutoCancel(true)
                        .setContentIntent(getPendingIntent())
                        .setNumber(1)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setShowWhen(true)
                        .setGroupSummary(false)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis());

        return builder.build();
    }

    public int getNotificationId() {

        Log.d(TAG, "getNotificationId: " + (int)((new Date().getTime()/100L)%Integer.MAX_VALUE));

        // The id is the time in tenths of a second, taken modulo Integer.MAX_VALUE, so two calls
        // within the same 100 ms get the same id and the later notification replaces the earlier
        // one.
        return (int)((new Date().getTime()/100L)%Integer.MAX_VALUE);
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), ActDummyNotification.class);
        // A fixed request code with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is updated each time.
        return PendingIntent.getActivity(getApplicationContext(), 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getResources().getString(R.string.app_name);

            // Creating a channel whose id already exists keeps the user's settings for that
            // channel.
            NotificationChannel channel = new NotificationChannel(mChannelId, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Alert");
         getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
