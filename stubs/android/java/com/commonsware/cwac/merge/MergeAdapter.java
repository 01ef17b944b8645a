/*
 * Stand-in for CWAC's MergeAdapter (com.commonsware.cwac.merge), an outside library that no
 * registry serves. A ListAdapter showing added adapters and single views one after another; a view
 * can be hidden and shown again (setActive). Only the members the app calls.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    private static final String TAG = "MergeAdapter";

    /** One added adapter, or one added view (a single row, not clickable as a list item). */
    private static class Piece {
        final ListAdapter mAdapter;
        final View mView;
        boolean mActive = true;

        Piece(ListAdapter adapter, View view) {
            mAdapter = adapter;
            mView = view;
        }

        int getCount() {
            if (!mActive) {
                return 0;
            }
            return mAdapter != null ? mAdapter.getCount() : 1;
        }
    }

    private final List<Piece> mPieces = new ArrayList<>();

    /** Passes the added adapters' changes on to the list. */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(new Piece(adapter, null));
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        mPieces.add(new Piece(null, view));
        notifyDataSetChanged();
    }

    /** Shows (true) or hides (false) a view added with addView. */
    public void setActive(View view, boolean isActive) {
        for (Piece piece : mPieces) {
            if (piece.mView == view) {
                piece.mActive = isActive;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            count += piece.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (Piece piece : mPieces) {
            int count = piece.getCount();
            if (position < count) {
                return piece.mAdapter != null ? piece.mAdapter.getItem(position) : piece.mView;
            }
            position -= count;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        int mergedPosition = position;
        for (Piece piece : mPieces) {
            int count = piece.getCount();
            if (position < count) {
                return piece.mAdapter != null ? piece.mAdapter.getItemId(position) : mergedPosition;
            }
            position -= count;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Piece piece : mPieces) {
            int count = piece.getCount();
            if (position < count) {
                return piece.mAdapter != null ? piece.mAdapter.getView(position, convertView, parent) : piece.mView;
            }
            position -= count;
        }
        return null;
    }

    /** The adapters' view types side by side; views are never recycled. */
    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            if (piece.mAdapter != null) {
                count += piece.mAdapter.getViewTypeCount();
            }
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (Piece piece : mPieces) {
            int count = piece.getCount();
            if (position < count) {
                if (piece.mAdapter == null) {
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                int type = piece.mAdapter.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= count;
            if (piece.mAdapter != null) {
                typeOffset += piece.mAdapter.getViewTypeCount();
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (Piece piece : mPieces) {
            int count = piece.getCount();
            if (position < count) {
                return piece.mAdapter != null && piece.mAdapter.isEnabled(position);
            }
            position -= count;
        }
        return false;
    }
}
