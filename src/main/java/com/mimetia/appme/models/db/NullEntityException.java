package com.mimetia.appme.models.db;

/**
 * Thrown when a row that was just written can't be read back.
 */
public class NullEntityException extends Exception {
}
