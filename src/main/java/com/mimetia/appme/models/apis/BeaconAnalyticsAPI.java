/*
 * Reports a beacon visit by POSTing device and beacon details as a form-encoded body to the
 * analytics visit path. The static method builds the proxy, starts the asynchronous send with a
 * callback wrapping the completion source, and returns that source's task at once, before the
 * request finishes.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.ErrorJson;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class BeaconAnalyticsAPI {

    /**
     * isEntered goes out under the form key accessType, not isEntered. beaconId is a boxed
     * Integer, so it may be null.
     */
    public static Task<ErrorJson> getSendTask(String appMeId, String deviceDatetime, int userId,
                                  String deviceId, String deviceType, String deviceInfo,
                                  Integer beaconId, int isEntered) {
        Task<ErrorJson>.TaskCompletionSource tcs = Task.create();

        APIInterface apiInterface = CommonRestApiCreater.create(APIInterface.class);
        apiInterface.send(appMeId, deviceDatetime, userId, deviceId, deviceType, deviceInfo,
                    beaconId, isEntered,
                    new BoltsTaskRestCallback<ErrorJson>(tcs));

        return tcs.getTask();
    }

    private interface APIInterface {

        @FormUrlEncoded
        @POST("/analytics/visit")
        void send(@Field("appMeId") String appMeId,
                  @Field("deviceDatetime") String deviceDatetime,
                  @Field("userId") int userId,
                  @Field("deviceId") String deviceId,
                  @Field("deviceType") String deviceType,
                  @Field("deviceInfo") String deviceInfo,
                  @Field("beaconId") Integer beaconId,
                  @Field("accessType") int isEntered,
                  Callback<ErrorJson> cb
        );
    }
}
