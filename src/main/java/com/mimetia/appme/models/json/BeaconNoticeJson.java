package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /beacon: the texts shown on entering and leaving the store, and the url opened
 * from the near-beacon message.
 */
public class BeaconNoticeJson {

    @SerializedName("beaconNotice")
    private BeaconNotice mBeaconNotice;

    public BeaconNotice getBeaconNotice() {
        return mBeaconNotice;
    }

    public static class BeaconNotice {

        @SerializedName("inContents")
        private String mInContents;

        @SerializedName("outContents")
        private String mOutContents;

        @SerializedName("outUrl")
        private String mOutUrl;

        public String getInContents() {
            return mInContents;
        }

        public String getOutContents() {
            return mOutContents;
        }

        public String getOutUrl() {
            return mOutUrl;
        }
    }
}
