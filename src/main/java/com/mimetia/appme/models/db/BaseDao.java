/*
 * Stores the single shop record in the bases table. synchronizeIfNeeded asks UpdateContentDao
 * whether the table must be refreshed, clears it when so, and then upserts: select reads the first
 * row, and its absence picks insert over update. The two address fields are joined into one
 * address column, and app_me_id comes from a string resource rather than from Base.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.entities.Base;

public class BaseDao extends AbstractDao {

    /**
     * 店舗情報はテーブルの更新が必要かチェックし、必要であれば全ての情報を削除し、その後同期処理を行う。
     * @param db
     * @param base
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void synchronizeIfNeeded(SQLiteDatabase db, Base base) throws IllegalAccessException, InstantiationException {
        if (base != null) {
            UpdateContentDao updateContentDao = new UpdateContentDao();
            // The check is made on base.toUpdateContent(); what counts as needing a refresh is
            // decided inside UpdateContentDao.
            boolean shouldRefreshTable = updateContentDao.shouldRefreshTable(db, base.toUpdateContent());
            if (shouldRefreshTable) {
                // 更新が必要な場合は、店舗情報テーブルを初期化
                delete(db);
            }
            // After a delete, select finds no row, so synchronize falls through to insert;
            // otherwise the existing row is updated.
            synchronize(db, base);
        }
    }

    /**
     * 店舗情報の同期処理
     * @param db
     * @param base
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void synchronize(SQLiteDatabase db, Base base) throws IllegalAccessException, InstantiationException {
        Base baseFromDb = select(db);
        if (baseFromDb == null) {
            // INSERT
            insert(db, base);
        } else {
            // UPDATE
            update(db, base);
        }
    }

    /**
     * 店舗情報の取得
     * @param db
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public Base select(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // No WHERE clause: the table is treated as holding one row, and the first returned row is
        // used, or null when empty.
        Base baseFromDb = (Base) mDataBaseHelper.selectFirst(db, Base.class, "select * from 'bases';");
        return baseFromDb;
    }

    /**
     * 店舗情報をDBに挿入する
     * @param db
     * @param base
     */
    private void insert(SQLiteDatabase db, Base base) {
        if (base != null) {
            // address and address2 are joined with a space, e.g. "1-2 Chuo" and "3F" give "1-2
            // Chuo 3F"; with no address2 the trailing space stays.
            String ad = base.address + " ";
            if (base.address2 != null) {
                ad += base.address2;
            }
            mDataBaseHelper.insert(
                    db,
                    "INSERT INTO bases VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');",
                    escape(AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId)),
                    escape(base.baseTitle),
                    escape(base.hpUrl),
                    escape(base.contactTel),
                    escape(base.zipCd),
                    escape(ad),
                    escape(base.holiday),
                    escape(base.businessHours)
            );
        }
    }

    /**
     * 店舗情報を更新する
     * @param db
     * @param base
     */
    private void update(SQLiteDatabase db, Base base) {
        if (base != null) {
            String ad = base.address + " ";
            if (base.address2 != null) {
                ad += base.address2;
            }
            // The update has no WHERE clause, so every row in bases receives these values.
            mDataBaseHelper.update(
                    db,
                    "update bases SET app_me_id = '%s', base_title = '%s', hp_url = '%s', contact_tel = '%s', zip_cd = '%s', address = '%s', holiday = '%s', business_hours = '%s';",
                    escape(AppMeApplication.getStaticApplicationContext().getString(R.string.kAppMeId)),
                    escape(base.baseTitle),
                    escape(base.hpUrl),
                    escape(base.contactTel),
                    escape(base.zipCd),
                    escape(ad),
                    escape(base.holiday),
                    escape(base.businessHours)

            );
        }
    }

    /**
     * 店舗情報をDBから削除する
     * @param db
     */
    protected void delete(SQLiteDatabase db) {
        // The DELETE statement is run through the helper's update method and removes all rows.
        mDataBaseHelper.update(
                db,
                "DELETE FROM bases"
        );
    }

    /**
     * SQLの文字列リテラル内で使えるよう、シングルクォートを二重にする
     * @param value
     * @return
     */
    private static String escape(Object value) {
        return value == null ? null : value.toString().replace("'", "''");
    }
}
