/*
 * Stand-in for AltBeacon's RangeNotifier (org.altbeacon.beacon), an outside library that no
 * registry serves; part of the stand-in for the BLE radio.
 */
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {

    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
