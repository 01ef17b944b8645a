/*
 * Sends a new reservation with POST /reserve/create and returns a Bolts Task of ReserveResult. The
 * fields of the given Reserve become request parameters, and the returned task is tied to the
 * callback that receives the response.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.Reserve;
import com.mimetia.appme.models.entities.ReserveResult;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public class ReserveCeateApi {
    public static Task<ReserveResult> getMakeReservationTask( Reserve reserve ) {
        Task<ReserveResult>.TaskCompletionSource tcs = Task.create();
        ReserveApiInterface appApiInterface = CommonRestApiCreater.create(ReserveApiInterface.class);
        // Each field is bound with @Query, so the values travel in the URL query string, e.g.
        // ?appMeId=5&peopleNum=2, not in a form body; a null reserve throws here before any
        // request is made.
        appApiInterface.makeReservation(
                reserve.appMeId, reserve.reserveName,
                reserve.peopleNum, reserve.reserveDate,
                reserve.reserveTime, reserve.contactTel,
                reserve.reserveNote, new BoltsTaskRestCallback<ReserveResult>(tcs)
        );
        return tcs.getTask();
    }

    //リクエストするインターフェイスを型安全に定義
    private interface ReserveApiInterface {
        //setting API
        //create
        @POST("/reserve/create")
        void makeReservation(
                @Query("appMeId") int appMeId,
                @Query("reserveName") String reserveName,
                @Query("peopleNum") int peopleNum,
                @Query("reserveDate") String reserveDate,
                @Query("reserveTime") String reserveTime,
                @Query("contactTel") String contactTel,
                @Query("reserveNote") String reserveNote,
                Callback<ReserveResult> callback);
    }

}
