/*
 * Wraps the list of menu categories with its content id and update time. It offers lookup by
 * index, an emptiness check and conversion to an UpdateContent record for change tracking.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MenuCategoryGroup implements EmptyEntityValidatorImpl, UpdateContentConverterImpl {

    public String contentId;

    public String updateTime;

    public List<MenuCategory> data = new ArrayList<>();

    /**
     * The given list replaces the initializer's list, so a null argument leaves data null; isEmpty
     * still returns true in that case.
     */
    public MenuCategoryGroup(List<MenuCategory> data) {
        this.data = data;
    }

    public List<BaseAdapterItem> toBaseAdapterItems(){
        return BaseAdapterItemConverter.toBaseAdapterItems(this);
    }

    public MenuCategory getMenuDatumAtIndex(int index) {
        return ListUtilsEx.get(this.data, index);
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
