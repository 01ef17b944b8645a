package com.mimetia.appme.models.entities;

/**
 * Content shown only within its period, checked against today.
 */
public interface AvailablePeriodValidaterImpl {
    public boolean isWithInAvailablePeriod();
}
