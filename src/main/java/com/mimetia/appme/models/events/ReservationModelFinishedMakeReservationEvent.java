/*
 * Signals that a reservation request finished and carries only an error flag.
 */
package com.mimetia.appme.models.events;

/**
 * 予約処理
 */
public class ReservationModelFinishedMakeReservationEvent extends AbstractResultEvent {
    public ReservationModelFinishedMakeReservationEvent(boolean isError) {
        super(isError);
    }
}
