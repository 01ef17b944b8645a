/*
 * Cast member entity that can be loaded from a cursor row, passed as a Parcelable together with
 * its extension entries, and converted into adapter rows built from those entries. A free-input
 * cast carries only a typed name and the FREE_INPUT_CAST_ID marker.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;

import java.util.ArrayList;
import java.util.List;

public class Cast implements BaseSQLiteEntity, Parcelable {

	public static final String BUNDLE_KEY_CAST_DATUM = "BUNDLE_KEY_CAST_DATUM";
	/**
	 * Id given to casts built by createFreeCast, so they can be told apart from casts loaded with
	 * their own ids.
	 */
	public static final int FREE_INPUT_CAST_ID = -999;

	public int castId;
	public String castName;
	public String castSubtext;
	public String castCatchcopy;
	public String castImageUrl;
	public String lineStampId;
	public String castHpUrl;
	public String castBlogUrl;

	/**
	 * Starts as an empty list so the Parcel constructor can fill it in place with readTypedList.
	 */
	public List<CastExtentionDto> castExtentionDtos = new ArrayList<>();

	public Cast() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one order without the
	 * other mixes up the fields.
	 */
	private Cast(Parcel in) {
		castId = in.readInt();
		castName = in.readString();
		castSubtext = in.readString();
		castCatchcopy = in.readString();
		castImageUrl = in.readString();
		lineStampId = in.readString();
		castHpUrl = in.readString();
		castBlogUrl = in.readString();
		in.readTypedList(castExtentionDtos, CastExtentionDto.CREATOR);
	}

	/**
	 * Builds a cast with only the id and name set. The other string fields stay null and the
	 * extension list stays empty.
	 */
	public static Cast createFreeCast(String freeTitle) {
		final Cast cast = new Cast();
		cast.castId = FREE_INPUT_CAST_ID;
		cast.castName = freeTitle;
		return cast;
	}

	/**
	 * Replaces the list reference rather than copying into it, so later changes to the caller's
	 * list show through here.
	 */
	public void setCastExtentionDtos(List<CastExtentionDto> castExtentionDtos) {
		this.castExtentionDtos = castExtentionDtos;
	}

	public List<BaseAdapterItem> toBaseAdapterItems() {
		return BaseAdapterItemConverter.toBaseAdapterItems(castExtentionDtos);
	}

	/**
	 * Extension entries are not read from the cursor; castExtentionDtos keeps its existing
	 * contents.
	 */
	@Override
	public BaseSQLiteEntity readCursorByColumName(Cursor c) {
		castId = c.getInt(c.getColumnIndex("cast_id"));
		castName = c.getString(c.getColumnIndex("cast_name"));
		castSubtext = c.getString(c.getColumnIndex("cast_subtext"));
		castCatchcopy = c.getString(c.getColumnIndex("cast_catchcopy"));
		castImageUrl = c.getString(c.getColumnIndex("cast_image_url"));
		lineStampId = c.getString(c.getColumnIndex("line_stamp_id"));
		castHpUrl = c.getString(c.getColumnIndex("cast_hp_url"));
		castBlogUrl = c.getString(c.getColumnIndex("cast_blog_url"));
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(castId);
		dest.writeString(castName);
		dest.writeString(castSubtext);
		dest.writeString(castCatchcopy);
		dest.writeString(castImageUrl);
		dest.writeString(lineStampId);
		dest.writeString(castHpUrl);
		dest.writeString(castBlogUrl);
		dest.writeTypedList(castExtentionDtos);
	}

	/**
	 * Static factory the Parcelable framework needs to rebuild Cast objects and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<Cast> CREATOR = new Parcelable.Creator<Cast>() {
		@Override
		public Cast createFromParcel(Parcel source) {
			return new Cast(source);
		}

		@Override
		public Cast[] newArray(int size) {
			return new Cast[size];
		}
	};
}
