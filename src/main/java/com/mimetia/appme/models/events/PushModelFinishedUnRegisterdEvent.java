/*
 * Signals that push unregistration finished and carries only the error flag.
 */
package com.mimetia.appme.models.events;

/**
 * プッシュ登録解除イベント
 */
public class PushModelFinishedUnRegisterdEvent extends AbstractResultEvent {
	public PushModelFinishedUnRegisterdEvent(final boolean isError) {
		super(isError);
	}
}
