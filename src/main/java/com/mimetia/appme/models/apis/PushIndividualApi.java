/*
 * Fetches one notice by id with an asynchronous GET that puts the id into the notice path. It
 * returns a Bolts task whose result is a PushDataIndividual.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.PushDataIndividual;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public class PushIndividualApi {

    public static Task<PushDataIndividual> getTask(int individualId) {
        Task<PushDataIndividual>.TaskCompletionSource tcs = Task.create();

        PushIndividualApiInterface appApiInterface = CommonRestApiCreater.create(PushIndividualApiInterface.class);
        appApiInterface.get(
                individualId,
                new BoltsTaskRestCallback<PushDataIndividual>(tcs));
        return tcs.getTask();
    }

    private interface PushIndividualApiInterface {

        /**
         * The int fills the {individual} segment, so individualId 42 requests /notice/42.
         */
        @GET("/notice/{individual}")
        void get(
                @Path("individual") int individualId,
                Callback<PushDataIndividual> cb
        );
    }
}
