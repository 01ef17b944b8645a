/*
 * Groups news items with a content id and update time. It gives lookup by index and of the first
 * item through ListUtilsEx, an emptiness test, and conversion to an UpdateContent record.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class NewsGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {

    public String contentId;

    public String updateTime;

    public List<News> data = new ArrayList<>();

    /**
     * Assigns the given list directly; null is allowed, and isEmpty then returns true.
     */
    public NewsGroup(List<News> data) {
        this.data = data;
    }

    public News getNewsDatumAtIndex(int index) {
        return ListUtilsEx.get(this.data, index);
    }

    public News getFirstNews() {
        return ListUtilsEx.getFirst(this.data);
    }

    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(this.data);
    }

    @Override
    public UpdateContent toUpdateContent() {
        return new UpdateContent(this.contentId, this.updateTime);
    }
}
