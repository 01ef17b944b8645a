/*
 * Fetches one local notice by id with a blocking GET, so localNoticeId 7 requests /localNotice/7.
 * It returns the LocalNotice, or null when the call fails for any reason.
 */
package com.mimetia.appme.models.apis;

import com.mimetia.appme.models.entities.LocalNotice;

import retrofit.http.GET;
import retrofit.http.Path;

public class LocalNoticeApi {

    public static LocalNotice getAllSynchronously(String localNoticeId) {
        LocalNotice localNotice = null;
        try {
            LocalNoticeApi.LocalNoticeApiInterface appApiInterface = CommonRestApiCreater.create(LocalNoticeApi.LocalNoticeApiInterface.class);
            // The interface method returns a value instead of taking a callback, so this line
            // blocks the calling thread until a response or an error arrives.
            localNotice = appApiInterface.getAll(localNoticeId);
        } catch (Exception ignored) {
        }
        return localNotice;
    }

    private interface LocalNoticeApiInterface {

        @GET("/localNotice/{localNoticeId}")
        LocalNotice getAll(
                @Path("localNoticeId") String localNoticeId
        );
    }
}
