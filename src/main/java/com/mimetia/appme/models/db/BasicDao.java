/*
 * Saves and loads the basic content bundle: main visuals, coupons, pickups, news, shop details and
 * SNS links. Saving hands each part of a Basic to its own DAO inside one callback run by
 * DataBaseHelper.execSynchonizedQueries; loading reads each part back from the same DAOs and
 * builds a new Basic. Both report success or the first exception through a Bolts task.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.Base;
import com.mimetia.appme.models.entities.Basic;
import com.mimetia.appme.models.entities.CouponGroup;
import com.mimetia.appme.models.entities.MainVisualGroup;
import com.mimetia.appme.models.entities.NewsGroup;
import com.mimetia.appme.models.entities.PickupGroup;
import com.mimetia.appme.models.entities.Sns;

public class BasicDao extends AbstractDao {
    public static Task<Void> getSaveTask(final Basic basic) {
        final Task<Void>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                // Parts are synced in this fixed order; the first one that throws skips the rest,
                // and the task receives that exception while parts synced before it stay written.
                try {
                    // MainVisualの同期
                    new MainVisualGroupDao().synchronizeAllIfNeeded(db, basic.mMainVisualGroup);
                    // クーポンの同期
                    new CouponGroupDao().synchronizeAllIfNeeded(db, basic.mCouponGroup);
                    // ピックアップの同期
                    new PickupGroupDao().synchronizeAllIfNeeded(db, basic.pickupGroup);
                    // ニュースの同期
                    new NewsGroupDao().synchronizeAllIfNeeded(db, basic.newsGroup);
                    // 店舗情報・アクセス情報の同期
                    new BaseDao().synchronizeIfNeeded(db, basic.base);
                    // SNSの同期
                    new SnsDao().synchronizeIfNeeded(db, basic.sns);
                    tcs.setResult(null);
                } catch (Exception e) {
                    // 保存処理に失敗した場合
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * トランザクションを開始して、基本情報に関する全ての項目をロード
     * @return このアプリが持つ全ての基本情報
     */
    public static Task<Basic> getLoadTask() {
        final Task<Basic>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    // The load reads the same six parts in the same order and passes them to the
                    // Basic constructor in that order.
                    MainVisualGroup mainVisualGroup = new MainVisualGroupDao().selectAll(db);
                    CouponGroup couponGroup = new CouponGroupDao().selectAll(db);
                    PickupGroup pickupGroup = new PickupGroupDao().selectAll(db);
                    NewsGroup newsGroup = new NewsGroupDao().selectAll(db);
                    Base base = new BaseDao().select(db);
                    Sns sns = new SnsDao().select(db);
                    // base is null here when the bases table is empty, the same case
                    // BaseDao.synchronize tests for before inserting.
                    Basic basic = new Basic(mainVisualGroup, couponGroup, pickupGroup, newsGroup, base, sns);
                    tcs.setResult(basic);
                } catch (Exception e) {
                    // ロード自体に失敗した場合
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }
}
