/*
 * Fetches calendar events with an asynchronous GET to the calendar path and returns a Bolts task
 * tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.EventJson;

import retrofit.Callback;
import retrofit.http.GET;

public class EventApi {

    public static Task<EventJson> getFetchAllTask() {
        Task<EventJson>.TaskCompletionSource tcs = Task.create();

        // A new proxy is built on every call, and the request carries no parameters.
        EventApi.EventApiInterface appApiInterface = CommonRestApiCreater.create(EventApi.EventApiInterface.class);
        appApiInterface.getAll(
                new BoltsTaskRestCallback<EventJson>(tcs));
        return tcs.getTask();
    }

    private interface EventApiInterface {

        @GET("/calendar")
        void getAll(
                Callback<EventJson> cb
        );
    }
}
