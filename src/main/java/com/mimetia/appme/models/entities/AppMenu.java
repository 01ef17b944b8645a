/*
 * Menu entry that Gson fills from the JSON keys menuId, menuKey, menuName and orderNo, or that
 * readCursorByColumName fills from a database row.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class AppMenu implements BaseSQLiteEntity {

	@SerializedName("menuId")
	public int appMenuId;
	@SerializedName("menuKey")
	public String menuKey;
	@SerializedName("menuName")
	public String appMenuName;
	@SerializedName("orderNo")
	public int orderNo;

	public AppMenu() {
	}

	public AppMenu(int appMenuId, String menuKey, String appMenuName, int orderNo) {
		this.appMenuId = appMenuId;
		this.menuKey = menuKey;
		this.appMenuName = appMenuName;
		this.orderNo = orderNo;
	}

	/**
	 * Overwrites all four fields from the cursor's current row by column name and returns this
	 * same instance rather than a new one.
	 */
	@Override
	public BaseSQLiteEntity readCursorByColumName(Cursor c) {
		appMenuId = c.getInt(c.getColumnIndex("app_menu_id"));
		menuKey = c.getString(c.getColumnIndex("app_menu_key"));
		appMenuName = c.getString(c.getColumnIndex("app_menu_name"));
		orderNo = c.getInt(c.getColumnIndex("app_order_no"));
		return this;
	}

	/**
	 * Never returns null: a missing name becomes an empty string.
	 */
	@NonNull
	public String defaultAppMenuName() {
		return StringUtils.defaultString(appMenuName);
	}
}
