/*
 * Represents one pickup entry with a title, thumbnail, full image, content and display period,
 * filled from a database row, from Gson JSON or from a Parcel. isWithInAvailablePeriod turns the
 * start and end strings into a Period and checks today against it. Writing to and reading from a
 * Parcel follow one fixed field order that both sides must share.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;
import com.google.gson.annotations.SerializedName;

public class Pickup implements AvailablePeriodValidaterImpl, BaseSQLiteEntity, Parcelable {

    public static final String BUNDLE_KEY_PICKUP_DATUM = "BUNDLE_KEY_PICKUP_DATUM";

    public int pickupId;

    public String pickupTitle;

    /**
     * Gson reads this field from the JSON key named here, while the database uses the
     * pickup_thumbnail_url column, so the two names differ.
     */
    @SerializedName("titleThumbnailUrl")
    public String pickupThumbnailUrl;

    public String pickupImageUrl;

    public String pickupContent;

    public String pickupPeriodStart;

    public String pickupPeriodEnd;


    public Pickup() {
    }

    @Override
    public boolean isWithInAvailablePeriod() {
        Period period = new Period(this.pickupPeriodStart, this.pickupPeriodEnd);
        return period.withinPeriodToday();
    }

    @Override
    public BaseSQLiteEntity readCursorByColumName(Cursor c) {
        this.pickupId = c.getInt(c.getColumnIndex("pickup_id"));
        this.pickupTitle = c.getString(c.getColumnIndex("pickup_title"));
        this.pickupThumbnailUrl = c.getString(c.getColumnIndex("pickup_thumbnail_url"));
        this.pickupImageUrl = c.getString(c.getColumnIndex("pickup_image_url"));
        this.pickupContent = c.getString(c.getColumnIndex("pickup_content"));
        this.pickupPeriodStart = c.getString(c.getColumnIndex("pickup_period_start"));
        this.pickupPeriodEnd = c.getString(c.getColumnIndex("pickup_period_end"));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pickupId);
        dest.writeString(this.pickupTitle);
        dest.writeString(this.pickupThumbnailUrl);
        dest.writeString(this.pickupImageUrl);
        dest.writeString(this.pickupContent);
        dest.writeString(this.pickupPeriodStart);
        dest.writeString(this.pickupPeriodEnd);
    }

    /**
     * Follows the order of writeToParcel: the id first, then the six strings, ending with the
     * period end.
     */
    private Pickup(Parcel in) {
        this.pickupId = in.readInt();
        this.pickupTitle = in.readString();
        this.pickupThumbnailUrl = in.readString();
        this.pickupImageUrl = in.readString();
        this.pickupContent = in.readString();
        this.pickupPeriodStart = in.readString();
        this.pickupPeriodEnd = in.readString();
    }

    public static final Parcelable.Creator<Pickup> CREATOR = new Parcelable.Creator<Pickup>() {
        @Override
        public Pickup createFromParcel(Parcel source) {
            return new Pickup(source);
        }

        @Override
        public Pickup[] newArray(int size) {
            return new Pickup[size];
        }
    };
}
