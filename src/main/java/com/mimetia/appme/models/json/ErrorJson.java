package com.mimetia.appme.models.json;

import com.google.gson.annotations.SerializedName;

/**
 * Error body the backend sends with a failed request, e.g. {"restError":{"message":"..."}}.
 */
public class ErrorJson {

    @SerializedName("restError")
    private RestError mRestError;

    public RestError getRestError() {
        return mRestError;
    }

    public static class RestError {

        @SerializedName("message")
        private String mMessage;

        public String getMessage() {
            return mMessage;
        }
    }
}
