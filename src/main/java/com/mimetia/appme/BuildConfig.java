package com.mimetia.appme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "jp.appme.mylife";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "_050_mylife";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "2.0.1";
}
