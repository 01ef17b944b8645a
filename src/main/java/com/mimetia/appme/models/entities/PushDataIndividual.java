/*
 * Carries an individual push notice parsed from JSON through Gson, which maps the pushId, title,
 * content and url keys onto the longer field names. It passes between components as a Parcelable
 * or a Serializable. The only constructor takes a Parcel and is protected, so code outside the
 * package and its subclasses gets instances through CREATOR. Reading from and writing to a Parcel
 * share one fixed order of six strings.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class PushDataIndividual implements Parcelable, Serializable {

    public static final String BUNDLE_KEY_PUSH_DATUM = "BUNDLE_KEY_PUSH_DATU_INDIVIDUALM";

    @SerializedName("pushId")
    public String individualId;

    @SerializedName("title")
    public String individualNoticeTitle;

    @SerializedName("content")
    public String individualNoticeContent;

    /**
     * These two fields have no SerializedName, so Gson reads youtubeId and sendDate from keys with
     * exactly these field names.
     */
    public String youtubeId;

    public String sendDate;

    @SerializedName("url")
    public String individualNoticeImageUrl;

    protected PushDataIndividual(Parcel in) {
        this.individualId = in.readString();
        this.individualNoticeTitle = in.readString();
        this.individualNoticeContent = in.readString();
        this.youtubeId = in.readString();
        this.sendDate = in.readString();
        this.individualNoticeImageUrl = in.readString();
    }

    public boolean validateYoutubeId(){
        return StringUtils.isNotBlank(this.youtubeId);
    }

    public static final Creator<PushDataIndividual> CREATOR = new Creator<PushDataIndividual>() {
        @Override
        public PushDataIndividual createFromParcel(Parcel in) {
            return new PushDataIndividual(in);
        }

        @Override
        public PushDataIndividual[] newArray(int size) {
            return new PushDataIndividual[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.individualId);
        dest.writeString(this.individualNoticeTitle);
        dest.writeString(this.individualNoticeContent);
        dest.writeString(this.youtubeId);
        dest.writeString(this.sendDate);
        dest.writeString(this.individualNoticeImageUrl);
    }
}
