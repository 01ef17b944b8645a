/*
 * Signals that the point data fetch finished, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * ポイント情報取得
 */
public class PointModelFinishedFetchAllEvent extends AbstractResultEvent {
    public PointModelFinishedFetchAllEvent(boolean isError) {
        super(isError);
    }
}
