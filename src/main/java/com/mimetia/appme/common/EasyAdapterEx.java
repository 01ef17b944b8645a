/*
 * Extends the list adapter so every row view it returns gets a click handler that passes that
 * row's view and position to an optional listener, which can be set at any time.
 */
package com.mimetia.appme.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;

@Deprecated
public class EasyAdapterEx<T> extends EasyAdapter<T> {

    OnEasyAdapterItemClickListener mItemClickListener;

    public EasyAdapterEx(Context context, Class<? extends ItemViewHolder> itemViewHolderClass) {
        super(context, itemViewHolderClass);
    }

    public EasyAdapterEx(Context context, Class<? extends ItemViewHolder> itemViewHolderClass, List<T> listItems) {
        super(context, itemViewHolderClass, listItems);
    }

    public void setOnEasyAdapterItemClickListener(OnEasyAdapterItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        if(view != null) {
            // The handler is attached on every getView call, so a recycled convertView gets a
            // fresh handler bound to its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set or cleared after the row was
                    // built still applies.
                    if(mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
        return view;
    }

    public interface OnEasyAdapterItemClickListener {
        void onItemClick(View v, int position);
    }

}
