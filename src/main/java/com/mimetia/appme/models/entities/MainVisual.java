/*
 * Maps one database row to a main visual image entry by reading the image id, URL and title from
 * named columns, then returns itself.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

public class MainVisual implements BaseSQLiteEntity {

    public int imageId;

    public String imageUrl;

    public String visualTitle;

    public MainVisual() {
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.imageId = c.getInt(c.getColumnIndex("image_id"));
        this.imageUrl = c.getString(c.getColumnIndex("image_url"));
        this.visualTitle = c.getString(c.getColumnIndex("visual_title"));
        return this;
    }
}
