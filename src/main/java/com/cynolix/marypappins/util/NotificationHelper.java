/*
 * Wraps a Context to post notifications through one channel with id "default". On Android 8.0 or
 * later, the constructor registers that channel, names it after the given id and sets its light
 * colour. createNotificationBuilder builds against the same channel id, and postNotification shows
 * the result. Below 8.0 no channel is made, the builder is null and posting does nothing.
 */
package com.cynolix.marypappins.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Notification channel helper for android 8.0 or later
 */

public class NotificationHelper extends ContextWrapper {


    /**
     * Created lazily by getNotificationManager, so read it through that accessor rather than
     * directly.
     */
    private NotificationManager mManager;


    public NotificationHelper(Context base, Long id, int color) {
        super(base);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("default", "MP Channel " + id, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(color);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(notificationChannel);


        }
    }


    public Notification.Builder createNotificationBuilder(String title, String message, int icon) {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getApplicationContext(), "default")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(icon);
        }
        return builder;
    }

    /**
     * A null builder from older versions is harmless here, because build() is only called inside
     * the version check.
     */
    public void postNotification(int id, Notification.Builder builder) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            getNotificationManager().notify(id, builder.build());
        }
    }

    private NotificationManager getNotificationManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}
