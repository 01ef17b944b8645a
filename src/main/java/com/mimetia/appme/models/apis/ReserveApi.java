/*
 * Fetches reservation information with GET /reserve and returns it as a Bolts Task of ReserveJson.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.ReserveJson;

import retrofit.Callback;
import retrofit.http.GET;

public class ReserveApi {
    /**
     * Task<ReserveJson>を返す
     *
     * @return 予約情報を取得するTask
     */
    public static Task<ReserveJson> getTask() {
        Task<ReserveJson>.TaskCompletionSource tcs = Task.create();
        APIInterface apiInterface = CommonRestApiCreater.create(APIInterface.class);
        // The call is asynchronous, so the task returned below is still pending here; it follows
        // tcs, which BoltsTaskRestCallback wraps.
        apiInterface.get(new BoltsTaskRestCallback<ReserveJson>(tcs));
        return tcs.getTask();
    }

    private interface APIInterface {
        @GET("/reserve")
        void get(Callback<ReserveJson> callback);
    }
}
