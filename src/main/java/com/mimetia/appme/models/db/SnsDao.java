/*
 * Keeps the stored sns record, three link fields, in step with data passed in, and reads it back.
 * A sync first asks UpdateContentDao whether the content's time is new, which also records that
 * time, and empties the table if so. It then selects the stored row and either updates it or
 * inserts one when none exists.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.Sns;

public class SnsDao extends AbstractDao{

    /**
     * A null sns does nothing. When the content is new or reports a newer time, the table is
     * emptied first, so the sync that follows writes fresh data.
     */
    public void synchronizeIfNeeded(SQLiteDatabase db, Sns sns) throws IllegalAccessException, InstantiationException {
        if(sns != null) {
            // When this returns true it has also written sns's time into update_contents, so later
            // calls compare against that time.
            boolean shouldRefreshTable = new UpdateContentDao().shouldRefreshTable(db, sns.toUpdateContent());
            if(shouldRefreshTable) {
                delete(db);
            }
            // Runs whether or not the table was emptied, so the values passed in are written on
            // every call.
            synchronize(db, sns);
        }
    }

    private void synchronize(SQLiteDatabase db, Sns sns) throws IllegalAccessException, InstantiationException {
        Sns snsFromDb = select(db);
        // Right after delete this is null and the row is inserted; otherwise the existing row is
        // overwritten.
        if(snsFromDb == null) {
            insert(db, sns);
        } else {
            update(db, sns);
        }
    }

    public Sns select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        Sns snsFromDb = (Sns)mDataBaseHelper.selectFirst(db, Sns.class, SQLQueries.SNS_SELECT_QUERY);
        return snsFromDb;
    }

    /**
     * Reads from the helper's readable database; any exception is swallowed and null returned, the
     * same result as an empty table.
     */
    public Sns select() {
        Sns tmpSns = null;
        try {
            tmpSns = select(mDataBaseHelper.getReadableDatabase());
        } catch (Exception e) {
        }
        return tmpSns;
    }

    private void insert(SQLiteDatabase db, Sns sns) {
        if(sns != null) {
            mDataBaseHelper.insert(db,
                    SQLQueries.SNS_SYNC_INSERT_QUERY,
                    escapeLiteral(sns.data.facebook),
                    escapeLiteral(sns.data.line),
                    escapeLiteral(sns.data.twitter)
            );
        }
    }

    private void update(SQLiteDatabase db, Sns sns) {
        if(sns != null) {
            mDataBaseHelper.update(db,
                    SQLQueries.SNS_SYNC_UPDATE_QUERY,
                    escapeLiteral(sns.data.facebook),
                    escapeLiteral(sns.data.line),
                    escapeLiteral(sns.data.twitter)
            );
        }
    }

    protected void delete(SQLiteDatabase db) {
        // Empties sns through the helper's update call, with no format arguments.
        mDataBaseHelper.update(db, SQLQueries.SNS_DELETE_QUERY);
    }

    private static String escapeLiteral(Object value) {
        // Doubles single quotes so the value stays inside its '%s' literal: O'Neil becomes
        // O''Neil; null stays null.
        return value == null ? null : value.toString().replace("'", "''");
    }
}
