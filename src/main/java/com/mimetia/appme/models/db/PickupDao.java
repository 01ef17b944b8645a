/*
 * Stores pickups by id in the pickups table and reads them back. synchronizeAll checks each
 * pickup's id and either inserts a new row or rewrites the stored one, so re-running it with the
 * same list keeps one row per id. Pickups absent from the list remain until delete empties the
 * table. selectAll returns every row with the highest pickup_id first.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Pickup;

import java.util.List;

/**
 * PICKUPの取得Dao
 */
public class PickupDao extends AbstractDao {

    /**
     * 最新のpickup情報を取得する。
     * @param db データベース
     * @return 最新のpickup一覧
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public List<Pickup> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // Sorted by descending id, so ids 2, 9 and 4 are returned as 9, 4, 2.
        return ListUtilsEx.cast(mDataBaseHelper.select(db, Pickup.class, "select * from pickups ORDER BY pickup_id DESC;"));
    }

    /**
     * 与えられたPICKUPをデータベースに同期する。
     * @param db データベース
     * @param pickup 同期するPICKUP
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void synchronize(SQLiteDatabase db, Pickup pickup) throws IllegalAccessException, InstantiationException {
        // The stored row serves only as a found or not-found signal; update then replaces its
        // contents wholesale.
        Pickup pickupFromDb = select(db, pickup.pickupId);
        if (pickupFromDb == null) {
            insert(db, pickup);
        } else {
            update(db, pickup);
        }
    }

    /**
     * 上記「synchronize」のループ版。
     * 与えられたPICKUPをデータベースに同期する。
     * @param db データベース
     * @param pickups 同期するPICKUP一覧
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    protected void synchronizeAll(SQLiteDatabase db, List<Pickup> pickups) throws IllegalAccessException, InstantiationException {
        // Pickups are processed in list order. With a duplicate id, the first entry is inserted
        // and the later one overwrites it.
        for (Pickup pickup : pickups) {
            synchronize(db, pickup);
        }
    }

    private Pickup select(SQLiteDatabase db, int pickupId) throws IllegalAccessException, InstantiationException {
        Pickup pickupFromDb = (Pickup) mDataBaseHelper.selectFirst(db, Pickup.class, "select * from pickups where pickup_id = '%s';", Integer.toString(pickupId));
        return pickupFromDb;
    }

    private void insert(SQLiteDatabase db, Pickup pickup) {
        if (pickup != null) {
            // Values are positional: id, title, thumbnail URL, image URL, content, period start,
            // then period end, in the table's column order.
            mDataBaseHelper.insert(db, "INSERT INTO pickups VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s');"
                    , Integer.toString(pickup.pickupId), escapeQuotes(pickup.pickupTitle), escapeQuotes(pickup.pickupThumbnailUrl), escapeQuotes(pickup.pickupImageUrl),
                    escapeQuotes(pickup.pickupContent), escapeQuotes(pickup.pickupPeriodStart), escapeQuotes(pickup.pickupPeriodEnd));
        }
    }

    private void update(SQLiteDatabase db, Pickup pickup) {
        if (pickup != null) {
            // Every stored column except the id is rewritten, and the row is chosen by pickup_id.
            mDataBaseHelper.update(db, "update pickups SET pickup_title = '%s', pickup_thumbnail_url = '%s', pickup_image_url = '%s', pickup_content = '%s', pickup_period_start = '%s', pickup_period_end = '%s' where pickup_id = '%s';"
                    , escapeQuotes(pickup.pickupTitle), escapeQuotes(pickup.pickupThumbnailUrl), escapeQuotes(pickup.pickupImageUrl), escapeQuotes(pickup.pickupContent),
                escapeQuotes(pickup.pickupPeriodStart), escapeQuotes(pickup.pickupPeriodEnd), Integer.toString(pickup.pickupId));
        }
    }

    protected void delete(SQLiteDatabase db) {
        mDataBaseHelper.update(db, "DELETE FROM pickups");
    }

    /**
     * Doubles single quotes for quoted SQL literals, e.g. "Mia's" becomes "Mia''s"; null stays
     * null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
