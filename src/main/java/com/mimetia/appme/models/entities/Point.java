/*
 * Holds a member's point total, last update string and point history, and turns the indexes of
 * checked history rows into the values a caller needs. A database row fills only the total and the
 * update time, not pointHistorys. Both selection methods look up each index in pointHistorys and
 * skip any index that yields no entry.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class Point implements BaseSQLiteEntity {

    public int totalPointNum;

    public String lastUpdate;

    public List<PointHistory> pointHistorys = new ArrayList<>();

    public Point() {
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.totalPointNum = c.getInt(c.getColumnIndex("total_point_num"));
        this.lastUpdate = c.getString(c.getColumnIndex("last_update"));
        return this;
    }

    /**
     * チェックされているポイントを返す.
     */
    public List<Integer> toSelectedPoints(List<Integer> selectedIndexes, Boolean isUse) {

        // 初期化
        List<Integer> selectedPoints = new ArrayList<>();

        // すべてのポイントがチェックされていない場合
        if (CollectionUtils.isEmpty(selectedIndexes)) {
            return selectedPoints;
        }

        // チェックされているポイントを追加
        //   指定さたポイントが使用済み、かつ、使用処理の場合はポイントを除外
        for (Integer index : selectedIndexes) {
            // Example: for indexes [0, 2], where entry 0 is unused with 10 points and entry 2 is
            // used with 5 points, the result is [10] when isUse is true and [10, 5] when it is
            // false.
            PointHistory history = ListUtilsEx.get(this.pointHistorys, index);
            if(history == null) continue;

            if(history.pointUsed == 1 && isUse) continue;

            selectedPoints.add(history.pointNum);
        }

        return selectedPoints;
    }


    /**
     * チェックされている未使用ポイントの取得日時を返す.
     */
    public List<String> toSelectedPointDatas(List<Integer> selectedIndexes) {

        // 初期化
        List<String> selectedPoints = new ArrayList<>();

        // すべてのポイントがチェックされていない場合
        if (CollectionUtils.isEmpty(selectedIndexes)) {
            return selectedPoints;
        }

        // チェックされているポイントを追加
        for (Integer index : selectedIndexes) {
            PointHistory history = ListUtilsEx.get(this.pointHistorys, index);
            if(history == null) continue;
            // Used entries are always dropped here, with no flag to keep them, so a used entry's
            // date is never returned.
            if(history.pointUsed == 1) continue;

            selectedPoints.add(history.pointGetUseDate);
        }
        return selectedPoints;
    }
}
