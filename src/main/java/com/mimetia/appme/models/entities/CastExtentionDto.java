/*
 * Extra title and content entry tied to a cast by castId, read from a cursor row or a Parcel. Cast
 * parcels a list of these through CREATOR.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CastExtentionDto implements BaseSQLiteEntity, Parcelable {

	public int castExtentionId;
	@Expose(deserialize = false)
	public int castId;
	public String castExtentionTitle;
	public String castExtentionContent;

	public CastExtentionDto() {
	}

	@Override
	public BaseSQLiteEntity readCursorByColumName(Cursor c) {
		castExtentionId = c.getInt(c.getColumnIndex("cast_extention_id"));
		castId = c.getInt(c.getColumnIndex("cast_id"));
		castExtentionTitle = c.getString(c.getColumnIndex("cast_extention_title"));
		castExtentionContent = c.getString(c.getColumnIndex("cast_extention_content"));
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes four fields in the order the Parcel constructor reads them back; both must change
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(castExtentionId);
		dest.writeInt(castId);
		dest.writeString(castExtentionTitle);
		dest.writeString(castExtentionContent);
	}

	/**
	 * Mirrors writeToParcel field by field: two ints first, then the two strings.
	 */
	private CastExtentionDto(Parcel in) {
		castExtentionId = in.readInt();
		castId = in.readInt();
		castExtentionTitle = in.readString();
		castExtentionContent = in.readString();
	}

	public static final Parcelable.Creator<CastExtentionDto> CREATOR = new Parcelable.Creator<CastExtentionDto>() {
		@Override
		public CastExtentionDto createFromParcel(Parcel source) {
			return new CastExtentionDto(source);
		}

		@Override
		public CastExtentionDto[] newArray(int size) {
			return new CastExtentionDto[size];
		}
	};
}
