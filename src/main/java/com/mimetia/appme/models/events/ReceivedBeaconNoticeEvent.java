/*
 * Delivers a received beacon notice: the BeaconNoticeJson payload and its BeaconInoutState travel
 * with the error flag inherited from AbstractResultEvent. Both are fixed in the constructor and
 * read back through the getters.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.NonNull;

import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.json.BeaconNoticeJson;

public class ReceivedBeaconNoticeEvent extends AbstractResultEvent {

    @NonNull
    private final BeaconNoticeJson beaconNoticeJson;

    @NonNull
    private final BeaconInoutState mBeaconInoutState;

    public ReceivedBeaconNoticeEvent(final boolean isError,
                                     @NonNull final BeaconNoticeJson beaconNoticeJson,
                                     @NonNull final BeaconInoutState beaconInoutState) {
        super(isError);
        this.beaconNoticeJson = beaconNoticeJson;
        this.mBeaconInoutState = beaconInoutState;
    }

    @NonNull
    public BeaconNoticeJson getBeaconNoticeJson() {
        return beaconNoticeJson;
    }

    @NonNull
    public BeaconInoutState getBeaconInoutState() {
        return mBeaconInoutState;
    }
}
