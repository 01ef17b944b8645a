/*
 * Registers and cancels a repeating wakeup alarm that starts BeaconService every ten minutes,
 * firing first right away. Both calls build the same PendingIntent, which is what lets stopRoutine
 * cancel the alarm startRoutine set.
 */
package com.mimetia.appme.models.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mimetia.appme.models.service.BeaconService;

/**
 * BeaconServiceのスケジュールを設定する
 *
 */
public class BeaconServiceScheduler {

    /**
     * スケジュールのインターバル(10分)
     */
    private final static long REPEAT_INTERVAL = 10 * 60 * 1000;

    /**
     * 処理を登録する
     *
     * @param context
     */
    public static void startRoutine(Context context) {
        PendingIntent pendingIntent = getPendingIntent(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // REPEAT_INTERVAL is 10 * 60 * 1000 = 600000 ms; calling startRoutine again replaces the
        // existing alarm because the PendingIntent matches.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), REPEAT_INTERVAL, pendingIntent);
    }

    /**
     * 処理を解除する
     *
     * @param context
     */
    public static void stopRoutine(Context context) {
        PendingIntent pendingIntent = getPendingIntent(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    private static PendingIntent getPendingIntent(Context context) {
        // Request code 0 and the same target Intent make every call return a matching
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, BeaconService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
