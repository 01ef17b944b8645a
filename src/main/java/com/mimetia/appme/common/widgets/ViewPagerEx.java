package com.mimetia.appme.common.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ViewPager placed inside a ListView row: while a drag is more horizontal than vertical the
 * ListView is kept from taking the touch, so the pages swipe instead of the list scrolling.
 */
public class ViewPagerEx extends ViewPager {

    private ListView mListView;
    private float mDownX;
    private float mDownY;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                        mListView.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mListView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
