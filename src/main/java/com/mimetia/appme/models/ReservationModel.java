/*
 * Holds one pending reservation and the set of chosen cast names, and submits the reservation to
 * the server. Callers edit the Reserve and the cast set, then call requestMakeReservation. The
 * outcome is not returned; it is posted as an event on the shared bus. A success resets both
 * fields, so the next reservation starts empty.
 */
package com.mimetia.appme.models;

import android.support.annotation.NonNull;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.ReserveCeateApi;
import com.mimetia.appme.models.entities.ChoosedCastSet;
import com.mimetia.appme.models.entities.Reserve;
import com.mimetia.appme.models.entities.ReserveResult;
import com.mimetia.appme.models.events.ReservationModelFinishedMakeReservationEvent;

import retrofit.RetrofitError;

public class ReservationModel {

    private static final String TAG = ReservationModel.class.getSimpleName();

    @NonNull
    private Reserve mReserve;

    @NonNull
    private ChoosedCastSet mChoosedCastSet;

    public ReservationModel() {
        clear();
    }

    public Reserve getReserve() {
        return mReserve;
    }

    public void setReserve(Reserve reserve) {
        this.mReserve = reserve;
    }

    public void addCast(String castName) {
        mChoosedCastSet.addCast(castName);
    }

    public void removeCast(String castName) {
        mChoosedCastSet.removeCast(castName);
    }

    public boolean hasSameCastName(String castName) {
        return mChoosedCastSet.hasSameCastName(castName);
    }

    /**
     * The text comes from the cast set's toString, so its format is whatever that class produces.
     */
    public String getChoosedCastName() {
        return mChoosedCastSet.toString();
    }

    public void requestMakeReservation() {
        ReserveCeateApi.getMakeReservationTask(mReserve).continueWith(new Continuation<ReserveResult, Void>() {
            @Override
            public Void then(Task<ReserveResult> task) throws Exception {
                if (task.isFaulted()) {
                    RetrofitError error = (RetrofitError) task.getError();
                    if (null != error) {
                        Log.e(TAG, error.toString());
                    }
                } else {
                    // Reset only on success, so a failed request leaves the user's choices in
                    // place for another attempt.
                    clear();
                }
                BusProvider.getInstance().post(new ReservationModelFinishedMakeReservationEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void clear(){
        mReserve = new Reserve();
        mChoosedCastSet = new ChoosedCastSet();
    }
}
