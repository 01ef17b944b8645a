package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * Calendar event: its title and the days it covers (yyyy/MM/dd or yyyy-MM-dd, both ends
 * included).
 */
public class Event implements Parcelable {

    public int eventId;

    public String dayTitle;

    public String eventPeriodStart;

    public String eventPeriodEnd;

    public Event() {
    }

    /**
     * Checks the given day, not today, against the period; no bounds at all means every day.
     */
    public boolean isWithInAvailablePeriod(Date date) {
        Period period = new Period(this.eventPeriodStart, this.eventPeriodEnd);
        return period.withinPeriod(new DateTime(date));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventId);
        dest.writeString(this.dayTitle);
        dest.writeString(this.eventPeriodStart);
        dest.writeString(this.eventPeriodEnd);
    }

    private Event(Parcel in) {
        this.eventId = in.readInt();
        this.dayTitle = in.readString();
        this.eventPeriodStart = in.readString();
        this.eventPeriodEnd = in.readString();
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
