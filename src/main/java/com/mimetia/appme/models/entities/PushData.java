/*
 * Carries one push notice's id, title, content, optional video id, send date and image URL between
 * components. It works as a Parcelable for bundles and also as a Serializable. The protected
 * Parcel constructor reads the six strings in the order that writeToParcel writes them.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class PushData implements Parcelable, Serializable {

    public static final String BUNDLE_KEY_PUSH_DATUM = "BUNDLE_KEY_PUSH_DATUM";

    public String individualId;

    public String individualNoticeTitle;

    public String individualNoticeContent;

    public String youtubeId;

    public String sendDate;

    public String individualNoticeImageUrl;

    public PushData() {
    }

    /**
     * Protected, so subclasses and the package can call it; its field order must match
     * writeToParcel exactly.
     */
    protected PushData(Parcel in) {
        this.individualId = in.readString();
        this.individualNoticeTitle = in.readString();
        this.individualNoticeContent = in.readString();
        this.youtubeId = in.readString();
        this.sendDate = in.readString();
        this.individualNoticeImageUrl = in.readString();
    }

    /**
     * True when youtubeId holds non-whitespace text; a null or blank id gives false.
     */
    public boolean validateYoutubeId(){
        return StringUtils.isNotBlank(this.youtubeId);
    }

    public static final Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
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
