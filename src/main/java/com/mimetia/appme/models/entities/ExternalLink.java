package com.mimetia.appme.models.entities;

/**
 * One key/value switch of GET /external, e.g. key "NinjyaLock" with value "1".
 */
public class ExternalLink {

    public String key;

    public String value;
}
