/*
 * Signals the end of the check on whether points may be granted, with an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * ポイント付与チェックイベント
 */
public class PointPublisherModelFinishedGiveCheckEvent extends AbstractResultEvent {
    public PointPublisherModelFinishedGiveCheckEvent(boolean isError) {
        super(isError);
    }
}
