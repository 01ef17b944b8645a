/*
 * Signals the end of fetching all cast data, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * キャスト情報取得
 */
public class CastModelFinishedRequestFetchAllEvent extends AbstractResultEvent {
    public CastModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
