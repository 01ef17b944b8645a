/*
 * Contract for entities that copy a cursor row's columns into their own fields.
 */
package com.mimetia.appme.models.entities;

import android.database.Cursor;

public interface BaseSQLiteEntity {
	public BaseSQLiteEntity readCursorByColumName(Cursor c);
}
