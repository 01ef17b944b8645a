/*
 * Keeps a list of items and gives a list view one row per item. The subclass's newView inflates a
 * row only when no recycled row is offered, and bindView is then called every time so the row
 * shows the item at its position. setItems replaces the list and notifies the observers, and item
 * ids are simply positions.
 */
package com.mimetia.appme.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose subclass creates a row in newView and fills it in bindView.
 * A recycled row is bound again without calling newView.
 */
public abstract class EasyBindableAdapter<T> extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<T> mListItems = new ArrayList<>();

    public EasyBindableAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setItems(List<T> listItems) {
        // Null becomes an empty list, so getCount returns 0 instead of failing. The given list is
        // kept as it is, not copied, so later changes to it show only after notifyDataSetChanged.
        mListItems = (listItems != null) ? listItems : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public T getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same item gets another id once setItems reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = newView(mLayoutInflater, position, parent);
        }
        bindView(getItem(position), position, view);
        return view;
    }
}
