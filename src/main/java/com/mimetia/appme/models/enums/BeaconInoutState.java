package com.mimetia.appme.models.enums;

/**
 * Which store transition a beacon notice belongs to: entering (INSIDE) or leaving (OUTSIDE).
 */
public enum BeaconInoutState {
    INSIDE,
    OUTSIDE
}
