/*
 * Fetches the user's point history, keeps it in memory, saves it to the local database and posts a
 * completion event on the UI thread. The balance helpers read only the in-memory copy.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.PointHistoryApi;
import com.mimetia.appme.models.db.PointDao;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;

public class PointModel {
    private static final String TAG = "PointModel";

    @Nullable
    Point mPoint;

    public Point getPoint() {
        return mPoint;
    }

    /**
     * Clears only the in-memory copy; the saved database copy is untouched.
     */
    public void clearPointGroup() {
        mPoint = null;
    }

    public boolean canUsePoints() {
        // Needs a positive total; a total of zero or below, or no data, means no points can be
        // used.
        return mPoint != null && mPoint.totalPointNum > 0;
    }

    public int getTotalPoints() {
        // Returns 0 when nothing is loaded, the same as an empty balance.
        return (mPoint == null) ? 0 : mPoint.totalPointNum;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable", "ThrowableResultOfMethodCallIgnored"})
    public void requestFetchAll() {
        PointHistoryApi.getPointHistoryTask().continueWithTask(new Continuation<Point, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Point> task) throws Exception {
                if (task.isFaulted()) {
                    // 例外タイプは各々で異なるのでそのまま投げるしか他がない・・・
                    throw task.getError();
                }

                final Point point = task.getResult();
                // Set before the save runs, so the in-memory value changes even if the save later
                // fails; the event flag reports only a fetch or save fault.
                mPoint = point;
                Task<Void> saveTask = PointDao.getSaveTask(point);
                return saveTask;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                BusProvider.getInstance().post(new PointModelFinishedFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
