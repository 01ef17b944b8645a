/*
 * Sends a coupon redemption with its id and password and posts the outcome on the event bus from
 * the UI thread.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.CouponUseApi;
import com.mimetia.appme.models.events.FinishedUseCouponEvent;

public class CouponUseModel {
    private static final String TAG = "CouponUseModel";

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestUseCoupon(int couponId, String couponPass) {
        CouponUseApi.getCouponUseTask(couponId, couponPass).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // The event carries the exception itself, null on success, so subscribers can
                // check what kind of failure it was.
                BusProvider.getInstance().post(new FinishedUseCouponEvent(task.getError()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
