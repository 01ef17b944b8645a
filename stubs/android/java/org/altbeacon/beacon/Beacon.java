/*
 * Stand-in for AltBeacon's Beacon (org.altbeacon.beacon), an outside library that no registry
 * serves; part of the stand-in for the BLE radio. A sighted beacon as handed to
 * BeaconManager.deliverSighting; the stand-in measures no signal, so RSSI and TX power are 0.
 */
package org.altbeacon.beacon;

public class Beacon {

    private final Identifier mId1;
    private final Identifier mId2;
    private final Identifier mId3;
    private final double mDistance;

    Beacon(Identifier id1, Identifier id2, Identifier id3, double distance) {
        mId1 = id1;
        mId2 = id2;
        mId3 = id3;
        mDistance = distance;
    }

    public Identifier getId1() {
        return mId1;
    }

    public Identifier getId2() {
        return mId2;
    }

    public Identifier getId3() {
        return mId3;
    }

    /** Metres. */
    public double getDistance() {
        return mDistance;
    }

    public int getRssi() {
        return 0;
    }

    public int getTxPower() {
        return 0;
    }
}
