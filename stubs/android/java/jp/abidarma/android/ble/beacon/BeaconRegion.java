/*
 * Stand-in for abidarma's BeaconRegion (jp.abidarma.android.ble.beacon), an outside library that no
 * registry serves; part of the stand-in for the BLE radio. A region of iBeacons: a proximity UUID
 * with a major and a minor.
 */
package jp.abidarma.android.ble.beacon;

import java.util.UUID;

public class BeaconRegion {

    private final UUID mProximityUuid;
    private final int mMajor;
    private final int mMinor;
    private final String mIdentifier;

    /** A null uuid or identifier throws IllegalArgumentException. */
    public BeaconRegion(UUID proximityUuid, int major, int minor, String identifier) {
        if (proximityUuid == null || identifier == null) {
            throw new IllegalArgumentException("proximityUuid and identifier are required");
        }
        mProximityUuid = proximityUuid;
        mMajor = major;
        mMinor = minor;
        mIdentifier = identifier;
    }

    public int getMinor() {
        return mMinor;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String toString() {
        return mIdentifier;
    }
}
