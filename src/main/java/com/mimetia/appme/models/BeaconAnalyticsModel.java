/*
 * Reports a beacon enter or exit event to the analytics API, stamped with the current local time,
 * the logged-in user's id and the device's id, type and info. The request runs on its own; the
 * only continuation runs on the UI thread and returns null, so the response and any failure are
 * discarded.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.DeviceUtils;
import com.mimetia.appme.models.apis.BeaconAnalyticsAPI;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.json.ErrorJson;

import java.util.Date;

public class BeaconAnalyticsModel {
    public void send(final boolean isEnter) {
        // ログインしていないときは特別なuserIdを設定する
        User user = ModelLocator.getInstance().getUserModel().getUser();
        // Sends -1 when nobody is logged in, so anonymous visits can still be reported.
        int userId = (user != null) ? user.getUserId() : -1;

        // Arguments are positional, so their order must match the API method; the time string uses
        // 24-hour format, so 2:05 PM is written as 14:05:00.
        BeaconAnalyticsAPI.getSendTask(AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId),
                                       DateUtilsEx.toFormattedString(new Date(), "yyyy-MM-dd HH:mm:ss"),
                                       userId,
                                       DeviceUtils.createDeviceId(),
                                       DeviceUtils.getDeviceType(),
                                       DeviceUtils.getDeviceInfo(),
                                       null,
                                       // 0: 入った, 1: 出た
                                       isEnter ? 0 : 1
        ).continueWith(new Continuation<ErrorJson, Object>() {
            @Override
            public Object then(Task<ErrorJson> task) throws Exception {
                // 結果は使わない
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
