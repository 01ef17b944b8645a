/*
 * Owns the app's single SQLite database file and the one background thread that runs queued
 * database work. On first start the file is copied from the app assets into private storage.
 * Schema statements from the db.json asset are applied when its version is above the one stored in
 * shared preferences. Read-only and read-write handles are opened directly on the file and cached.
 * Callers queue callbacks, which the queue thread runs one at a time in queued order on the
 * writable handle, while the select and count helpers map cursor rows into entity objects.
 */
package com.mimetia.appme.models.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.common.utils.SQLQueryUtils;
import com.mimetia.appme.models.entities.BaseSQLiteEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Shared-preferences key holding the last applied db.json version.
     */
    static final String kKey_DB_Version = "key_db_version";
    private static final String kDB_FILE_NAME = "app-me.db";
    /**
     * Passed only to SQLiteOpenHelper; the handles this class opens itself go straight to the file
     * and skip the helper's version check.
     */
    private static final int kDB_VERSION = 1;
    private static DataBaseHelper instance = null;
    /**
     * Set after an asset copy and cleared again by importDB.
     */
    private static Boolean IsUpdate = false;
    SQLiteDatabase readableDB = null;
    SQLiteDatabase mWritableDB = null;
    /**
     * Synchronized because callers add from any thread while the queue thread removes from the
     * head.
     */
    private List<QueueItem> queueList = Collections.synchronizedList(new ArrayList<QueueItem>());
    /**
     * Taken from the application rather than from the constructor argument, which only reaches the
     * superclass.
     */
    private final Context mContext = AppMeApplication.getStaticApplicationContext();

    private Thread queueThread = new Thread(new Runnable() {

        @Override
        public void run() {
            // Loops forever: while items wait they run back to back, otherwise the thread sleeps
            // up to five seconds.
            while (true) {
                if (queueList.size() > 0) {
                    try {
                        SQLiteDatabase db = getWritableDB();
                        // Removing index 0 gives first-in first-out order across all callers.
                        QueueItem qi = queueList.remove(0);
                        if (qi.withTransaction) {
                            db.beginTransaction();
                            try {
                                // If the callback throws, setTransactionSuccessful is skipped, so
                                // endTransaction rolls back everything the callback wrote.
                                qi.callback.exec(db);
                                db.setTransactionSuccessful();

                            } catch (Exception e) {
                                e.printStackTrace();

                            } finally {
                                db.endTransaction();
                            }

                        } else {
                            // Without a transaction, each statement the callback runs commits on
                            // its own.
                            qi.callback.exec(db);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The enqueue methods interrupt this sleep so new work starts at once; the
                        // loop then rechecks the queue.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
    });

    private DataBaseHelper(Context context) {
        super(context, kDB_FILE_NAME, null, kDB_VERSION);
        // The queue thread starts with the singleton, so work can be queued as soon as initialize
        // returns.
        queueThread.start();
    }

    /**
     * Returns null until initialize has run.
     */
    public static DataBaseHelper getInstance() {
        return instance;
    }

    /**
     * Double-checked creation under the class lock keeps a single helper, and with it a single
     * queue thread.
     */
    public static DataBaseHelper initialize(Context context) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context);
                }
            }
        }
        return instance;
    }

    private void importDB() {
        if (IsUpdate) {
            IsUpdate = false;
        }
    }

    /**
     * Returns true only when the file was missing and had to be copied; a copy failure becomes an
     * Error. Both branches run uppdateTable, so a freshly copied file also receives any newer
     * db.json statements.
     */
    public boolean createEmptyDataBase() throws IOException {
        // DBファイルがあるか
        boolean dbExist = false;

        // DBチェック
        try {
            // The file is looked up in the app's private files directory, the same place the copy
            // writes and the handles open; a failed check counts as missing.
            dbExist = checkDataBaseExists();
        } catch (Exception e) {
        }
        if (dbExist) {
            // DB更新処理
            uppdateTable();

        } else {
            try {
                // デフォルトDB作成・コピー
                copyDataBaseFromAsset();
                IsUpdate = true;
                // DB初期化
                importDB();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
            // DB更新処理
            uppdateTable();
        }
        return !dbExist;
    }

    /**
     * DBテーブルを更新します
     */
    void uppdateTable() {

        // Applies schema SQL from the db.json asset in one transaction. For example, stored
        // version 2 and asset version 3 run every "sql" entry of the "table" array and then store
        // 3, while stored version 3 returns at once. A missing asset, version or array also
        // returns with nothing done.
        JSONObject tmpJson = getAssetJson("db.json");
        if (tmpJson == null) return;

        int tmpNowVersion = loadDBVersion();
        int tmpJsonVersion;
        JSONArray tmpArrJson;
        try {
            tmpJsonVersion = tmpJson.getInt("version");
            if (tmpNowVersion >= tmpJsonVersion) return;
            tmpArrJson = tmpJson.getJSONArray("table");
        } catch (Exception e) {
            return;
        }

        SQLiteDatabase tmpDB = this.getWritableDB();
        if (tmpDB == null) return;

        boolean tmpIsSuccess = false;
        tmpDB.beginTransaction();
        for (int i = 0; i < tmpArrJson.length(); i++) {
            // Reset on every pass, so a missing "sql" entry at any index breaks out with the flag
            // false and the whole transaction rolls back without saving the version; an empty
            // array also leaves it false.
            tmpIsSuccess = false;

            String tmpSQL;
            try {
                tmpSQL = tmpArrJson.getJSONObject(i).getString("sql");
            } catch (Exception e) {
                break;
            }

            MyLog.d(this, "uppdateTable sql:" + tmpSQL);
            // A statement that throws is only logged; the loop goes on and still counts the pass
            // as completed.
            try {
                tmpDB.execSQL(tmpSQL);
            } catch (Exception e) {
                MyLog.d(this, "Exception sql:" + tmpSQL);
            }

            tmpIsSuccess = true;
        }

        if (tmpIsSuccess) {
            tmpDB.setTransactionSuccessful();
            // 問題なく完了
            this.saveDBVersion(tmpJsonVersion);
        }

        // Ends the transaction either way; without setTransactionSuccessful it rolls back.
        tmpDB.endTransaction();
    }

    /**
     * DBのバージョンをロードします
     */
    int loadDBVersion() {
        SharedPreferences tmpSP = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Defaults to 0 when nothing has been saved, so any positive asset version runs on first
        // start.
        return tmpSP.getInt(kKey_DB_Version, 0);
    }

    /**
     * DBのバージョンを保存します
     */
    void saveDBVersion(int argVersion) {
        SharedPreferences tmpSP = PreferenceManager.getDefaultSharedPreferences(mContext);

        // データ保存
        SharedPreferences.Editor tmpEditor = tmpSP.edit();
        tmpEditor.putInt(kKey_DB_Version, argVersion);
        // commit writes synchronously, so the version is stored before the method returns.
        tmpEditor.commit();
    }

    /**
     * asset内のファイルを読み込みJSONに変換します
     */
    JSONObject getAssetJson(String argAssetName) {
        // Returns null when there is no context, or when the asset cannot be read, is empty, or is
        // not valid JSON.
        if (mContext == null) return null;

        JSONObject tmpJson = null;
        InputStream tmpIS = null;
        ByteArrayOutputStream tmpBaos = null;
        try {
            tmpIS = mContext.getAssets().open(argAssetName);

            tmpBaos = new ByteArrayOutputStream();
            byte[] tmpBuf = new byte[1024];
            int tmpSize;
            while ((tmpSize = tmpIS.read(tmpBuf)) > 0) {
                tmpBaos.write(tmpBuf, 0, tmpSize);
            }
            // toString decodes the bytes with the platform default charset.
            String tmpStrJson = tmpBaos.toString();
            if (tmpBaos != null) try {
                tmpBaos.close();
            } catch (Exception e) {
            }
            if (tmpIS != null) try {
                tmpIS.close();
            } catch (Exception e) {
            }

            if (tmpStrJson != null && tmpStrJson.length() > 0) {
                try {
                    tmpJson = new JSONObject(tmpStrJson);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        } finally {
            if (tmpBaos != null) try {
                tmpBaos.close();
            } catch (Exception e) {
            }
            if (tmpIS != null) try {
                tmpIS.close();
            } catch (Exception e) {
            }
        }

        return tmpJson;
    }

    private boolean checkDataBaseExists() {
        File fileObj = mContext.getFileStreamPath(kDB_FILE_NAME);
        return fileObj.exists();
    }

    private void copyDataBaseFromAsset() throws IOException {
        // Copies the bundled database file byte for byte into private storage in MODE_PRIVATE,
        // replacing any existing file; both streams are closed even when a read or write fails.
        InputStream mInput = mContext.getAssets().open(kDB_FILE_NAME);
        try {
            OutputStream mOutput = mContext.openFileOutput(kDB_FILE_NAME,
                    Context.MODE_PRIVATE);
            try {
                byte[] buffer = new byte[1024];
                int size;
                while ((size = mInput.read(buffer)) > 0) {
                    mOutput.write(buffer, 0, size);
                }
                mOutput.flush();
            } finally {
                mOutput.close();
            }
        } finally {
            mInput.close();
        }
    }

    private SQLiteDatabase getWritableDB() {
        try {
            // The writable handle is opened once and then reused; an open failure becomes an
            // Error.
            if (mWritableDB != null) {
                return mWritableDB;
            }
            File fileObj = mContext.getFileStreamPath(kDB_FILE_NAME);
            mWritableDB = SQLiteDatabase.openDatabase(fileObj.getAbsolutePath(),
                    null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            return mWritableDB;
        } catch (SQLiteException e) {
            throw new Error("Error opening database");
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Unlike the writable handle, this separate read-only connection is reopened if it has
        // been closed.
        if (readableDB != null && readableDB.isOpen()) {
            return readableDB;
        } else {
            try {
                File fileObj = mContext.getFileStreamPath(kDB_FILE_NAME);
                readableDB = SQLiteDatabase.openDatabase(fileObj.getAbsolutePath(),
                        null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                return readableDB;
            } catch (SQLiteException e) {
                throw new Error("Error opening database");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }



    /**
     * The caller must close the returned cursor.
     */
    public Cursor readbleQuery(String sqlFormatter, String... args) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = SQLQueryUtils.format(sqlFormatter, args);
        Cursor c = db.rawQuery(sql, null);
        return c;
    }

    public List<BaseSQLiteEntity> select(Class<?> cl, String sqlFormatter, String... args)
            throws InstantiationException, IllegalAccessException {
        SQLiteDatabase db = getReadableDatabase();
        return select(db, cl, sqlFormatter, args);
    }

    /**
     * Each row becomes a new instance of cl filled by readCursorByColumName, so cl needs a
     * no-argument constructor and must extend BaseSQLiteEntity. The list is never null: no rows
     * gives it empty, and an error while reading leaves it partial, with the error printed.
     */
    public List<BaseSQLiteEntity> select(SQLiteDatabase db,
                                         Class<?> cl,
                                         String sqlFormatter,
                                         String... args)
            throws InstantiationException, IllegalAccessException {
        String sql = SQLQueryUtils.format(sqlFormatter, args);
        List<BaseSQLiteEntity> list = new ArrayList<BaseSQLiteEntity>();
        try {
            Cursor c = db.rawQuery(sql, null);
            try {
                if (c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        BaseSQLiteEntity model = ((BaseSQLiteEntity) cl.newInstance())
                                .readCursorByColumName(c);
                        list.add(model);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                c.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public BaseSQLiteEntity selectFirst(Class<?> cl, String sqlFormatter, String... args)
            throws InstantiationException, IllegalAccessException {
        SQLiteDatabase db = getReadableDatabase();
        return selectFirst(db, cl, sqlFormatter, args);
    }

    public BaseSQLiteEntity selectFirst(SQLiteDatabase db,
                                        Class<?> cl,
                                        String sqlFormatter,
                                        String... args)
            throws InstantiationException, IllegalAccessException {

        List<BaseSQLiteEntity> list = select(db, cl, sqlFormatter, args);
        // Reads every matching row and returns only the first, or null when there is none.
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Only queues the callback, which runs later on the queue thread, so results must be passed
     * back through the callback, as the DAO tasks do. The interrupt wakes a sleeping queue thread.
     */
    public synchronized void execSynchonizedQueries(ReadyBeginTransactionCallback readyBeginTransactionCallback) {
        queueList.add(new QueueItem(readyBeginTransactionCallback, false));
        queueThread.interrupt();
    }

    /**
     * Same as the method above, except that the queue thread wraps the callback in a transaction.
     */
    public synchronized void execSynchonizedTransactionQueries(ReadyBeginTransactionCallback readyBeginTransactionCallback) {
        queueList.add(new QueueItem(readyBeginTransactionCallback, true));
        queueThread.interrupt();
    }

    /**
     * Arguments are formatted into the SQL text rather than bound. The method is synchronized on
     * the helper, the same lock the enqueue methods hold.
     */
    public synchronized void writableQuery(SQLiteDatabase db, String sqlFormatter, String... args) {
        String sql = SQLQueryUtils.format(sqlFormatter, args);
        db.execSQL(sql);
    }

    public void insert(SQLiteDatabase db, String sqlFormatter, String... args) {
        writableQuery(db, sqlFormatter, args);
    }

    public void delete(SQLiteDatabase db, String sqlFormatter, String... args) {
        writableQuery(db, sqlFormatter, args);
    }

    public void update(SQLiteDatabase db, String sqlFormatter, String... args) {
        writableQuery(db, sqlFormatter, args);
    }

    /**
     * Returns the first column of the last row, or 0 when there are no rows or the query fails;
     * for a COUNT query that is the single count.
     */
    public int getCountQuery(SQLiteDatabase db, String sqlFormatter, String... args) {
        int count = 0;
        try {
            Cursor c = db.rawQuery(SQLQueryUtils.format(sqlFormatter, args), null);
            try {
                if (c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        count = c.getInt(0);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                c.close();
            }
        } catch (Exception e) {

        }

        return count;
    }

    /**
     * One queued unit: the callback, and whether the queue thread opens a transaction around it.
     */
    private class QueueItem {
        public boolean withTransaction = false;
        public ReadyBeginTransactionCallback callback =  null;

        public QueueItem(ReadyBeginTransactionCallback c, boolean f) {
            withTransaction = f;
            callback = c;
        }
    }
}
