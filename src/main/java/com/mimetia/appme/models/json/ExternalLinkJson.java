/*
 * Gson maps externalLinks onto the list; an absent key keeps the empty initial list, but an
 * explicit null replaces it.
 */
package com.mimetia.appme.models.json;

import com.mimetia.appme.models.entities.ExternalLink;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET /external: {"externalLinks":[{"key":..,"value":..}, ...]}.
 */
public class ExternalLinkJson {

    @SerializedName("externalLinks")
    public List<ExternalLink> externalLinkList = new ArrayList<>();
}
