/*
 * Fetches menu entries with an asynchronous GET, sending the page size as query parameter p. It
 * returns a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.MenuJson;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public class MenuApi {

    public static Task<MenuJson> getFetchAllTask(int pagingSize) {
        Task<MenuJson>.TaskCompletionSource tcs = Task.create();

        MenuApi.MenuApiInterface appApiInterface =
                CommonRestApiCreater.create(MenuApi.MenuApiInterface.class);
        // With pagingSize 30 the request path becomes /menu?p=30, and the task is returned before
        // the request completes.
        appApiInterface.getAll(pagingSize,
                new BoltsTaskRestCallback<MenuJson>(tcs));
        return tcs.getTask();
    }

    private interface MenuApiInterface {

        @GET("/menu")
        void getAll(
                @Query("p") int pagingSize,
                Callback<MenuJson> cb
        );
    }
}
