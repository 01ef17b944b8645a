/*
 * Keeps a point record in the points table. getSaveTask runs synchronize inside DataBaseHelper's
 * execSynchonizedQueries callback. It completes a Bolts task with null, or with the exception
 * thrown. synchronize inserts when the table has no row and updates otherwise.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.Point;

/**
 * ポイント情報取得・保存Dao
 */
public class PointDao extends AbstractDao {

    public static Task<Void> getSaveTask(final Point point) {
        final Task<Void>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback(){
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    new PointDao().synchronize(db, point);
                    tcs.setResult(null);
                }catch(Exception e){
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * 同期する。
     * @param db データベース
     * @param point 同期するポイント情報
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void synchronize(SQLiteDatabase db, Point point) throws IllegalAccessException, InstantiationException {
        // Only the presence of a row matters; its values are not compared with the incoming point.
        Point pointFromDb = select(db);
        if (pointFromDb == null) {
            insert(db, point);
        } else {
            update(db,point);
        }
    }

    private Point select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // With no WHERE clause this yields the first row of the table, or null when the table is
        // empty.
        Point point = (Point) mDataBaseHelper.selectFirst(db, Point.class, "select * from points;");
        return point;
    }

    private void insert(SQLiteDatabase db, Point point) {
        if (point != null) {
            // Values are positional: the total point count, then the last-update text.
            mDataBaseHelper.insert(db, "insert into points values('%s', '%s');"
                    , Integer.toString(point.totalPointNum), escapeQuotes(point.lastUpdate));
        }
    }
    private void update(SQLiteDatabase db, Point point) {
        if (point != null) {
            // With no WHERE clause this rewrites every row of points, so all rows end up holding
            // the same values.
            mDataBaseHelper.update(db, "update points set total_point_num = '%s', last_update = '%s';"
                    , Integer.toString(point.totalPointNum), escapeQuotes(point.lastUpdate));
        }
    }

    /**
     * Doubles single quotes for the quoted literal, e.g. "it's" becomes "it''s"; null stays null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
