/*
 * Adapts a Retrofit callback to a Bolts task: a successful response becomes the completion
 * source's result, and a failure sets the RetrofitError itself as the task's error.
 */
package com.mimetia.appme.common;

import android.support.annotation.NonNull;

import bolts.Task;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BoltsTaskRestCallback<T> implements Callback<T> {

    @NonNull
    private Task<T>.TaskCompletionSource mTaskCompletionSource;

    public BoltsTaskRestCallback(Task<T>.TaskCompletionSource tcs) {
        mTaskCompletionSource = tcs;
    }

    @Override
    public void success(T object, Response response) {
        mTaskCompletionSource.setResult(object);
    }

    @Override
    public void failure(RetrofitError error) {
        mTaskCompletionSource.setError(error);
    }

}
