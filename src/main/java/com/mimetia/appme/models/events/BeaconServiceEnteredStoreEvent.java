package com.mimetia.appme.models.events;

/**
 * Posted when the user enters the store (a monitored beacon region).
 */
public class BeaconServiceEnteredStoreEvent {
}
