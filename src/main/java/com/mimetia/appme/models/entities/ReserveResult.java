package com.mimetia.appme.models.entities;

/**
 * Answer of POST /reserve/create. Success is all the app uses, so no field is read.
 */
public class ReserveResult {
}
