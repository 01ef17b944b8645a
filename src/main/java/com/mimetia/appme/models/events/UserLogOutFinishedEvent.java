/*
 * Signals that user logout finished, with only an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * ユーザのログアウト処理
 */
public class UserLogOutFinishedEvent extends AbstractResultEvent {
	public UserLogOutFinishedEvent(final boolean isError) {
		super(isError);
	}
}
