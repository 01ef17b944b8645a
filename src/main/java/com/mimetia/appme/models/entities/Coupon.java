/*
 * Coupon entity loaded from a cursor row or a Parcel. Its availability is judged by building a
 * Period from its start and end date strings each time it is checked.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.models.domain.Period;

public class Coupon implements AvailablePeriodValidaterImpl, BaseSQLiteEntity, Parcelable {

	public int couponId;
	public String couponTitle;
	public String couponImageUrl;
	public String couponContent;
	public String useDate;
	public String couponPeriodStart;
	public String couponPeriodEnd;

	public Coupon() {
	}

	/**
	 * Re-evaluates against today on every call. A date string that is set but cannot be parsed
	 * makes the coupon unavailable. With both strings empty or null, the coupon is always
	 * available.
	 */
	@Override
	public boolean isWithInAvailablePeriod() {
		final Period period = new Period(couponPeriodStart, couponPeriodEnd);
		return period.withinPeriodToday();
	}

	@Override
	public BaseSQLiteEntity readCursorByColumName(Cursor c) {
		couponId = c.getInt(c.getColumnIndex("coupon_id"));
		couponTitle = c.getString(c.getColumnIndex("coupon_title"));
		couponImageUrl = c.getString(c.getColumnIndex("coupon_image_url"));
		couponContent = c.getString(c.getColumnIndex("coupon_content"));
		useDate = c.getString(c.getColumnIndex("use_date"));
		couponPeriodStart = c.getString(c.getColumnIndex("coupon_period_start"));
		couponPeriodEnd = c.getString(c.getColumnIndex("coupon_period_end"));
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must mirror the private Parcel constructor field by field. useDate is written
	 * too, although the period check never uses it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(couponId);
		dest.writeString(couponTitle);
		dest.writeString(couponImageUrl);
		dest.writeString(couponContent);
		dest.writeString(useDate);
		dest.writeString(couponPeriodStart);
		dest.writeString(couponPeriodEnd);
	}

	/**
	 * Reads the seven fields in the same order writeToParcel wrote them.
	 */
	private Coupon(Parcel in) {
		couponId = in.readInt();
		couponTitle = in.readString();
		couponImageUrl = in.readString();
		couponContent = in.readString();
		useDate = in.readString();
		couponPeriodStart = in.readString();
		couponPeriodEnd = in.readString();
	}

	public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
		@Override
		public Coupon createFromParcel(Parcel source) {
			return new Coupon(source);
		}

		@Override
		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
	};
}
