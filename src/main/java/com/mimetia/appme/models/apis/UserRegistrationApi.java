/*
 * Registers a new user with a form-encoded POST /user/create built from profile and device values,
 * and returns the created User as a Bolts Task.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.User;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class UserRegistrationApi {
    public static Task<User> getCreateTask(
            String nickname, String birthday, String deviceId,
            String deviceType, String deviceInfo, int sex, int generation) {

        Task<User>.TaskCompletionSource tcs = Task.create();
        UserCreateApiInterface appApiInterface = CommonRestApiCreater.create(UserCreateApiInterface.class);
        // Arguments must follow the order the interface declares them. The generation argument is
        // sent under the form field name age, so renaming it on the server side means changing the
        // @Field annotation, not this call; both ints are written as decimal text in the body.
        appApiInterface.create(
                nickname,
                birthday,
                deviceId,
                deviceType,
                deviceInfo,
                sex,
                generation,
                new BoltsTaskRestCallback<User>(tcs)
        );
        return tcs.getTask();
    }

    //リクエストするインターフェイスを型安全に定義
    private interface UserCreateApiInterface {
        //setting API
        //create
        @FormUrlEncoded
        @POST("/user/create")
        void create(
                @Field("nickname") String nickname,
                @Field("birthday") String birthday,
                @Field("deviceId") String deviceId,
                @Field("deviceType") String deviceType,
                @Field("deviceInfo") String deviceInfo,
                @Field("sex") int sex,
                @Field("age") int generation,
                Callback<User> callback);
    }
}
