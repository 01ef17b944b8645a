/*
 * Parcelable list of coupons with its update-tracking id and timestamp; the coupons inside are
 * parcelled through Coupon.CREATOR.
 */
package com.mimetia.appme.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CouponGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl, Parcelable {

	public static final String BUNDLE_KEY_COUPON = "BUNDLE_KEY_COUPON";

	public List<Coupon> data = new ArrayList<>();

	public String contentId;
	public String updateTime;

	/**
	 * Reads contentId, then updateTime, then the coupons, matching writeToParcel. The coupons go
	 * into the initial empty list in place.
	 */
	private CouponGroup(Parcel in) {
		contentId = in.readString();
		updateTime = in.readString();
		in.readTypedList(data, Coupon.CREATOR);
	}

	/**
	 * Keeps the given reference; passing a null list makes isEmpty report true.
	 */
	public CouponGroup(List<Coupon> data) {
		this.data = data;
	}

	@Override
	public boolean isEmpty() {
		return CollectionUtils.isEmpty(data);
	}

	@Override
	public UpdateContent toUpdateContent() {
		return new UpdateContent(contentId, updateTime);
	}

	/**
	 * Position-based access delegated to ListUtilsEx.get.
	 */
	public Coupon getCoupon(int position) {
		return ListUtilsEx.get(data, position);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor: both strings first, then the typed list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contentId);
		dest.writeString(updateTime);
		dest.writeTypedList(data);
	}

	public static final Parcelable.Creator<CouponGroup> CREATOR = new Parcelable.Creator<CouponGroup>() {
		@Override
		public CouponGroup createFromParcel(Parcel source) {
			return new CouponGroup(source);
		}

		@Override
		public CouponGroup[] newArray(int size) {
			return new CouponGroup[size];
		}
	};
}
