package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Main visual slider images of the top screen; the JSON list key is data.
 */
public class MainVisualGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {

    public String contentId;

    public String updateTime;

    @SerializedName("data")
    public List<MainVisual> mainVisuals = new ArrayList<>();

    /**
     * Keeps the given list reference, so a null argument leaves mainVisuals null.
     */
    public MainVisualGroup(List<MainVisual> mainVisuals) {
        this.mainVisuals = mainVisuals;
    }

    public MainVisual getFirstMainVisual() {
        return ListUtilsEx.getFirst(this.mainVisuals);
    }

    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(this.mainVisuals);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(this.contentId, this.updateTime);
    }
}
