/*
 * Runs a sticky Android service that tracks store presence through a BeaconWatcher. onCreate
 * fetches the notice and analytics models, clears the in-store flag and, if region monitoring is
 * available, creates the watcher and goes foreground. Each onStartCommand reloads the beacon
 * regions from the local database and passes them to the watcher. Watcher events arrive as Handler
 * messages and update the in-store flag, trigger notice fetches and analytics on entry and exit,
 * and broadcast close-range hits. Bus notice events become notifications.
 */
package com.mimetia.appme.models.service;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import bolts.Task;

import com.amalgam.os.ThreadUtils;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.beacon.BeaconWatcher;
import com.mimetia.appme.common.utils.BeaconUtils;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.common.utils.NotificationManagerUtils;
import com.mimetia.appme.models.BeaconAnalyticsModel;
import com.mimetia.appme.models.BeaconNoticeModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.db.BeaconDao;
import com.mimetia.appme.models.db.DataBaseHelper;
import com.mimetia.appme.models.entities.Beacon;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import jp.abidarma.android.ble.beacon.BeaconLocationManager;
import jp.abidarma.android.ble.beacon.BeaconRegion;

import org.apache.commons.lang3.StringUtils;

public class BeaconService extends BaseService {

  private BeaconWatcher mBeaconWatcher;

  /**
   * Set only by loadBeaconRegionFromDb. It stays null until the first load succeeds and keeps its
   * old value when a later load fails.
   */
  private List<BeaconRegion> mBeaconRegions;

  private BeaconNoticeModel mBeaconNoticeModel;

  private BeaconAnalyticsModel mBeaconAnalyticsModel;

  private static final String TAG = "BeaconService";

  @Override public void onCreate() {
    super.onCreate();

    Log.d(TAG, "onCreate");

    // The models are fetched before the availability check, so the handlers can use them even when
    // monitoring is unavailable.
    mBeaconNoticeModel = ModelLocator.getInstance().getBeaconNoticeModel();
    mBeaconAnalyticsModel = ModelLocator.getInstance().getBeaconAnalyticsModel();

    try {
      SettingPrefs.putInsideOfStore(false);
      // When monitoring is unavailable, mBeaconWatcher stays null and the service does not go
      // foreground. onStartCommand repeats this check, and onDestroy checks for null.
      if (BeaconLocationManager.isRegionMonitoringAvailable(this)) {
        initBeacon();
        // Runs after initBeacon, once the watcher exists.
        startForeground();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {

    Log.d(TAG, "onStartCommand");
    try {
      if (BeaconLocationManager.isRegionMonitoringAvailable(this)) {
        // Reloading on every start picks up beacon rows changed since the last start. The regions
        // are then handed to the watcher in the same call.
        loadBeaconRegionFromDb();
        mBeaconWatcher.restartMonitoringIfNeeded(mBeaconRegions);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // We want this service to continue running until it is explicitly
    // stopped, so return sticky.
    return START_STICKY;
  }

  @Override public void onDestroy() {
    Log.d(TAG, "onDestroy");
    super.onDestroy();

    // Null only when onCreate found monitoring unavailable. The flag is reset only on the branch
    // where a watcher existed.
    if (mBeaconWatcher != null) {
      mBeaconWatcher.stopAll();
      SettingPrefs.putInsideOfStore(false);
    }
  }

  @Subscribe
  public void onReceivedBeaconNoticeEvent(ReceivedBeaconNoticeEvent event) {
    MyLog.d(this, "onReceivedBeaconNoticeEvent event -> " + event);

    // Same handling as BeaconMonitoringService: OUTSIDE uses the out contents, and everything else
    // the in contents. Any exception, including a null state, is logged and no notification is
    // shown.
    if(!event.isError()) {
      try {
        BeaconInoutState inoutState = event.getBeaconInoutState();
        String message;
        switch(inoutState) {
          case OUTSIDE:
            message = event.getBeaconNoticeJson().getBeaconNotice().getOutContents();
            break;
          case INSIDE:
          default:
            message = event.getBeaconNoticeJson().getBeaconNotice().getInContents();
            break;
        }
        NotificationManagerUtils.sendSimpleNotificationWithLaunch(this, StringUtils.defaultString(message), "");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Starting an already running service only delivers another onStartCommand, which reloads the
   * regions.
   */
  public static void startService(Context context) {
    Intent serviceIntent = new Intent(context, BeaconService.class);
    context.startService(serviceIntent);
  }

  public static void stopService(Context context) {
    Intent serviceIntent = new Intent(context, BeaconService.class);
    context.stopService(serviceIntent);
  }

  private void initBeacon() {
    Log.d(TAG, "initBeacon");

    // Created after the models are set, so events can use them. stopAll runs at once, and regions
    // reach the watcher only in onStartCommand.
    mBeaconWatcher = new BeaconWatcher(this);
    mBeaconWatcher.setHandler(new BeaconWatcherHandler());
    mBeaconWatcher.stopAll();
  }

  /**
   * Constructed in onCreate on the main thread, so with the no-argument Handler constructor,
   * handleMessage runs on the main looper.
   */
  private class BeaconWatcherHandler extends Handler {

    @Override public void handleMessage(Message msg) {
      MyLog.d(BeaconService.this, "BeaconWatcherHandler msg -> " + msg.what);

      boolean isInsideOfAllMonitoredRegions = false;

      // Locks the handler instance, so handleMessage calls for this handler never overlap.
      synchronized (this) {
        boolean isMainThread = ThreadUtils.isMainThread();
        Log.d(TAG, "isMainThread:" + isMainThread);

        Log.d(TAG, "Beaconに変化がありました:"+msg.what);

        switch (msg.what) {
          case BeaconWatcher.EVENT_MONITORING_STARTED:
            MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_STARTED");
            break;
          case BeaconWatcher.EVENT_MONITORING_ENTERED:
            MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_ENTERED");
            break;
          case BeaconWatcher.EVENT_MONITORING_EXIT:
            MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_EXIT");
            break;
          case 4:
            MyLog.d(BeaconService.this, "Message -> EVENT_MONITORING_ERROR");
            break;
          case BeaconWatcher.EVENT_RANGING_UPDATED:
            MyLog.d(BeaconService.this, "BeaconWatcher.EVENT_RANGING_UPDATED");
            break;

          case 6:
            MyLog.d(BeaconService.this, "Message -> EVENT_RANGING_ERROR");
            break;

          case BeaconWatcher.EVENT_REGION_STATE_INSIDE:

            // 全てのRegionがinsideだったら、内側フラグを立てる。
            // Monitoringが1つでも、insideに外れては外に出たとみなす。
            isInsideOfAllMonitoredRegions = mBeaconWatcher.isInsideOfAllMonitoredRegions();

            // For example, with two monitored regions where one is inside and one is outside, this
            // stores false.
            SettingPrefs.putInsideOfStore(isInsideOfAllMonitoredRegions);
            break;
          // 外側・状態取得エラーの場合は店舗外とする
          case BeaconWatcher.EVENT_REGION_STATE_OUTSIDE:
          case 11:
            // An outside state and case 11 both store false.
            SettingPrefs.putInsideOfStore(false);
            break;
          // 入店：ビーコン通知の取得
          case BeaconWatcher.EVENT_ENTERED_STORE:
          {

            // 入店処理イベントを送信
            Task.call(new Callable<Void>() {
              // Posted through UI_THREAD_EXECUTOR, so the bus receives the event on the main
              // thread.
              @Override public Void call() throws Exception {
                BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
                return null;
              }
            }, Task.UI_THREAD_EXECUTOR);

            // For this event msg.obj must be a RegionStateHolder; any other type throws
            // ClassCastException.
            BeaconWatcher.RegionStateHolder holder = (BeaconWatcher.RegionStateHolder)msg.obj;
            BeaconRegion region = holder.getRegion();

            BeaconInoutState beaconState = BeaconInoutState.INSIDE;
            // Entry asks for the INSIDE notice and exit asks for OUTSIDE, both with 0 as the first
            // argument.
            mBeaconNoticeModel.requestFetch(0, beaconState);

            mBeaconAnalyticsModel.send(true);
          }
            break;
          // 退店：ビーコン通知の取得
          case BeaconWatcher.EVENT_EXITED_STORE:
          {
            BeaconWatcher.RegionStateHolder holder = (BeaconWatcher.RegionStateHolder)msg.obj;
            BeaconRegion region = holder.getRegion();

            BeaconInoutState beaconState = BeaconInoutState.OUTSIDE;
            mBeaconNoticeModel.requestFetch(0, beaconState);

            mBeaconAnalyticsModel.send(false);
          }

            break;
          // 至近距離でのRanging
          case BeaconWatcher.EVENT_RANGING_IMMEDIATE:
          {
            BeaconWatcher.RegionStateHolder holder = (BeaconWatcher.RegionStateHolder)msg.obj;
            BeaconRegion region = holder.getRegion();
            // Sends the minor of the region carried in the holder.
            broadcastImmediate(region.getMinor());
          }
        }
      }
    }

    /**
     * 即座にBroadcast
     * @param minor
     */
    void broadcastImmediate(int minor) {
        // Unlike the version in BeaconMonitoringService, this one has no foreground check, so the
        // broadcast is always sent.
        Intent broadCastIntent = new Intent();
        broadCastIntent.putExtra("distance", BeaconUtils.kValueBeaconBroadCast_DistanceImmediate);
        broadCastIntent.putExtra("date", new Date().getTime());
        broadCastIntent.putExtra("minor", minor);
        broadCastIntent.setAction("appme.beacon.broadcast.ranging_update");

        // getBaseContext belongs to the outer BeaconService.
        getBaseContext().sendBroadcast(broadCastIntent);
    }
  }

  private void startForeground() {
    // Hands this service to BeaconNotificationCommand, which posts the notification and calls
    // Service.startForeground.
    BeaconNotificationCommand.startForegroundNotification(this);
  }

  /**
   * DBから読み込み：ビーコン情報
   */
  public void loadBeaconRegionFromDb() {
    try {
      // Reads every beacon row and converts the rows to regions. mBeaconRegions is assigned only
      // after both steps succeed; on any exception it keeps its previous value and the error is
      // only logged.
      SQLiteDatabase readableDatabase = DataBaseHelper.getInstance().getReadableDatabase();
      List<Beacon> beacons = new BeaconDao().selectAll(readableDatabase);
      List<BeaconRegion> regions = BeaconUtils.toBeaconRegions(beacons);
      mBeaconRegions = regions;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
