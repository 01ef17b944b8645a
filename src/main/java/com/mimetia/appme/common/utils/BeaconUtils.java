/*
 * Holds the broadcast action and extra keys that carry beacon ranging updates, and converts beacon
 * entities into the BeaconRegion objects the BLE library ranges on.
 */
package com.mimetia.appme.common.utils;

import com.mimetia.appme.models.entities.Beacon;

import java.util.ArrayList;
import java.util.List;

import jp.abidarma.android.ble.beacon.BeaconRegion;

public class BeaconUtils {

    public static final String kAcctionBeaconBroadCast_Name =
            "appme.beacon.broadcast.ranging_update";

    public static final String kKeyBeaconBroadCast_Date = "date";
    public static final String kKeyBeaconBroadCast_Distance = "distance";
    public static final String kKeyBeaconBroadCast_Minor = "minor";

    public static final String kSPKeyBeaconImmediateDate =
            "sp_key_immediate_date";

    /**
     * Distance extra value that marks an immediate-range reading.
     */
    public static final int kValueBeaconBroadCast_DistanceImmediate = 0;


    /**
     * Keeps list order and skips null beacons and beacons whose toBeaconRegion returns null; a
     * null list throws NullPointerException from the loop.
     */
    public static List<BeaconRegion> toBeaconRegions(List<Beacon> beacons) {
        final ArrayList<BeaconRegion> beaconRegions = new ArrayList<>();
        for (Beacon beacon : beacons) {
            if (beacon != null) {
                final BeaconRegion beaconRegion = beacon.toBeaconRegion();
                if (beaconRegion != null) {
                    beaconRegions.add(beaconRegion);
                }
            }
        }
        return beaconRegions;
    }

}
