/*
 * Stand-in for AltBeacon's BootstrapNotifier (org.altbeacon.beacon.startup), an outside library that
 * no registry serves; part of the stand-in for the BLE radio. Implemented by BeaconMonitoringService
 * (a Context, which gives getApplicationContext).
 */
package org.altbeacon.beacon.startup;

import android.content.Context;

import org.altbeacon.beacon.Region;

public interface BootstrapNotifier {

    Context getApplicationContext();

    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    /** state: 1 inside, 0 outside. */
    void didDetermineStateForRegion(int state, Region region);
}
