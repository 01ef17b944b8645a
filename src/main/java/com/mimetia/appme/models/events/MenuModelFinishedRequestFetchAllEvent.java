/*
 * Signals the end of fetching all menu data and carries only an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * メニュー情報取得
 */
public class MenuModelFinishedRequestFetchAllEvent extends AbstractResultEvent {
    public MenuModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
