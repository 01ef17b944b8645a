/*
 * Signals the end of fetching all recruiting data, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * 求人情報取得
 */
public class RecruitModelFinishedFetchAllEvent extends AbstractResultEvent {
    public RecruitModelFinishedFetchAllEvent(boolean isError) {
        super(isError);
    }
}
