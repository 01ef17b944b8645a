/*
 * Signals the end of the calendar data fetch and carries only the error flag.
 */
package com.mimetia.appme.models.events;

/**
 * カレンダー情報取得
 */
public class CalenderModelFinishedFetchAllEvent extends AbstractResultEvent {
    public CalenderModelFinishedFetchAllEvent(boolean isError) {
        super(isError);
    }
}
