/*
 * Saves a PickupGroup through PickupDao and loads it back, limited to pickups inside their
 * available period. A save first asks UpdateContentDao, via the group's toUpdateContent, whether
 * to refresh. If so, the pickups table is emptied before the list is synced. Loading keeps
 * PickupDao's highest-id-first order.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.models.entities.PickupGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PICKUP一覧保存・取得Dao。
 */
public class PickupGroupDao {

    /**
     * 指定のpickup一覧をデータベースに保存する。（上書き含む）
     * 更新が必要ならデータベースを削除してから保存する。
     * @param db データベース
     * @param pickupGroup pickup一群
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void synchronizeAllIfNeeded(SQLiteDatabase db, PickupGroup pickupGroup) throws IllegalAccessException, InstantiationException {
        // A null group leaves the table unchanged.
        if (pickupGroup != null) {
             PickupDao pickupDao = new PickupDao();
            boolean shouldRefresh = new UpdateContentDao().shouldRefreshTable(db, pickupGroup.toUpdateContent());
            if (shouldRefresh) {
                pickupDao.delete(db);
            }
            pickupDao.synchronizeAll(db, pickupGroup.data);
        }
    }

    /**
     * 上記「synchronizeAllIfNeeded」メソッドで保存したpickup一覧を取得する。
     * @param db データベース
     * @return 上記メソッド「synchronizeAllIfNeeded」で保存したpickup一覧
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public PickupGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        List<Pickup> pickups = new PickupDao().selectAll(db);
        // Filtering is applied on read: rows for which isWithInAvailablePeriod is false stay
        // stored but are not returned.
        List<Pickup> pickupListWithinPeriod = createAvailablePeriodList(pickups);
        return new PickupGroup(pickupListWithinPeriod);
    }

    private List<Pickup> createAvailablePeriodList(List<Pickup> pickupList) {
        // Builds a fresh list in input order and leaves the input as it is.
        List<Pickup> pickupListWithinPeriod = new ArrayList<>();
        for(Pickup pickup:pickupList){
            if(pickup.isWithInAvailablePeriod()){
                pickupListWithinPeriod.add(pickup);
            }
        }
        return pickupListWithinPeriod;
    }
}
