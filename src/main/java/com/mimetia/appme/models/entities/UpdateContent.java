/*
 * Records a content id with its last update time, loaded from a database row or built from a
 * group's fields. It compares a newer time against that value to decide whether the content
 * changed.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import org.apache.commons.lang3.StringUtils;

public class UpdateContent implements BaseSQLiteEntity {

    public String contentId;

    public String contentUpdateTime;

    public UpdateContent() {

    }

    public UpdateContent(String contentId, String contentUpdateTime) {
        this.contentId = contentId;
        this.contentUpdateTime = contentUpdateTime;
    }

    /**
     * Null-safe comparison of the two strings: "a" with "a" gives false, "a" with "b" or with null
     * gives true, and null with null gives false.
     */
    public boolean isUpdateAvailable(String updateTime) {
        return !StringUtils.equals(this.contentUpdateTime, updateTime);
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.contentId = c.getString(c.getColumnIndex("content_id"));
        this.contentUpdateTime = c.getString(c.getColumnIndex("content_update_time"));
        return this;
    }
}
