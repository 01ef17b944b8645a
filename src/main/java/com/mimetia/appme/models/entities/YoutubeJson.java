package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the YouTube Data API videos call (part=snippet): only the title and the high
 * thumbnail of the first item are read.
 */
public class YoutubeJson {

    public List<Item> items = new ArrayList<>();

    /**
     * Null when the answer holds no video.
     */
    public Item getFirstItem() {
        return ListUtilsEx.getFirst(this.items);
    }

    public static class Item {
        public Snippet snippet;
    }

    public static class Snippet {
        public String title;

        @SerializedName("thumbnails")
        public ThumbnailGroup thumbnailGroup;
    }

    public static class ThumbnailGroup {
        public Thumbnail high;
    }

    public static class Thumbnail {
        public String url;
    }
}
