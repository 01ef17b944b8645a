package com.mimetia.appme.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list; each page is the view the subclass adds in instantiateItem and
 * returns as its key.
 */
public abstract class CustomPagerAdapter<T> extends PagerAdapter {

    protected LayoutInflater mLayoutInflater;
    protected List<T> mListItems;

    public CustomPagerAdapter(Context context, List<T> listItems) {
        mLayoutInflater = LayoutInflater.from(context);
        mListItems = (listItems != null) ? listItems : new ArrayList<T>();
    }

    public void setItems(List<T> listItems) {
        mListItems = (listItems != null) ? listItems : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * New items rebuild every page instead of keeping pages of the old list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
