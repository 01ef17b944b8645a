package com.mimetia.appme.models.entities;

/**
 * Answer of GET /point/info: the shop's point card description and its last update
 * (yyyyMMddHHmmss).
 */
public class PointInfo {

    public String pointDescription;

    public String lastUpdate;
}
