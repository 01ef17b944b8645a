/*
 * Posts simple text notifications, optionally with a PendingIntent that relaunches the app through
 * SplashActivity. Every method is static synchronized and shares the class lock with the ID
 * counter. sendSimpleNotificationWithLaunch builds its PendingIntent with the current counter
 * value; the nested notify call then takes that same value as the notification ID and advances it.
 * Each notification's tag is the current time in milliseconds.
 */
package com.mimetia.appme.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.SplashActivity;

public class NotificationManagerUtils {

    // ユニークな通知ID(通知を上書きしないようにクラスないで+１で管理)
    private static int sNotificationId = 0;
    /**
     * Post-increment returns the current ID and stores the next one, for example 0 and then 1 on
     * the first two calls.
     */
    private static synchronized int calcNofiticationId() {
        return sNotificationId++;
    }

    /**
     * アプリを起動できる通知を表示する
     * (一度通知欄からアプリを閉じてもアプリを再起動できる)
     */
    synchronized public static void sendSimpleNotificationWithLaunch(Context context, String title, String detailText) {

        final Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The request code equals the ID the upcoming notification will receive, giving each
        // notification its own PendingIntent; FLAG_CANCEL_CURRENT replaces an earlier one with the
        // same code and intent.
        final PendingIntent pi = PendingIntent.getActivity(context, sNotificationId, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        sendSimpleNotification(context, pi, title, detailText);
    }

    /**
     * コンテンツを持たないTextだけの通知を表示する
     */
    synchronized public static void sendSimpleNotification(Context context, String title, String detailText) {
        // With no content intent, tapping the notification opens nothing.
        sendSimpleNotification(context, null, title, detailText);
    }

    /**
     * コンテンツを持たないTextだけの通知を表示する(PendingIntent が必要なパターン)
     */
    synchronized public static void sendSimpleNotification(Context context, PendingIntent pendingIntent, String title, String detailText) {
        final NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(detailText)
                .setDefaults(Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_VIBRATE) // "vibrate"パーミッションが必要
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        if(pendingIntent != null) builder.setContentIntent(pendingIntent);

        final Notification ntf = builder.build();
        notify(notificationManager, ntf);
    }

    synchronized public static void notify(NotificationManager notificationManager, Notification notification) {
        if (notificationManager != null) {
            final long millis = System.currentTimeMillis();
            final String milliString = Long.toString(millis);
            // TODO : IDを合わせる
            final int notificationId = calcNofiticationId();
            // A notification is identified by tag plus ID, so a fresh time tag and a new ID keep
            // it from replacing earlier ones; a null manager posts nothing.
            notificationManager.notify(milliString, notificationId, notification);
        }
    }
}
