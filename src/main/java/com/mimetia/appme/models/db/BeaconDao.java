/*
 * Keeps the beacons table in step with a list of Beacon objects, each identified by its UUID,
 * major and minor values together. synchronize looks a beacon up by that triple and inserts it
 * when missing; selectAll and selectFirst read rows back. Beacons absent from the list are not
 * removed.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Beacon;

import java.util.List;

public class BeaconDao extends AbstractDao {
    private void synchronize(SQLiteDatabase db, Beacon beacon) throws IllegalAccessException, InstantiationException {
        // For a null beacon select returns null and insert then skips it, so null entries in the
        // list write nothing.
        Beacon beaconFromDb = select(db, beacon);
        if (beaconFromDb == null) {
            // INSERT
            insert(db, beacon );
        } else {
            // UPDATE
            update( db, beacon );
        }
    }

    public void synchronizeAll(SQLiteDatabase db, List<Beacon> beacons) throws IllegalAccessException, InstantiationException {
        // A null list throws here, which AppDao catches and turns into a failed task.
        for (Beacon beacon : beacons ) {
            synchronize( db, beacon );
        }
    }

    /**
     * UUID・メジャー・マイナーバージョンを基にビーコン情報を取得する
     *
     * @param db
     * @param beacon
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private Beacon select(SQLiteDatabase db, Beacon beacon) throws IllegalAccessException, InstantiationException {
        if( beacon == null ){ return null; }

        // All three parts must match, so two beacons sharing a UUID and major value but with minor
        // values 1 and 2 are kept as separate rows.
        Beacon beaconFromDb = (Beacon) mDataBaseHelper.selectFirst(db, Beacon.class,
                "select * from beacons where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';",
                escape(beacon.beaconUuid), escape(beacon.majorVersion), escape(beacon.minorVersion) );

        return beaconFromDb;
    }

    /**
     * 全てのビーコン情報を取得する
     * @param db
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public List<Beacon> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        return ListUtilsEx.cast(mDataBaseHelper.select(db, Beacon.class, "select * from 'beacons';"));
    }
    /**
     * 最初のビーコン情報を取得する
     * @param db
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public Beacon selectFirst(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // With no ORDER BY, which row comes first is left to SQLite.
        return (Beacon) mDataBaseHelper.selectFirst(db, Beacon.class, "select * from 'beacons';");
    }

    /**
     * ビーコン情報をDBに挿入する
     * @param db
     * @param beacon
     */
    private void insert( SQLiteDatabase db, Beacon beacon ) {
        if (beacon != null) {
            // VALUES is positional: the three arguments fill the columns in the order uuid, major,
            // minor.
            mDataBaseHelper.insert(
                    db,
                    "INSERT INTO beacons VALUES ('%s', '%s', '%s');",
                    escape(beacon.beaconUuid),
                    escape(beacon.majorVersion),
                    escape(beacon.minorVersion)
            );
        }
    }

    /**
     * ビーコン情報をDB上で更新する
     * @param db
     * @param beacon
     */
    private void update( SQLiteDatabase db, Beacon beacon ) {
        if (beacon != null) {
            // The SET values equal the WHERE key, so the matched row is rewritten with the triple
            // it already holds.
            mDataBaseHelper.update(
                    db,
                    "update beacons SET beacon_uuid = '%s', major_version = '%s', minor_version = '%s' where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';",
                    escape(beacon.beaconUuid),
                    escape(beacon.majorVersion),
                    escape(beacon.minorVersion),
                    escape(beacon.beaconUuid),
                    escape(beacon.majorVersion),
                    escape(beacon.minorVersion)
            );
        }
    }

    /**
     * SQLの文字列リテラル内で使えるよう、シングルクォートを二重にする
     * @param value
     * @return
     */
    private static String escape(Object value) {
        // Major and minor values go through toString before quotes are doubled; null stays null.
        return value == null ? null : value.toString().replace("'", "''");
    }
}
