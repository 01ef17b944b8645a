/*
 * Null-tolerant list access and an unchecked type-converting list view.
 */
package com.mimetia.appme.common.utils;

import android.support.annotation.Nullable;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ListUtilsEx {

    public static <E> E getFirst(List<E> list) {
        return CollectionUtils.isEmpty(list) ? null : get(list, 0);
    }

    /**
     * NPE対策のList.get(index)
     */
    @Nullable
    public static <E> E get(List<E> list, int position) {
        // Null is returned for a null or empty list, an out-of-range or negative position, or a
        // null element, so callers cannot tell these cases apart.
        E item = null;
        if (!CollectionUtils.isEmpty(list)) {
            try {
                item = list.get(position);
            } catch (IndexOutOfBoundsException e) {
                // NOP
            }
        }
        return item;
    }

    /**
     * 型の違うリストの変換用
     */
    public static <TCastTo, TCastFrom> List<TCastTo> cast(final List<TCastFrom> list) {
        // The result is a read-only live view, not a copy. Because the cast is erased, a wrong
        // element type fails with ClassCastException where the caller uses the element.
        return new AbstractList<TCastTo>() {
            @Override public TCastTo get(int i) {
                return (TCastTo) list.get(i);
            }
            @Override public int size() {
                return list.size();
            }
        };
    }
}
