package com.mimetia.appme.models.entities;

/**
 * One stamp of the point card, an entry of Point.pointHistorys from GET /point.
 */
public class PointHistory {

    /**
     * Date the point was got or used, yyyyMMddHHmmss.
     */
    public String pointGetUseDate;

    public int pointNum;

    /**
     * 1 when the point is used; 99 marks a stamp added on the staff edit screen.
     */
    public int pointUsed;

    public PointHistory() {
    }
}
