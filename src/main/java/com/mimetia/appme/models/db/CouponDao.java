/*
 * Keeps the coupons table in step with coupon objects: each coupon is looked up by its id, then
 * updated in place or inserted, and a full delete clears the table. Reads go through the shared
 * helper's reflective select. Writes run parameterized SQL on the caller's handle, so the caller
 * decides the thread and the transaction.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Coupon;

import java.util.List;

public class CouponDao extends AbstractDao {

    public List<Coupon> selectAll(SQLiteDatabase db)
            throws IllegalAccessException, InstantiationException {
        return ListUtilsEx.cast(mDataBaseHelper.select(
                db,
                Coupon.class,
                "select * from coupons;"
        ));
    }

    /**
     * Upsert keyed on couponId: a coupon with id 12 that has no row yet is inserted, and a later
     * call with id 12 overwrites that row's other six columns.
     */
    private void synchronize(SQLiteDatabase db, Coupon coupon)
            throws IllegalAccessException, InstantiationException {

        Coupon couponFromDb = select(db, coupon.couponId);

        if (couponFromDb == null) {
            insert(db, coupon);

        } else {
            update(db, coupon);
        }
    }

    protected void synchronizeAll(SQLiteDatabase db, List<Coupon> coupons)
            throws IllegalAccessException, InstantiationException {

        for (Coupon coupon : coupons) {
            synchronize(db, coupon);
        }
    }

    /**
     * Returns the first matching row or null; the id is formatted as text into the quoted pattern.
     */
    private Coupon select(SQLiteDatabase db, int couponId)
            throws IllegalAccessException, InstantiationException {

        Coupon couponFromDb = (Coupon) mDataBaseHelper.selectFirst(
                db,
                Coupon.class,
                "select * from coupons where coupon_id = '%s';",
                Integer.toString(couponId)
        );
        return couponFromDb;
    }

    /**
     * Seven positional values, which must follow the table's column order with coupon_id first.
     */
    private void insert(SQLiteDatabase db, Coupon coupon) {

        if (coupon != null) {
            db.execSQL(
                    "INSERT INTO coupons VALUES (?, ?, ?, ?, ?, ?, ?);",
                    new Object[]{
                            Integer.toString(coupon.couponId),
                            coupon.couponTitle,
                            coupon.couponImageUrl,
                            coupon.couponContent,
                            coupon.useDate,
                            coupon.couponPeriodStart,
                            coupon.couponPeriodEnd
                    }
            );
        }
    }

    /**
     * Every non-key column is replaced, with null wherever the coupon field is null.
     */
    private void update(SQLiteDatabase db, Coupon coupon) {

        if (coupon != null) {
            db.execSQL(
                    "update coupons SET "
                            + "coupon_title = ?, "
                            + "coupon_image_url = ?, "
                            + "coupon_content = ?, "
                            + "use_date = ?, "
                            + "coupon_period_start = ?, "
                            + "coupon_period_end = ? "
                            + "where coupon_id = ?;",
                    new Object[]{
                            coupon.couponTitle,
                            coupon.couponImageUrl,
                            coupon.couponContent,
                            coupon.useDate,
                            coupon.couponPeriodStart,
                            coupon.couponPeriodEnd,
                            Integer.toString(coupon.couponId)
                    }
            );
        }
    }

    /**
     * Clears every coupon row. It goes through the helper's update method, which, like delete,
     * only formats and executes the statement.
     */
    protected void delete(SQLiteDatabase db) {
        mDataBaseHelper.update(
                db,
                "DELETE FROM coupons"
        );
    }
}
