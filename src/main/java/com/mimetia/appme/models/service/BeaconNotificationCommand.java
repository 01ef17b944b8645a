/*
 * Shows a fixed notification, titled with the app name and saying the beacon service is in use,
 * and makes a BeaconService a foreground service with that same notification.
 */
package com.mimetia.appme.models.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.mimetia.appme.R;

public class BeaconNotificationCommand {
  /**
   * Used as the ID for both notify and startForeground, so both refer to one notification.
   * startForeground rejects an ID of 0, and -1 is not 0.
   */
  private static int sNotificationId = -1;

  public static void startForegroundNotification(BeaconService service) {
    // A null service does nothing.
    if (service != null) {

      Notification noti = new NotificationCompat.Builder(service).setContentTitle(service.getString(R.string.app_name))
        .setContentText(service.getString(R.string.beacon_service_in_use))
        .setSmallIcon(R.drawable.ic_launcher).build();

      NotificationManager notificationManager =
              (NotificationManager) service.getSystemService(Context
                      .NOTIFICATION_SERVICE);
      // startForeground below posts under the same ID, so this notification is replaced rather
      // than shown twice.
      notificationManager.notify(sNotificationId, noti);

      service.startForeground(sNotificationId, noti);
    }
  }
}
