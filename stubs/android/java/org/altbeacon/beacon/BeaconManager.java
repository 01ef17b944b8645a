/*
 * Stand-in for AltBeacon's BeaconManager (org.altbeacon.beacon), an outside library that no registry
 * serves. It replaces the BLE radio: it keeps the app's monitored regions (RegionBootstrap), ranged
 * regions and range notifier, and takes sightings handed to it by the launcher or a test through
 * deliverSighting / deliverLoss, calling the notifiers of the regions they match. It decides nothing
 * else. Only the members the app calls (BeaconMonitoringService), plus those two entry points.
 */
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import org.altbeacon.beacon.startup.RegionBootstrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeaconManager {

    private static final String TAG = "BeaconManager";

    private static BeaconManager sInstance;
    private static boolean sDebug;

    private final Context mContext;
    private final List<BeaconParser> mBeaconParsers = new ArrayList<>();
    private final List<RegionBootstrap> mBootstraps = new ArrayList<>();
    private final List<Region> mRangedRegions = new ArrayList<>();
    private RangeNotifier mRangeNotifier;
    private long mBackgroundBetweenScanPeriod;

    private BeaconManager(Context context) {
        mContext = context;
    }

    /** One manager per application. */
    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new BeaconManager(application);
        }
        return sInstance;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** The stand-in radio is always there. */
    public boolean checkAvailability() {
        return true;
    }

    public List<BeaconParser> getBeaconParsers() {
        return mBeaconParsers;
    }

    public void setBackgroundBetweenScanPeriod(long period) {
        mBackgroundBetweenScanPeriod = period;
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        mRangeNotifier = notifier;
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        if (!mRangedRegions.contains(region)) {
            mRangedRegions.add(region);
        }
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        mRangedRegions.remove(region);
    }

    /** Called by RegionBootstrap: its regions are monitored from now on. */
    public void addBootstrap(RegionBootstrap bootstrap) {
        mBootstraps.add(bootstrap);
    }

    /** Called by RegionBootstrap.disable: its regions are no longer monitored. */
    public void removeBootstrap(RegionBootstrap bootstrap) {
        mBootstraps.remove(bootstrap);
    }

    /**
     * Entry point for the launcher / tests: the radio saw the beacon uuid/major/minor at distance
     * metres. Monitored regions it matches are entered (once), then ranged regions it matches get the
     * range notifier's call.
     */
    public static void deliverSighting(String uuid, int major, int minor, double distance) {
        BeaconManager manager = sInstance;
        if (manager == null) {
            return;
        }
        Beacon beacon = new Beacon(Identifier.parse(uuid), Identifier.parse(Integer.toString(major)),
                Identifier.parse(Integer.toString(minor)), distance);
        if (sDebug) {
            Log.d(TAG, "sighting " + uuid + " " + major + " " + minor + " at " + distance);
        }
        for (RegionBootstrap bootstrap : new ArrayList<>(manager.mBootstraps)) {
            bootstrap.onBeaconSighted(beacon);
        }
        for (Region region : new ArrayList<>(manager.mRangedRegions)) {
            if (region.matchesBeacon(beacon) && manager.mRangeNotifier != null) {
                manager.mRangeNotifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
            }
        }
    }

    /** Entry point for the launcher / tests: the beacon uuid/major/minor is no longer seen. */
    public static void deliverLoss(String uuid, int major, int minor) {
        BeaconManager manager = sInstance;
        if (manager == null) {
            return;
        }
        Beacon beacon = new Beacon(Identifier.parse(uuid), Identifier.parse(Integer.toString(major)),
                Identifier.parse(Integer.toString(minor)), Double.MAX_VALUE);
        for (RegionBootstrap bootstrap : new ArrayList<>(manager.mBootstraps)) {
            bootstrap.onBeaconLost(beacon);
        }
    }
}
