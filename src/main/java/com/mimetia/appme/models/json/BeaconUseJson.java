package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /beacon/point/use. A flag of "0" means visit points are given by the beacon.
 */
public class BeaconUseJson {

    @SerializedName("beaconUseFlg")
    private String mBeaconUseFlg;

    public String getBeaconUseFlg() {
        return mBeaconUseFlg;
    }
}
