/*
 * Fetches the cast list, saves only its CastGroup to the local database, reloads it from there and
 * keeps the loaded group in memory. Each step starts after the one before finishes. The load step
 * ignores how the save step ended, so after a failed fetch or save it still loads whatever the
 * database holds. The completion event, posted on the UI thread, carries only the load step's
 * fault flag.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.CastApi;
import com.mimetia.appme.models.db.CastGroupDao;
import com.mimetia.appme.models.entities.CastGroup;
import com.mimetia.appme.models.entities.EmptyEntityValidatorImpl;
import com.mimetia.appme.models.events.CastModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.json.CastJson;

public class CastModel implements EmptyEntityValidatorImpl {
    private static final String TAG = "CastModel";
    private static final int PAGING_SIZE = 0;

    /**
     * Replaced by every load result, so it becomes null if the load step faults.
     */
    @Nullable
    private CastGroup mCastGroup;

    public CastGroup getCastGroup() {
        return mCastGroup;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestFetchAll() {
        CastApi.getFetchAllTask(PAGING_SIZE).continueWithTask(new Continuation<CastJson, Task<Void>>() {
            @Override
            public Task<Void> then(Task<CastJson> task) throws Exception {
                // Throwing here faults the returned task, which skips the save; the next step
                // still runs and loads from the database.
                if (task.isFaulted()) {
                    // 例外タイプは各々で異なるのでそのまま投げるしか他がない・・・
                    throw task.getError();
                }

                CastJson castJson = task.getResult();

                // 必要なものはCastGroupだけなのでそれだけ保存する
                Task<Void> saveTask = CastGroupDao.getSaveTask(castJson.castGroup);
                return saveTask;
            }
        }).continueWithTask(new Continuation<Void, Task<CastGroup>>() {
            @Override
            public Task<CastGroup> then(Task<Void> task) throws Exception {
                // Runs whether or not the fetch and save succeeded, so stored data stays available
                // offline.
                return CastGroupDao.getLoadTask();
            }
        }).continueWith(new Continuation<CastGroup, Void>() {
            @Override
            public Void then(Task<CastGroup> task) throws Exception {
                mCastGroup = task.getResult();
                BusProvider.getInstance().post(new CastModelFinishedRequestFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public boolean isEmpty() {
        // Treats a missing group the same as an empty one, so callers need no separate null check.
        return mCastGroup == null || mCastGroup.isEmpty();
    }
}
