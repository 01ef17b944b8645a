/*
 * Saves and loads a coupon group. Saving clears the coupons table when UpdateContentDao reports
 * that the group's update marker needs a refresh, then upserts each coupon. Loading reads every
 * stored coupon and keeps only those whose isWithInAvailablePeriod returns true.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.Coupon;
import com.mimetia.appme.models.entities.CouponGroup;

import java.util.ArrayList;
import java.util.List;

public class CouponGroupDao {

    public void synchronizeAllIfNeeded(SQLiteDatabase db, CouponGroup couponGroup)
            throws IllegalAccessException, InstantiationException {

        // A null group leaves the table unchanged.
        if (couponGroup != null) {
            CouponDao couponDao = new CouponDao();
            final boolean shouldRefreshTable = new UpdateContentDao()
                    .shouldRefreshTable(db, couponGroup.toUpdateContent());
            if (shouldRefreshTable) {
                couponDao.delete(db);
            }
            couponDao.synchronizeAll(db, couponGroup.data);
        }
    }

    public CouponGroup selectAll(SQLiteDatabase db)
            throws IllegalAccessException, InstantiationException {

        List<Coupon> coupons = new CouponDao().selectAll(db);
        List<Coupon> couponListWithinPeriod = createAvailablePeriodList(coupons);
        return new CouponGroup(couponListWithinPeriod);
    }

    /**
     * Filtering happens only on read, so coupons outside their period stay stored and come back
     * once that check returns true; an empty input gives an empty list.
     */
    private List<Coupon> createAvailablePeriodList(List<Coupon> couponList) {
        List<Coupon> couponListWithinPeriod = new ArrayList<Coupon>();
        for (Coupon coupon : couponList) {
            if (coupon.isWithInAvailablePeriod()) {
                couponListWithinPeriod.add(coupon);
            }
        }
        return couponListWithinPeriod;
    }
}
