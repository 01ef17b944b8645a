/*
 * Signals the end of fetching the shared common data, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * 共通情報取得
 */
public class CommonModelFinishedRequestFetchAllEvent extends AbstractResultEvent {
    public CommonModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
