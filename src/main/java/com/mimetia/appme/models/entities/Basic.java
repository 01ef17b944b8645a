/*
 * Groups the content sections Gson fills from the JSON keys mainVisual, coupon, pickup, news,
 * store and sns.
 */
package com.mimetia.appme.models.entities;

import com.google.gson.annotations.SerializedName;

public class Basic implements EmptyEntityValidatorImpl {

	@SerializedName("mainVisual")
	public MainVisualGroup mMainVisualGroup;
	@SerializedName("coupon")
	public CouponGroup mCouponGroup;
	@SerializedName("pickup")
	public PickupGroup pickupGroup;
	@SerializedName("news")
	public NewsGroup newsGroup;
	@SerializedName("store")
	public Base base;
	@SerializedName("sns")
	public Sns sns;

	public Basic(MainVisualGroup mainVisualGroup, CouponGroup couponGroup,
				 PickupGroup pickupGroup, NewsGroup newsGroup, Base base, Sns sns) {
		mMainVisualGroup = mainVisualGroup;
		mCouponGroup = couponGroup;
		this.pickupGroup = pickupGroup;
		this.newsGroup = newsGroup;
		this.base = base;
		this.sns = sns;
	}

	/**
	 * True only when every group is null or reports itself empty, and both sns and base are null.
	 * sns and base count as content whenever they are present, whatever their fields hold.
	 */
	@Override
	public boolean isEmpty() {
		return (null == mMainVisualGroup || mMainVisualGroup.isEmpty())
				&& (null == mCouponGroup || mCouponGroup.isEmpty())
				&& (null == pickupGroup || pickupGroup.isEmpty())
				&& (null == newsGroup || newsGroup.isEmpty())
				&& null == sns
				&& null == base;
	}

	/**
	 * Checks only whether base is present, not whether its fields hold anything.
	 */
	public boolean isBaseEmpty() {
		return null == base;
	}
}
