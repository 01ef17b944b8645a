/*
 * Reports a coupon use; a null exception means success, otherwise the network error text applies.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.Nullable;

/**
 * クーポン利用イベント
 */
public class FinishedUseCouponEvent extends BaseNetworkEvent {
    public FinishedUseCouponEvent(@Nullable Exception exception) {
        super(exception);
    }
}
