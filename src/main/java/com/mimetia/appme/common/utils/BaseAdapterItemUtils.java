/*
 * Collects the positions of the checked items in an adapter item list.
 */
package com.mimetia.appme.common.utils;

import android.support.annotation.NonNull;

import com.mimetia.appme.views.adapters.BaseAdapterItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BaseAdapterItemUtils {

    @NonNull
    public static List<Integer> toSelectedIndexes(List<BaseAdapterItem> baseAdapterItems){
        // Returned as-is when the input is null or empty, so callers get a non-null list.
        final List<Integer> selectedNumbers = new ArrayList<>();
        if(!CollectionUtils.isEmpty(baseAdapterItems)){
            // The counter advances for every element, null ones included, so indexes match the
            // original positions: [checked, null, unchecked, checked] gives [0, 3].
            int count = 0;
            for(BaseAdapterItem item : baseAdapterItems){
                if(item != null && item.isChecked()){
                    selectedNumbers.add(count);
                }
                count++;
            }
        }

        return selectedNumbers;
    }
}
