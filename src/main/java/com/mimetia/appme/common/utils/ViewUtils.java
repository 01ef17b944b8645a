package com.mimetia.appme.common.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * setBackgroundResource replaces the padding with the drawable's own; this puts the view's
     * padding back afterwards.
     */
    public static void setBackgroundResourceAndKeepPadding(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Sets all four margins (pixels). Views whose layout params carry no margins are unchanged.
     */
    public static void setMargins(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
        }
    }
}
