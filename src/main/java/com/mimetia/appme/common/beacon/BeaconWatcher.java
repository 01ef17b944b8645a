package com.mimetia.appme.common.beacon;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.abidarma.android.ble.beacon.BeaconLocationManager;
import jp.abidarma.android.ble.beacon.BeaconRegion;

/**
 * Watches BeaconRegions through BeaconLocationManager and reports to the handler (BeaconService's)
 * with Message.what set to one of the EVENT_ codes and a RegionStateHolder in Message.obj.
 * The store counts as entered while every watched region is inside: EVENT_ENTERED_STORE is sent
 * when that starts, EVENT_EXITED_STORE when one region of it leaves.
 */
public class BeaconWatcher implements BeaconLocationManager.BeaconListener {

    private static final String TAG = "BeaconWatcher";

    public static final int EVENT_MONITORING_STARTED = 1;
    public static final int EVENT_MONITORING_ENTERED = 2;
    public static final int EVENT_MONITORING_EXIT = 3;
    public static final int EVENT_RANGING_UPDATED = 5;
    public static final int EVENT_REGION_STATE_INSIDE = 7;
    public static final int EVENT_REGION_STATE_OUTSIDE = 8;
    public static final int EVENT_ENTERED_STORE = 9;
    public static final int EVENT_EXITED_STORE = 10;
    public static final int EVENT_RANGING_IMMEDIATE = 50;

    /** Below this distance (metres) a sighting is immediate, as in BeaconMonitoringService. */
    private static final double IMMEDIATE_DISTANCE = 0.5;

    /** A watched region and whether it is inside. */
    public static class RegionStateHolder {
        private final BeaconRegion mRegion;
        private boolean mInside;

        RegionStateHolder(BeaconRegion region) {
            mRegion = region;
        }

        public BeaconRegion getRegion() {
            return mRegion;
        }

        public boolean isInside() {
            return mInside;
        }
    }

    private final BeaconLocationManager mLocationManager;
    private final List<RegionStateHolder> mHolders = new ArrayList<>();
    private Handler mHandler;

    public BeaconWatcher(Context context) {
        mLocationManager = new BeaconLocationManager(context);
        mLocationManager.setListener(this);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** False while nothing is watched. */
    public boolean isInsideOfAllMonitoredRegions() {
        if (mHolders.isEmpty()) {
            return false;
        }
        for (RegionStateHolder holder : mHolders) {
            if (!holder.isInside()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Watches exactly these regions; when they are the ones already watched (same identifiers, same
     * order) nothing changes, so their states are kept. Null (regions not loaded) keeps the current ones.
     */
    public void restartMonitoringIfNeeded(List<BeaconRegion> regions) {
        if (regions == null || isMonitoring(regions)) {
            return;
        }
        stopAll();
        for (BeaconRegion region : regions) {
            RegionStateHolder holder = new RegionStateHolder(region);
            mHolders.add(holder);
            mLocationManager.startMonitoring(region);
            send(EVENT_MONITORING_STARTED, holder);
        }
    }

    /** Stops watching every region, forgetting their states; sends nothing. */
    public void stopAll() {
        for (RegionStateHolder holder : mHolders) {
            mLocationManager.stopMonitoring(holder.getRegion());
        }
        mHolders.clear();
    }

    @Override
    public void onBeaconSighted(BeaconRegion region, double distance) {
        RegionStateHolder holder = findHolder(region);
        if (holder == null) {
            return;
        }
        if (!holder.isInside()) {
            boolean wasInsideOfStore = isInsideOfAllMonitoredRegions();
            holder.mInside = true;
            send(EVENT_MONITORING_ENTERED, holder);
            send(EVENT_REGION_STATE_INSIDE, holder);
            if (!wasInsideOfStore && isInsideOfAllMonitoredRegions()) {
                send(EVENT_ENTERED_STORE, holder);
            }
        }
        send(EVENT_RANGING_UPDATED, holder);
        if (distance < IMMEDIATE_DISTANCE) {
            send(EVENT_RANGING_IMMEDIATE, holder);
        }
    }

    @Override
    public void onBeaconLost(BeaconRegion region) {
        RegionStateHolder holder = findHolder(region);
        if (holder == null || !holder.isInside()) {
            return;
        }
        boolean wasInsideOfStore = isInsideOfAllMonitoredRegions();
        holder.mInside = false;
        send(EVENT_MONITORING_EXIT, holder);
        send(EVENT_REGION_STATE_OUTSIDE, holder);
        if (wasInsideOfStore) {
            send(EVENT_EXITED_STORE, holder);
        }
    }

    private boolean isMonitoring(List<BeaconRegion> regions) {
        if (regions.size() != mHolders.size()) {
            return false;
        }
        for (int i = 0; i < regions.size(); i++) {
            if (!regions.get(i).getIdentifier().equals(mHolders.get(i).getRegion().getIdentifier())) {
                return false;
            }
        }
        return true;
    }

    private RegionStateHolder findHolder(BeaconRegion region) {
        for (RegionStateHolder holder : mHolders) {
            if (holder.getRegion() == region) {
                return holder;
            }
        }
        return null;
    }

    private void send(int what, RegionStateHolder holder) {
        Log.d(TAG, "send " + what + " " + holder.getRegion());
        if (mHandler != null) {
            mHandler.obtainMessage(what, holder).sendToTarget();
        }
    }
}
