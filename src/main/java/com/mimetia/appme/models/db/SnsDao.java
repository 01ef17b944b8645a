package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.Sns;

public class SnsDao extends AbstractDao{

    /**
     * A null base does nothing. When the content is new or reports a newer time, the table is
     * emptied first, so the sync that follows writes fresh data.
     */
    public void synchronizeIfNeeded(SQLiteDatabase db, Sns base) throws IllegalAccessException, InstantiationException {
        if(base != null) {
            boolean shouldRefreshTable = new UpdateContentDao().shouldRefreshTable(db, base.toUpdateContent());
            if(shouldRefreshTable) {
                delete(db);
            }
            synchronize(db, base);
        }
    }

    /**
     * The sns table is read as a single row: insert when no row is found, update otherwise.
     */
    private void synchronize(SQLiteDatabase db, Sns base) throws IllegalAccessException, InstantiationException {
        Sns baseFromDb = select(db);
        if(baseFromDb == null) {
            insert(db, base);
        } else {
            update(db, base);
        }
    }

    public Sns select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        Sns baseFromDb = (Sns)mDataBaseHelper.selectFirst(db, Sns.class, SQLQueries.SNS_SELECT_QUERY);
        return baseFromDb;
    }

    /**
     * Any exception is swallowed, so null means either no row or a failed read.
     */
    public Sns select() {
        Sns tmpSns = null;
        try {
            tmpSns = select(mDataBaseHelper.getReadableDatabase());
        } catch (Exception e) {
        }
        return tmpSns;
    }

    private void insert(SQLiteDatabase db, Sns base) {
        if(base != null) {
            mDataBaseHelper.insert(db,
                    SQLQueries.SNS_SYNC_INSERT_QUERY,
                    escapeLiteral(base.data.facebook),
                    escapeLiteral(base.data.line),
                    escapeLiteral(base.data.twitter)
            );
        }
    }

    private void update(SQLiteDatabase db, Sns base) {
        if(base != null) {
            mDataBaseHelper.update(db,
                    SQLQueries.SNS_SYNC_UPDATE_QUERY,
                    escapeLiteral(base.data.facebook),
                    escapeLiteral(base.data.line),
                    escapeLiteral(base.data.twitter)
            );
        }
    }

    protected void delete(SQLiteDatabase db) {
        mDataBaseHelper.update(db, SQLQueries.SNS_DELETE_QUERY);
    }

    /**
     * Doubles single quotes so the value stays inside its '%s' literal, e.g. it's -> it''s. Null
     * is returned as null.
     */
    private static String escapeLiteral(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }
}
