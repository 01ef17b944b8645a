/*
 * Gson maps the events key onto eventGroup, which stays null when an answer lacks it.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.EventGroup;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /calendar: {"events":{"contentId":..,"updateTime":..,"data":[event, ...]}}.
 */
public class EventJson {

    @SerializedName("events")
    public EventGroup eventGroup;
}
