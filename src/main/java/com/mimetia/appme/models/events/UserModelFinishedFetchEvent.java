/*
 * Signals that fetching the user data finished, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * ユーザ情報取得
 */
public class UserModelFinishedFetchEvent extends AbstractResultEvent {
    public UserModelFinishedFetchEvent(boolean isError) {
        super(isError);
    }
}
