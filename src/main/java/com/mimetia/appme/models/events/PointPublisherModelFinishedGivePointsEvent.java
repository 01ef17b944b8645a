/*
 * Signals that granting points finished and carries only whether it failed.
 */
package com.mimetia.appme.models.events;

/**
 * ポイント発行イベント
 */
public class PointPublisherModelFinishedGivePointsEvent extends AbstractResultEvent {
    public PointPublisherModelFinishedGivePointsEvent(boolean isError) {
        super(isError);
    }
}
