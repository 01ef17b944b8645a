/*
 * Gson maps the casts key onto castGroup, which stays null when an answer lacks it.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.CastGroup;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /cast: {"casts":{"contentId":..,"updateTime":..,"data":[cast, ...]}}.
 */
public class CastJson {

    @SerializedName("casts")
    public CastGroup castGroup;
}
