/*
 * Gson maps the menus key onto menuCategoryGroup, the categories with their contentId and
 * updateTime.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.MenuCategoryGroup;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /menu: {"menus":{"contentId":..,"updateTime":..,"data":[category, ...]}}.
 */
public class MenuJson {

    @SerializedName("menus")
    public MenuCategoryGroup menuCategoryGroup;
}
