/*
 * Marks a coupon as used by POSTing the coupon id and password as a form-encoded body. It returns
 * a Bolts task tied to the request's callback, and the response body is read as a plain Object.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class CouponUseApi {

    public static Task<Object> getCouponUseTask(int couponId, String password) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        APIInterface appApiInterface = CommonRestApiCreater.create(APIInterface.class);
        // The diamond infers Object from tcs, matching the Callback<Object> parameter.
        appApiInterface.use(couponId, password,
                new BoltsTaskRestCallback<>(tcs));

        return tcs.getTask();
    }

    private interface APIInterface {

        @FormUrlEncoded
        @POST("/coupon/use")
        void use(@Field("couponId") int couponId,
                  @Field("password") String password,
                  Callback<Object> cb
        );
    }
}
