/*
 * Beacon definition read from a database row and turned into a BeaconRegion for the BLE library.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

import java.util.UUID;

import jp.abidarma.android.ble.beacon.BeaconRegion;

import org.apache.commons.lang3.math.NumberUtils;

public class Beacon implements BaseSQLiteEntity {

	public int typeId;
	public String beaconUuid;
	public String majorVersion;
	public String minorVersion;

	/**
	 * Returns null instead of throwing if construction fails. Major and minor strings that are not
	 * integers become -1, and an unparsable UUID is passed on as null.
	 */
	public BeaconRegion toBeaconRegion() {
		BeaconRegion beaconRegion = null;

		try {
			beaconRegion = new BeaconRegion(getBeaconUuid(), NumberUtils.toInt(majorVersion, -1), NumberUtils.toInt(minorVersion, -1), getIdentifier());
		} catch (Exception ignored) {
		}

		return beaconRegion;
	}

	private UUID getBeaconUuid() {
		UUID uuid = null;

		try {
			uuid = UUID.fromString(beaconUuid);
		} catch (Exception ignored) {
		}

		return uuid;
	}

	/**
	 * Example: uuid U, major "1" and minor "2" give "U+1+2"; a null part appears as "null".
	 */
	private String getIdentifier() {
		return beaconUuid + "+" + majorVersion + "+" + minorVersion;
	}

	/**
	 * typeId is not read from the cursor, so it keeps its previous value.
	 */
	@Override
	public BaseSQLiteEntity readCursorByColumName(Cursor c) {
		beaconUuid = c.getString(c.getColumnIndex("beacon_uuid"));
		majorVersion = c.getString(c.getColumnIndex("major_version"));
		minorVersion = c.getString(c.getColumnIndex("minor_version"));
		return this;
	}
}
