/*
 * Signals that new user registration finished, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * ユーザの新規登録処理
 */
public class UserRegistrationFinishedEvent extends AbstractResultEvent {
	public UserRegistrationFinishedEvent(final boolean isError) {
		super(isError);
	}
}
