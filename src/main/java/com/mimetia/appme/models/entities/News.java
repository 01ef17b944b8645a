/*
 * Holds one news article loaded from a database row, from JSON or from a Parcel. Its availability
 * check builds a Period from the stored start and end strings and asks whether today lies inside
 * it, and validateYoutubeId tells callers whether a video id is present. writeToParcel and the
 * Parcel constructor handle the eight fields in one fixed order, which both must keep.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;

import org.apache.commons.lang3.StringUtils;

public class News implements AvailablePeriodValidaterImpl, BaseSQLiteEntity, Parcelable {

    public static final String BUNDLE_KEY_NEWS_DATUM = "BUNDLE_KEY_NEWS_DATUM";

    public int newsId;

    public String newsTitle;

    public String newsContent;

    public String newsImageUrl;

    public String youtubeId;

    public String viewDate;

    public String newsPeriodStart;

    public String newsPeriodEnd;

    public News() {
    }

    @Override
    public boolean isWithInAvailablePeriod() {
        Period period = new Period(this.newsPeriodStart, this.newsPeriodEnd);
        return period.withinPeriodToday();
    }

    /**
     * True only for a non-null id with at least one non-whitespace character; null, an empty
     * string and a single space all give false.
     */
    public boolean validateYoutubeId(){
        return StringUtils.isNotBlank(this.youtubeId);
    }

    /**
     * Column names are snake case forms of the field names, so a rename on either side must be
     * matched on the other.
     */
    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.newsId = c.getInt(c.getColumnIndex("news_id"));
        this.newsTitle = c.getString(c.getColumnIndex("news_title"));
        this.newsContent = c.getString(c.getColumnIndex("news_content"));
        this.newsImageUrl = c.getString(c.getColumnIndex("news_image_url"));
        this.youtubeId = c.getString(c.getColumnIndex("youtube_id"));
        this.viewDate = c.getString(c.getColumnIndex("view_date"));
        this.newsPeriodStart = c.getString(c.getColumnIndex("news_period_start"));
        this.newsPeriodEnd = c.getString(c.getColumnIndex("news_period_end"));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.newsId);
        dest.writeString(this.newsTitle);
        dest.writeString(this.newsContent);
        dest.writeString(this.newsImageUrl);
        dest.writeString(this.youtubeId);
        dest.writeString(this.viewDate);
        dest.writeString(this.newsPeriodStart);
        dest.writeString(this.newsPeriodEnd);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch shifts every later field.
     */
    private News(Parcel in) {
        this.newsId = in.readInt();
        this.newsTitle = in.readString();
        this.newsContent = in.readString();
        this.newsImageUrl = in.readString();
        this.youtubeId = in.readString();
        this.viewDate = in.readString();
        this.newsPeriodStart = in.readString();
        this.newsPeriodEnd = in.readString();
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
