/*
 * Fetches the full Basic data set from the server, saves it to the local database, reloads it, and
 * keeps the loaded copy for callers. The chain runs fetch, save and load in that order. Its last
 * step runs on the UI thread, sets mBasic and posts a finished event. The emptiness and coupon
 * checks read mBasic, so they reflect the last completed chain, or null before the first one.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.BasicApi;
import com.mimetia.appme.models.db.BasicDao;
import com.mimetia.appme.models.entities.Basic;
import com.mimetia.appme.models.entities.EmptyEntityValidatorImpl;
import com.mimetia.appme.models.events.TopModelFinishedRequestFetchAllEvent;

import org.apache.commons.collections4.CollectionUtils;

public class TopModel implements EmptyEntityValidatorImpl{

    private static final String TAG = TopModel.class.getSimpleName();

    private static final String FUNCTION_ID = "all";

    private static final int PAGING_SIZE = 0;

    /**
     * Null until the first requestFetchAll completes, and null again whenever the database load
     * fails.
     */
    @Nullable
    private Basic mBasic;

    public Basic getBasic(){
        return mBasic;
    }

    public void requestFetchAll() {
        BasicApi.getFetchAllTask(FUNCTION_ID, PAGING_SIZE)
                .continueWithTask(new Continuation<Basic, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Basic> task) throws Exception {
                        if (task.isFaulted()) {
                            throw task.getError();
                        }
                        Basic basic = task.getResult();
                        return BasicDao.getSaveTask(basic);
                    }
                }).continueWithTask(new Continuation<Void, Task<Basic>>() {
            // The load runs whatever the outcome of the fetch or save, so mBasic always comes from
            // the database and the event's fault flag reflects only this load.
            @Override
            public Task<Basic> then(Task<Void> task) throws Exception {
                return BasicDao.getLoadTask();
            }
        }).continueWith(new Continuation<Basic, Void>() {
            @Override
            public Void then(Task<Basic> task) throws Exception {
                mBasic = task.getResult();
                BusProvider.getInstance().post(new TopModelFinishedRequestFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * True only when the basic data, its coupon group and that group's data list are all present
     * and the list is not empty.
     */
    public boolean hasAtLeastOneCoupon(){
        return (null != mBasic
                && null != mBasic.mCouponGroup)
                && !CollectionUtils.isEmpty(mBasic.mCouponGroup.data);
    }

    @Override
    public boolean isEmpty() {
        return (null == mBasic) || mBasic.isEmpty();
    }

    public boolean isBaseEmpty() {
        return (null == mBasic) || mBasic.isBaseEmpty();
    }
}
