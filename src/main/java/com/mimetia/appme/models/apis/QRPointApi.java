package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Wraps the QR point POST in a Bolts task.
 */
public class QRPointApi {
    public static Task<Void> getPointTask(String url) {
        Task<Void>.TaskCompletionSource tcs = Task.create();
        QRPointApiInterface apiInterface = CommonRestApiCreater.create(QRPointApiInterface.class);
        try {
            // Decode first so that Retrofit's @Path encoding does not encode an already
            // percent-encoded value a second time. A plus sign is kept as it is, not read as a space.
            String deURL = URLDecoder.decode(url.replace("+", "%2B"), "utf-8");
            apiInterface.getPoint(deURL, new BoltsTaskRestCallback<Void>(tcs));
        } catch (UnsupportedEncodingException e) {
            return tcs.getTask();
        } catch (IllegalArgumentException e) {
            // A '%' without two hex digits after it: the value is not percent-encoded, so it is
            // sent as read.
            apiInterface.getPoint(url, new BoltsTaskRestCallback<Void>(tcs));
        }
        return tcs.getTask();
    }

    //リクエストするインターフェイスを型安全に定義
    private interface QRPointApiInterface {
        //API作成ルール POST
        @POST("/point/auth/{url}")
        void getPoint(@Path("url") String url,
                      Callback<Void> callback);
    }

}
