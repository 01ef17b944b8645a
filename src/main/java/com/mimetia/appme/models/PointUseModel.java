/*
 * Spends points by sending the selected point ids, their amounts, the password and the logged-in
 * user's id, then posts the outcome's fault flag on the event bus from the UI thread.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.PointUseApi;
import com.mimetia.appme.models.events.FinishedUsePointsEvent;

import java.util.List;

public class PointUseModel {
    private static final String TAG = "CouponUseModel";

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestUsePoints(List<Integer> pointIdList, List<String> pointNumList, String realPointPassword) {
        // Needs a logged-in user: with none, this line throws before any request is made and no
        // event is posted.
        int userId = ModelLocator.getInstance().getUserModel().getUser().getUserId();

        PointUseApi.getPointUseTask(pointIdList, pointNumList, realPointPassword, userId)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        BusProvider.getInstance().post(new FinishedUsePointsEvent(task.isFaulted()));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }
}
