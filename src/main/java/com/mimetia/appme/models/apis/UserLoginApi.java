/*
 * Logs a user in with a form-encoded POST /login carrying appMeId, nickname and birthday, and
 * returns the reply as a Bolts Task of UserLoginResult.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.UserLoginResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class UserLoginApi {
    public static Task<UserLoginResult> getCreateTask(String appMeId, String nickname, String birthday ) {
        Task<UserLoginResult>.TaskCompletionSource tcs = Task.create();
        UserLoginApiInterface appApiInterface = CommonRestApiCreater.create(UserLoginApiInterface.class);
        // Because the interface method is @FormUrlEncoded with @Field parameters, the three values
        // go in the request body as appMeId=...&nickname=...&birthday=...; the callback wrapping
        // tcs settles the returned task.
        appApiInterface.create(
                appMeId, nickname, birthday, new BoltsTaskRestCallback<UserLoginResult>(tcs)
        );
        return tcs.getTask();
    }

    //リクエストするインターフェイスを型安全に定義
    private interface UserLoginApiInterface {
        //setting API
        //create
        @FormUrlEncoded
        @POST("/login")
        void create(
                @Field("appMeId") String appMeId,
                @Field("nickname") String nickname,
                @Field("birthday") String birthday,
                Callback<UserLoginResult> callback);
    }

}
