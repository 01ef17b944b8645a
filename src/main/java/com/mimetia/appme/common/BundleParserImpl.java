package com.mimetia.appme.common;

/**
 * Implemented by screens that read their arguments / intent extras into fields.
 */
public interface BundleParserImpl {
    void parseBundle();
}
