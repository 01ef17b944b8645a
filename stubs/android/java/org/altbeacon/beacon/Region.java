/*
 * Stand-in for AltBeacon's Region (org.altbeacon.beacon), an outside library that no registry
 * serves; part of the stand-in for the BLE radio. A null id matches every value. A region is known
 * by its unique id: two regions with the same one are the same region to the monitoring.
 */
package org.altbeacon.beacon;

public class Region {

    private final String mUniqueId;
    private final Identifier mId1;
    private final Identifier mId2;
    private final Identifier mId3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        mUniqueId = uniqueId;
        mId1 = id1;
        mId2 = id2;
        mId3 = id3;
    }

    public boolean matchesBeacon(Beacon beacon) {
        return (mId1 == null || mId1.equals(beacon.getId1()))
                && (mId2 == null || mId2.equals(beacon.getId2()))
                && (mId3 == null || mId3.equals(beacon.getId3()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).mUniqueId.equals(mUniqueId);
    }

    @Override
    public int hashCode() {
        return mUniqueId.hashCode();
    }

    @Override
    public String toString() {
        return mUniqueId + " id1: " + mId1 + " id2: " + mId2 + " id3: " + mId3;
    }
}
