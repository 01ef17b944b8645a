/*
 * Tells whether a Retrofit error carries an HTTP 400 response.
 */
package com.mimetia.appme.common.utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitErrorUtils {

    public static boolean is400Error(RetrofitError retrofitError) {
        boolean result = false;
        // False for a null error or one without a response, such as a network failure.
        if (retrofitError != null) {
            final Response response = retrofitError.getResponse();
            if ((response != null) &&
                    (response.getStatus() == 400)) {
                result = true;
            }
        }
        return result;
    }
}
