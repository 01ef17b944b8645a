/*
 * Stand-in for AltBeacon's BeaconParser (org.altbeacon.beacon), an outside library that no registry
 * serves; part of the stand-in for the BLE radio. It only keeps the layout: the stand-in radio
 * parses no advertisements, sightings arrive already decoded.
 */
package org.altbeacon.beacon;

public class BeaconParser {

    private String mBeaconLayout;

    public BeaconParser setBeaconLayout(String beaconLayout) {
        mBeaconLayout = beaconLayout;
        return this;
    }
}
