/*
 * Store details filled by Gson, where storeName maps to baseTitle, or read from a database row.
 * They can be turned into update-tracking data or into adapter rows for store info.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Base implements UpdateContentConverterImpl, BaseSQLiteEntity {

	public int appMeId;
	@SerializedName("storeName")
	public String baseTitle;
	public String hpUrl;
	public String contactTel;
	public String zipCd;
	public String address;
	public String address2;
	public String holiday;
	public String businessHours;

	public String contentId;
	public String updateTime;

	/**
	 * Pairs contentId with updateTime; either is null if it was never set.
	 */
	@Override
	public UpdateContent toUpdateContent() {
		return new UpdateContent(contentId, updateTime);
	}

	public List<BaseAdapterItem> toStoreInfoBaseAdapterItems() {
		return BaseAdapterItemConverter.toStoreInfoBaseAdapterItems(this);
	}

	/**
	 * Reads the store columns of the current row into this instance and returns it. address2,
	 * contentId and updateTime are not read here, so they keep whatever values they already had.
	 */
	@Override
	public BaseSQLiteEntity readCursorByColumName(Cursor c) {
		appMeId = c.getInt(c.getColumnIndex("app_me_id"));
		baseTitle= c.getString(c.getColumnIndex("base_title"));
		hpUrl = c.getString(c.getColumnIndex("hp_url"));
		contactTel = c.getString(c.getColumnIndex("contact_tel"));
		zipCd = c.getString(c.getColumnIndex("zip_cd"));
		address = c.getString(c.getColumnIndex("address"));
		holiday = c.getString(c.getColumnIndex("holiday"));
		businessHours = c.getString(c.getColumnIndex("business_hours"));
		return this;
	}
}
