/*
 * Signals that push registration finished, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * プッシュ登録イベント
 */
public class PushModelFinishedRegisterEvent extends AbstractResultEvent {
	public PushModelFinishedRegisterEvent(final boolean isError) {
		super(isError);
	}
}
