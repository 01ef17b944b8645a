package com.mimetia.appme.common;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus. Events are posted on the main thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
