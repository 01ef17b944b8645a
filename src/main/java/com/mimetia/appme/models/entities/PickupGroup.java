/*
 * Groups the pickup items of one content block with the contentId and updateTime that
 * toUpdateContent hands on for refresh checks, and answers the first item or whether there are
 * none.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PickupGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {

    public String contentId;

    public String updateTime;

    public List<Pickup> data = new ArrayList<>();

    /**
     * Keeps the given list reference, so a null argument leaves data null.
     */
    public PickupGroup(List<Pickup> data) {
        this.data = data;
    }

    public Pickup getFirstPickupDatum() {
        return ListUtilsEx.getFirst(this.data);
    }

    @Override
    public boolean isEmpty() {
        // Commons Collections counts a null list as empty, so this also holds after a null
        // constructor argument.
        return CollectionUtils.isEmpty(this.data);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(this.contentId, this.updateTime);
    }
}
