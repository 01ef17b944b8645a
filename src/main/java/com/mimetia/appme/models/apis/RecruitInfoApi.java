/*
 * Fetches recruit information with GET /recruit and returns it as a Bolts Task of RecruitJson.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.RecruitJson;

import retrofit.Callback;
import retrofit.http.GET;

public class RecruitInfoApi {
    public static Task<RecruitJson> getFetchAllTask() {
        Task<RecruitJson>.TaskCompletionSource tcs = Task.create();
        RecruitInfoApiInterface appApiInterface = CommonRestApiCreater.create(RecruitInfoApiInterface.class);
        // Retrofit 1 runs a void method with a Callback asynchronously, so this returns at once;
        // the task follows tcs, which the callback wraps.
        appApiInterface.getAll(new BoltsTaskRestCallback<RecruitJson>(tcs));
        return tcs.getTask();
    }

    //リクエストするインターフェイスを型安全に定義
    private interface RecruitInfoApiInterface {
        @GET("/recruit")
        void getAll(Callback<RecruitJson> callback);
    }
}
