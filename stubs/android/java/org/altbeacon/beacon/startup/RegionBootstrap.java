/*
 * Stand-in for AltBeacon's RegionBootstrap (org.altbeacon.beacon.startup), an outside library that
 * no registry serves; part of the stand-in for the BLE radio. Monitors its regions from creation on:
 * it registers with the application's BeaconManager, which hands it the sightings delivered to it;
 * a region is entered at its first matching sighting and exited when its beacon is reported gone,
 * until disable() ends the monitoring.
 */
package org.altbeacon.beacon.startup;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegionBootstrap {

    private static final int INSIDE = 1;
    private static final int OUTSIDE = 0;

    private final BootstrapNotifier mNotifier;
    private final List<Region> mRegions;
    private final Set<Region> mInsideRegions = new HashSet<>();

    public RegionBootstrap(BootstrapNotifier notifier, List<Region> regions) {
        mNotifier = notifier;
        mRegions = new ArrayList<>(regions);
        BeaconManager.getInstanceForApplication(notifier.getApplicationContext()).addBootstrap(this);
    }

    /** Stops monitoring the regions: the notifier hears of no further sighting. */
    public void disable() {
        BeaconManager.getInstanceForApplication(mNotifier.getApplicationContext()).removeBootstrap(this);
    }

    /** Called by BeaconManager for each delivered sighting. */
    public void onBeaconSighted(Beacon beacon) {
        for (Region region : mRegions) {
            if (region.matchesBeacon(beacon) && mInsideRegions.add(region)) {
                mNotifier.didEnterRegion(region);
                mNotifier.didDetermineStateForRegion(INSIDE, region);
            }
        }
    }

    /** Called by BeaconManager for each beacon reported gone. */
    public void onBeaconLost(Beacon beacon) {
        for (Region region : mRegions) {
            if (region.matchesBeacon(beacon) && mInsideRegions.remove(region)) {
                mNotifier.didExitRegion(region);
                mNotifier.didDetermineStateForRegion(OUTSIDE, region);
            }
        }
    }
}
