package com.mimetia.appme.models;

import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.PriceSystemAPI;
import com.mimetia.appme.models.events.FinishedFetchPriceSystemEvent;
import com.mimetia.appme.models.json.PriceSystemJson;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Holds the last fetched price system in memory only.
 */
public class PriceSystemModel {
    private static final String TAG = "PriceSystemModel";

    @Nullable
    PriceSystemJson mPriceSystemJson;

    @Nullable
    public PriceSystemJson getPriceSystemJson() {
        return mPriceSystemJson;
    }

    public void fetch() {
        PriceSystemAPI.getSendTask().continueWith(new Continuation<PriceSystemJson, Void>() {
            @Override
            public Void then(Task<PriceSystemJson> task) throws Exception {
                if (task.isFaulted()) {
                    Log.e(TAG, String.valueOf(task.getError()));
                } else {
                    // A failed fetch keeps the previous price system.
                    mPriceSystemJson = task.getResult();
                }

                // Posted for both outcomes; the exception is null on success.
                BusProvider.getInstance().post(new FinishedFetchPriceSystemEvent(task.getError()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * True only when the fetched group holds at least one price entry.
     */
    public boolean priceSystemExists() {
        return mPriceSystemJson != null && mPriceSystemJson.priceSystemGroup != null
                && !CollectionUtils.isEmpty(mPriceSystemJson.priceSystemGroup.data);
    }
}
