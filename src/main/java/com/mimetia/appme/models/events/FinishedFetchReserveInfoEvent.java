/*
 * Reports the reservation-info fetch; a null exception means success, otherwise the network error
 * text applies.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.Nullable;

/**
 * 予約情報取得イベント
 */
public class FinishedFetchReserveInfoEvent extends BaseNetworkEvent {
    public FinishedFetchReserveInfoEvent(@Nullable Exception exception) {
        super(exception);
    }
}
