/*
 * Runs an Android service that watches beacon regions through AltBeacon. onCreate resets the
 * in-store flag and, when Bluetooth LE is available, builds one region per configured beacon and
 * hands them to a RegionBootstrap that monitors them. Entering a region sets the flag, posts an
 * entered-store event on the UI thread, asks the notice model for an INSIDE fetch, sends entry
 * analytics and starts ranging; exit does the reverse. While ranging runs, a beacon closer than
 * 0.5 is broadcast with its minor if the app is in the foreground. Bus events carrying a beacon
 * notice are shown as a notification.
 */
package com.mimetia.appme.models.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.BeaconUtils;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.common.utils.NotificationManagerUtils;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.models.BeaconAnalyticsModel;
import com.mimetia.appme.models.BeaconNoticeModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.Beacon;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.apache.commons.lang3.StringUtils;

/**
 * Backgroundでビーコン監視を行うService
 */
public class BeaconMonitoringService extends BaseService implements BootstrapNotifier {

  /**
   * Unique identifier given to every Region built in initBeacon.
   */
  public static final String mBeaconName = "beacon";

  /**
   * iBeacon layout for AltBeacon's parser: bytes 2-3 must match 0215; id1 is 16 bytes (4-19) and
   * is logged as the UUID; id2 and id3 are two bytes each and are logged as major and minor; byte
   * 24 is the power.
   */
  public static final String IBEACON_FORMAT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

  private static final int NOTIFICATION_ID = 1;

  private static final String TAG = "BeaconService";

  private int mFirstMinorNumber = 0;

  private BeaconManager mBeaconManager;

  private RegionBootstrap mRegionBootstrap;

  private BeaconNoticeModel mBeaconNoticeModel;

  private BeaconAnalyticsModel mBeaconAnalyticsModel;

  // バックグラウンドでのスキャン間隔(ミリ秒)
  public static final long beaconScanInterval = 300L;

  @Override
  public void onCreate() {
    super.onCreate();

    // Returns the application-wide BeaconManager, so the parsers and settings added below apply to
    // that shared instance.
    mBeaconManager = BeaconManager.getInstanceForApplication(this);

    try {
      // The flag is cleared before anything else, so a true value left from an earlier run never
      // survives a restart.
      SettingPrefs.putInsideOfStore(false);
      // checkAvailability returns false when Bluetooth is off and throws on devices without
      // Bluetooth LE. In both cases initBeacon is skipped and mRegionBootstrap stays null; the
      // catch keeps service creation from failing.
      if (mBeaconManager.checkAvailability()) {
        initBeacon();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onDestroy() {
    Log.d(TAG, "onDestroy");
    super.onDestroy();

    // Monitoring and ranging end with the service; onCreate starts them again.
    if (mRegionBootstrap != null) {
      // Guarded because mRegionBootstrap is only set when initBeacon ran.
      mRegionBootstrap.disable();
    }
    if (mBeaconManager != null) {
      mBeaconManager.setRangeNotifier(null);
      // Cleared because no region callback can arrive once monitoring stops.
      SettingPrefs.putInsideOfStore(false);
    }
  }

  @Nullable @Override
  public IBinder onBind(final Intent intent) {
    // Used only as a started service, through startService and stopService; binding returns no
    // binder.
    return null;
  }

  /**
   * The order is fixed: the parser and scan period must be set before the RegionBootstrap starts
   * monitoring, and the range notifier must be set before didEnterRegion begins ranging.
   */
  private void initBeacon() {
    mBeaconNoticeModel = ModelLocator.getInstance().getBeaconNoticeModel();
    mBeaconAnalyticsModel = ModelLocator.getInstance().getBeaconAnalyticsModel();

    // Without this layout the manager would not parse iBeacon advertisements; its default parser
    // reads only the AltBeacon format.
    mBeaconManager.getBeaconParsers().add(
      new BeaconParser().setBeaconLayout(IBEACON_FORMAT)
    );

    BeaconManager.setDebug(true);
    // Sets 300 ms between background scan cycles.
    mBeaconManager.setBackgroundBetweenScanPeriod(beaconScanInterval);

    List<Region> regions = new ArrayList<>();
    List<Beacon> beacons = ModelLocator.getInstance().getCommonModel().getApp().beacons;
    for (Beacon b: beacons) {
      Identifier uuid = Identifier.parse(b.beaconUuid);
      // The region matches on UUID and major, with minor left null, so any minor under that major
      // matches. One region is created per Beacon entry.
      Region region = new Region(mBeaconName, uuid, Identifier.parse(b.majorVersion), null);
      regions.add(region);

      if (regions.size() == 0) {
        mFirstMinorNumber = Integer.parseInt(b.minorVersion);
      }
    }

    // RegionBootstrap starts monitoring at once and reports to this class as the
    // BootstrapNotifier, calling didEnterRegion, didExitRegion and didDetermineStateForRegion.
    mRegionBootstrap = new RegionBootstrap(this, regions);

    // Fires only for regions being ranged, that is, between didEnterRegion and didExitRegion.
    mBeaconManager.setRangeNotifier(new RangeNotifier() {
      @Override
      public void didRangeBeaconsInRegion(Collection<org.altbeacon.beacon.Beacon> beacons, Region region) {
        for (org.altbeacon.beacon.Beacon beacon : beacons) {
          Log.d(TAG, "UUID:" + beacon.getId1() + ", major:" + beacon.getId2() + ", minor:" + beacon.getId3() + ", Distance:" + beacon.getDistance()
                  + ",RSSI" + beacon.getRssi() + ", TxPower" + beacon.getTxPower());

          // 0.5 未満
          if (beacon.getDistance() < 0.5) {
            Log.d(TAG, "immediate");

            // Only this band broadcasts. For example, a distance of 0.3 sends the beacon's minor,
            // while 1.2 ("near") and 4.0 ("far") are only logged.
            broadcastImmediate(beacon.getId3().toInt());

            // 0.5 ~ 3.0 未満
          } else if (beacon.getDistance() < 3) {
            Log.d(TAG, "near");

            // 3.0 以上
          } else {
            Log.d(TAG, "far");
          }
        }
      }
    });


  }

  /**
   * Both helpers build an explicit intent for this class, so repeated starts reuse one running
   * instance.
   */
  public static void startService(Context context) {
    Intent serviceIntent = new Intent(context, BeaconMonitoringService.class);
    context.startService(serviceIntent);
  }

  public static void stopService(Context context) {
    Intent serviceIntent = new Intent(context, BeaconMonitoringService.class);
    context.stopService(serviceIntent);
  }

  /**
   * 即座にBroadcast
   * @param minor
   */
  void broadcastImmediate(int minor) {

    // When the app is in the background, the ranging result is dropped and no broadcast is sent.
    AppMeApplication application = (AppMeApplication) (AppMeApplication.getStaticApplicationContext());
    if (application.isForeground()) {

      Intent broadCastIntent = new Intent();
      // The extras carry the immediate-distance marker, the current time in epoch milliseconds and
      // the beacon minor. Receivers match on the action string below.
      broadCastIntent.putExtra("distance", BeaconUtils.kValueBeaconBroadCast_DistanceImmediate);
      broadCastIntent.putExtra("date", new Date().getTime());
      broadCastIntent.putExtra("minor", minor);
      broadCastIntent.setAction("appme.beacon.broadcast.ranging_update");

      getBaseContext().sendBroadcast(broadCastIntent);
    }
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void didEnterRegion(Region region) {
    Log.d(TAG, "Enter Region");
    // The flag is set before the event and the fetch, so anything reading it in response already
    // sees true.
    SettingPrefs.putInsideOfStore(true);

    // 入店処理イベントを送信
    Task.call(new Callable<Void>() {
      // Task.UI_THREAD_EXECUTOR runs the bus post on the main thread, whichever thread delivered
      // this region callback.
      @Override public Void call() throws Exception {
        BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);

    BeaconInoutState beaconState = BeaconInoutState.INSIDE;
    // Entry and exit use the same first argument, 0, and differ only in the INSIDE or OUTSIDE
    // state.
    mBeaconNoticeModel.requestFetch(0, beaconState);

    // true marks an entry; didExitRegion sends false.
    mBeaconAnalyticsModel.send(true);

    try {
      // Ranging runs only while inside a region, so distance callbacks and immediate broadcasts
      // happen only then. A RemoteException is logged and the entry handling above still stands.
      mBeaconManager.startRangingBeaconsInRegion(region);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override public void didExitRegion(Region region) {
    Log.d(TAG, "Exit Region");

    SettingPrefs.putInsideOfStore(false);

    BeaconInoutState beaconState = BeaconInoutState.OUTSIDE;
    mBeaconNoticeModel.requestFetch(0, beaconState);

    mBeaconAnalyticsModel.send(false);

    try {
      // Stops the ranging started for this region in didEnterRegion.
      mBeaconManager.stopRangingBeaconsInRegion(region);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override public void didDetermineStateForRegion(int state, Region region) {
    // The state is only logged; the in-store flag changes only on enter and exit.
    Log.d(TAG, "Determine State: " + state);
  }

  @Subscribe
  public void onReceivedBeaconNoticeEvent(ReceivedBeaconNoticeEvent event) {
    MyLog.d(this, "onReceivedBeaconNoticeEvent event -> " + event);

    // An error event produces no notification.
    if(!event.isError()) {
      try {
        BeaconInoutState inoutState = event.getBeaconInoutState();
        String message;
        // OUTSIDE uses the out contents, and INSIDE or any other value uses the in contents. A
        // null state or notice throws, the catch swallows it, and nothing is shown.
        switch(inoutState) {
          case OUTSIDE:
            message = event.getBeaconNoticeJson().getBeaconNotice().getOutContents();
            break;
          case INSIDE:
          default:
            message = event.getBeaconNoticeJson().getBeaconNotice().getInContents();
            break;
        }
        // A null message becomes empty text; the second argument is always "".
        NotificationManagerUtils.sendSimpleNotificationWithLaunch(this, StringUtils.defaultString(message), "");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
