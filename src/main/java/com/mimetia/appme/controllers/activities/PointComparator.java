/*
 * Orders point histories newest first by parsing pointGetUseDate as a long; for example, values 5
 * and 3 compare as -1, putting 5 first.
 */
package com.mimetia.appme.controllers.activities;

import com.mimetia.appme.models.entities.PointHistory;

import java.util.Comparator;

class PointComparator implements Comparator<PointHistory> {
    @Override
    public int compare(PointHistory a, PointHistory b) {

        // 日付の新しい順 (降順) に並べます
        Long aDate = Long.parseLong(a.pointGetUseDate);
        Long bDate = Long.parseLong(b.pointGetUseDate);
        return aDate > bDate ? -1
                : aDate.equals(bDate) ? 0 : 1;
    }
}
