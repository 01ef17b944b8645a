/*
 * Signals that a point use finished, with only an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * ポイント利用イベント
 */
public class FinishedUsePointsEvent extends AbstractResultEvent {
    public FinishedUsePointsEvent(boolean isError) {
        super(isError);
    }
}
