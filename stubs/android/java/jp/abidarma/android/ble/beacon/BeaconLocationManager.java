/*
 * Stand-in for abidarma's BeaconLocationManager (jp.abidarma.android.ble.beacon), an outside library
 * that no registry serves. It replaces the BLE radio: it keeps the regions monitored by the app
 * (through common.beacon.BeaconWatcher) and takes sightings handed to it by the launcher or a test
 * through deliverSighting / deliverLoss, passing each to the listener of every monitored region it
 * matches. It decides nothing else. Members: those the app calls (BeaconService, BeaconWatcher),
 * plus those two entry points.
 */
package jp.abidarma.android.ble.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BeaconLocationManager {

    private static final String TAG = "BeaconLocationManager";

    public interface BeaconListener {

        /** A beacon of the region was seen, distance in metres. */
        void onBeaconSighted(BeaconRegion region, double distance);

        /** A beacon of the region is no longer seen. */
        void onBeaconLost(BeaconRegion region);
    }

    /** Managers monitoring at least one region. */
    private static final List<BeaconLocationManager> sMonitoringManagers = new ArrayList<>();

    private final Context mContext;
    private final List<BeaconRegion> mMonitoredRegions = new ArrayList<>();
    private BeaconListener mListener;

    public BeaconLocationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The stand-in radio is always there. */
    public static boolean isRegionMonitoringAvailable(Context context) {
        return true;
    }

    public void setListener(BeaconListener listener) {
        mListener = listener;
    }

    public void startMonitoring(BeaconRegion region) {
        synchronized (sMonitoringManagers) {
            mMonitoredRegions.add(region);
            if (!sMonitoringManagers.contains(this)) {
                sMonitoringManagers.add(this);
            }
        }
    }

    public void stopMonitoring(BeaconRegion region) {
        synchronized (sMonitoringManagers) {
            mMonitoredRegions.remove(region);
            if (mMonitoredRegions.isEmpty()) {
                sMonitoringManagers.remove(this);
            }
        }
    }

    /** Entry point for the launcher / tests: the radio saw the beacon uuid/major/minor at distance metres. */
    public static void deliverSighting(String uuid, int major, int minor, double distance) {
        for (Match match : findMatches(uuid, major, minor)) {
            match.mListener.onBeaconSighted(match.mRegion, distance);
        }
    }

    /** Entry point for the launcher / tests: the beacon uuid/major/minor is no longer seen. */
    public static void deliverLoss(String uuid, int major, int minor) {
        for (Match match : findMatches(uuid, major, minor)) {
            match.mListener.onBeaconLost(match.mRegion);
        }
    }

    private static class Match {
        final BeaconListener mListener;
        final BeaconRegion mRegion;

        Match(BeaconListener listener, BeaconRegion region) {
            mListener = listener;
            mRegion = region;
        }
    }

    /** Collected first, so listeners may start or stop monitoring while being called. */
    private static List<Match> findMatches(String uuid, int major, int minor) {
        UUID proximityUuid = UUID.fromString(uuid);
        List<Match> matches = new ArrayList<>();
        synchronized (sMonitoringManagers) {
            for (BeaconLocationManager manager : sMonitoringManagers) {
                for (BeaconRegion region : manager.mMonitoredRegions) {
                    if (manager.mListener != null && region.matches(proximityUuid, major, minor)) {
                        matches.add(new Match(manager.mListener, region));
                    }
                }
            }
        }
        return matches;
    }
}
