/*
 * Fetches recruitment information from the API, keeps the last successful result in memory and
 * posts a completion event on the UI thread. A failed fetch keeps the earlier value.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.RecruitInfoApi;
import com.mimetia.appme.models.entities.RecruitJson;
import com.mimetia.appme.models.events.RecruitModelFinishedFetchAllEvent;

import org.apache.commons.collections4.CollectionUtils;

import retrofit.RetrofitError;

public class RecruitModel {
    private static final String TAG = "RecruitModel";

    /**
     * Null until the first successful fetch; failures do not clear it.
     */
    @Nullable
    RecruitJson mRecruitJson;

    public RecruitJson getRecruitJson() {
        return mRecruitJson;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestFetchAll() {
        RecruitInfoApi.getFetchAllTask().continueWith(new Continuation<RecruitJson, Void>() {
            @Override
            public Void then(Task<RecruitJson> task) throws Exception {
                if (task.isFaulted()) {
                    RetrofitError error = (RetrofitError) task.getError();
                    if (error != null) {
                        Log.e(TAG, error.toString());
                    }
                } else {
                    mRecruitJson = task.getResult();
                }
                
                // Posted after the field is updated; the flag is true on failure.
                BusProvider.getInstance().post(new RecruitModelFinishedFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public boolean isExistRecruitInfomation() {
        // recruitGroupはnullの場合がある
        return (mRecruitJson != null && mRecruitJson.recruitGroup != null) && !CollectionUtils.isEmpty(mRecruitJson.recruitGroup.data);
    }
}
