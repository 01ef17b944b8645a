/*
 * Signals that user login finished, with only an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * ユーザのログイン処理
 */
public class UserLoginFinishedEvent extends AbstractResultEvent {
	public UserLoginFinishedEvent(final boolean isError) {
		super(isError);
	}
}
