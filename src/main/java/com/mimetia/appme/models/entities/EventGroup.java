/*
 * Holds a group of Event items with a content id and update time, answers date queries over them,
 * and passes the whole group between Android components as a Parcelable. Both date queries rely on
 * each Event's own isWithInAvailablePeriod check. The Parcel constructor must read the fields in
 * the same order that writeToParcel writes them.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventGroup implements Parcelable {

    public static final String BUNDLE_KEY_EVENTGROUP = "bundle_key_eventgroup";

    public String contentId;

    public String updateTime;

    public List<Event> data = new ArrayList<>();

    public EventGroup() {
    }

    /**
     * Checks every event with no early exit, so the result is true if at least one event matches
     * the date; an empty list gives false.
     */
    public boolean hasAvailablePeriod(Date date){
        boolean hasWithInAvailablePeriod = false;
        for(Event event : this.data){
            if(event.isWithInAvailablePeriod(date)) hasWithInAvailablePeriod = true;
        }

        return hasWithInAvailablePeriod;
    }

    /**
     * Returns the first event, in list order, whose period includes the date, or null when no
     * event matches or the list is empty.
     */
    public Event getFirstEventWithDate(Date date) {

        Event firstEvent = null;
        for(Event event : this.data){
            if(event.isWithInAvailablePeriod(date)) {
                firstEvent = event;
                break;
            }
        }
        return firstEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        dest.writeString(this.updateTime);
        dest.writeTypedList(this.data);
    }

    /**
     * The data list already exists from its field initializer when this body runs, so
     * readTypedList fills it in place, using Event.CREATOR to build each element.
     */
    private EventGroup(Parcel in) {
        this.contentId = in.readString();
        this.updateTime = in.readString();
        in.readTypedList(this.data, Event.CREATOR);
    }

    public static final Parcelable.Creator<EventGroup> CREATOR = new Parcelable.Creator<EventGroup>() {
        @Override
        public EventGroup createFromParcel(Parcel source) {
            return new EventGroup(source);
        }

        @Override
        public EventGroup[] newArray(int size) {
            return new EventGroup[size];
        }
    };
}
