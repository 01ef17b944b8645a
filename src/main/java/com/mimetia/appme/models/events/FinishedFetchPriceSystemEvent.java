/*
 * Reports the price-system fetch; a null exception means success, otherwise the network error text
 * applies.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.Nullable;

/**
 * 料金システム取得イベント
 */
public class FinishedFetchPriceSystemEvent extends BaseNetworkEvent {
    public FinishedFetchPriceSystemEvent(@Nullable Exception exception) {
        super(exception);
    }
}
