package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work queued on DataBaseHelper's worker thread; exec gets the writable database.
 */
public interface ReadyBeginTransactionCallback {
    public void exec(SQLiteDatabase db);
}
