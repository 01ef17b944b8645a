package com.mimetia.appme.models.service;

import android.app.Service;

import com.mimetia.appme.common.BusProvider;

/**
 * Base of the beacon services: registers the service on the bus while it lives, so its
 * subscribers receive the model events.
 */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
