/*
 * Carries the cast name chosen when a cast selection finishes; a null name is kept as given.
 */
package com.mimetia.appme.models.events;

public class CastFragmentDoneChoosingCastEvent {
	private String mCastName;

	public CastFragmentDoneChoosingCastEvent(final String castName) {
		mCastName = castName;
	}
	
	public String getCastName() {
		return mCastName;
	}
}
