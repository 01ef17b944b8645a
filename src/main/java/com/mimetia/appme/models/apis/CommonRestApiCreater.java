/*
 * Builds Retrofit proxies for the API interfaces in this package, all sharing one setup: the
 * endpoint, an Authorization header added to each request, and an error handler that turns server
 * error bodies into ErrorJsonException. create assembles a new RestAdapter every time it is
 * called, so nothing is cached between calls. The header interceptor reads the user model when
 * each request is made, so a login or logout takes effect on the next request.
 */
package com.mimetia.appme.models.apis;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.exceptions.ErrorJsonException;
import com.mimetia.appme.models.json.ErrorJson;

import java.util.Locale;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class CommonRestApiCreater {

    public static <T> T create(Class<T> service) {
        RestAdapter restAdapter = build();
        return restAdapter.create(service);
    }

    private static RestAdapter build() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("appme.api.endpoint", "https://api.backend.example"))
                .setRequestInterceptor(getCommonHeaderRequestInterceptor())
                .setErrorHandler(new ErrorJsonHandler())
                // Requests carry auth tokens and passwords, so they are not logged
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Retorofit"))
                .build();
    }

    private static RequestInterceptor getCommonHeaderRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Logged-in example: resource token A and user token B give "AppMe
                // Accesskey:appMeAuthToken=A,userAuthToken=B". When no user is logged in, only the
                // appMeAuthToken part is sent.
                UserModel userModel = ModelLocator.getInstance().getUserModel();
                if (userModel.isLogined()) {
                    request.addHeader("Authorization", String.format(Locale.getDefault(),
                            "AppMe Accesskey:" + "appMeAuthToken=%s,userAuthToken=%s",
                            AppMeApplication.getStaticApplicationContext().getString(R.string.kAuthHeaderTokenKey),
                            userModel.getUser().getAuthToken()));
                } else {
                    request.addHeader("Authorization", String.format(Locale.getDefault(),
                            "AppMe Accesskey:" + "appMeAuthToken=%s",
                            AppMeApplication.getStaticApplicationContext().getString(R.string.kAuthHeaderTokenKey)));
                }
            }
        };
    }

    private static class ErrorJsonHandler implements ErrorHandler {
        @Override public Throwable handleError(RetrofitError e) {
            // Starts as the original error, so a failure with no response, or a body that fails to
            // parse as ErrorJson, is passed on unchanged.
            RuntimeException result = e;

            try {
                Response r = e.getResponse();
                if (null != r) {
                    ErrorJson errorJson = (ErrorJson)e.getBodyAs(ErrorJson.class);
                    result = new ErrorJsonException(e, errorJson);
                }
            } catch (Exception ignored) {

            }
            return result;
        }
    }
}
