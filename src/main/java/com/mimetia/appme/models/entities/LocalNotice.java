package com.mimetia.appme.models.entities;

/**
 * Answer of GET /localNotice/{localNoticeId}: a notice shown only while inside the store.
 */
public class LocalNotice {

    public String localNoticeTitle;

    public String localNoticeContent;
}
