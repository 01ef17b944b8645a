/*
 * Wraps cast loading and saving in bolts Tasks that complete on the shared helper's queue thread.
 * A save asks UpdateContentDao whether the group's update marker calls for a full refresh. If it
 * does, the cast and cast extension tables are both emptied before CastDao synchronizes the
 * group's data. A load reads all casts into a new CastGroup.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.CastGroup;

import java.util.List;

public class CastGroupDao {

    public static Task<Void> getSaveTask(final CastGroup castGroup) {

        // The completion source lets the queued callback, which runs later on the queue thread,
        // finish the returned task with a result or an error.
        final Task<Void>.TaskCompletionSource tcs = Task.create();

        // Queued with withTransaction false, so the queue thread runs the callback without opening
        // a transaction around it; any exception reaches the task as its error.
        DataBaseHelper.getInstance()
                .execSynchonizedQueries(new ReadyBeginTransactionCallback() {
                    @Override
                    public void exec(SQLiteDatabase db) {
                        try {
                            new CastGroupDao().synchronizeAllIfNeeded(db, castGroup);
                            tcs.setResult(null);

                        } catch (Exception e) {
                            tcs.setError(e);
                        }
                    }
                });
        return tcs.getTask();
    }

    public static Task<CastGroup> getLoadTask() {

        final Task<CastGroup>.TaskCompletionSource tcs = Task.create();

        DataBaseHelper.getInstance()
                .execSynchonizedQueries(new ReadyBeginTransactionCallback() {
                    @Override
                    public void exec(SQLiteDatabase db) {
                        try {
                            CastGroup castGroup = new CastGroupDao().selectAll(db);
                            tcs.setResult(castGroup);

                        } catch (Exception e) {
                            tcs.setError(e);
                        }
                    }
                });
        return tcs.getTask();
    }
    private void synchronizeAllIfNeeded(SQLiteDatabase db, CastGroup castGroup)
            throws IllegalAccessException, InstantiationException {

        // A null group completes the save with no database work.
        if (castGroup != null) {
            CastDao castDao = new CastDao();
            final boolean shouldRefreshTable = new UpdateContentDao()
                    .shouldRefreshTable(db, castGroup.toUpdateContent());
            if (shouldRefreshTable) {
                castDao.delete(db);
                new CastExtentionDtoDao().delete(db);
            }
            castDao.synchronizeAll(db, castGroup.data);
        }
    }

    private CastGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        List<Cast> casts = new CastDao().selectAll(db);
        return new CastGroup(casts);
    }
}
