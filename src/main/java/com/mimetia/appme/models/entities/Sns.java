/*
 * Holds the facebook, line and twitter link values with a content id and update time. Reading a
 * database row fills only the three links, in a new Data object each time, and leaves contentId
 * and updateTime unchanged.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

public class Sns implements UpdateContentConverterImpl, BaseSQLiteEntity {

    public String contentId;

    public String updateTime;

    public Data data;

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(this.contentId, this.updateTime);
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.data = new Data();

        this.data.facebook = c.getString(c.getColumnIndex("facebook"));
        this.data.line = c.getString(c.getColumnIndex("line"));
        this.data.twitter = c.getString(c.getColumnIndex("twitter"));
        return this;
    }

    public class Data {
        public String facebook;

        public String line;

        public String twitter;
    }
}
