/*
 * Stand-in for abidarma's BeaconLocationManager (jp.abidarma.android.ble.beacon), an outside library
 * that no registry serves. It replaces the BLE radio for BeaconService (through
 * common.beacon.BeaconWatcher): it keeps the regions monitored and the listener, and sees no beacon,
 * since the app starts BeaconMonitoringService (AltBeacon) for its beacons, not BeaconService.
 * Members: those the app calls.
 */
package jp.abidarma.android.ble.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconLocationManager {

    private static final String TAG = "BeaconLocationManager";

    public interface BeaconListener {

        /** A beacon of the region was seen, distance in metres. */
        void onBeaconSighted(BeaconRegion region, double distance);

        /** A beacon of the region is no longer seen. */
        void onBeaconLost(BeaconRegion region);
    }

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
        mMonitoredRegions.add(region);
    }

    public void stopMonitoring(BeaconRegion region) {
        mMonitoredRegions.remove(region);
    }
}
