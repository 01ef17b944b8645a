/*
 * Keeps a group of views in which one is selected at a time, like radio buttons: each added view
 * sends its clicks here, a click selects that view and clears the others, and then an optional
 * outer listener is told.
 */
package com.mimetia.appme.common;

import android.view.View;

import com.mimetia.appme.common.utils.ListUtilsEx;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveViews implements View.OnClickListener {

    private List<View> items = new ArrayList<View>();
    private View.OnClickListener listener;
    private View mCurrentSelectedView;

    public void addItems(View... items) {
        for (View view : items) {
            addItem(view);
        }
    }

    public void addItem(View item) {
        items.add(item);

        // 0. Set listener.
        item.setOnClickListener(this);

        // 1. New view will be selected as default if no view is selected currently.
        if (mCurrentSelectedView == null) {
            setExclusiveSelected(item);
        }
    }

    /**
     * Compares by reference in insertion order: with views A, B, C and B selected it returns 1,
     * and it returns -1 when nothing is selected.
     */
    public int getSelectedIndex() {
        int i = 0;
        int defaultVal = -1;
        for (View view : items) {
            if (mCurrentSelectedView == view) {
                return i;
            }
            i++;
        }
        return defaultVal;
    }

    public void onClick(View v) {
        // Selection is updated before the outer listener runs, so getSelectedIndex called inside
        // that listener already reflects this click.
        setExclusiveSelected(v);
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setExclusiveSelected(View targetView) {

        mCurrentSelectedView = targetView;

        for (View view : items) {
            view.setSelected(false);
        }
        targetView.setSelected(true);
    }

    public void setSelected(int index) {
        // A null lookup result leaves the current selection unchanged.
        View view = ListUtilsEx.get(items, index);
        if (view != null) {
            setExclusiveSelected(view);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
