/*
 * Signals the end of fetching all top-screen data, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * トップ情報取得
 */
public class TopModelFinishedRequestFetchAllEvent extends AbstractResultEvent {
    public TopModelFinishedRequestFetchAllEvent(boolean isError) {
        super(isError);
    }
}
