package com.mimetia.appme.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used for icons that are tinted from the layout (android:tint, which may be a color
 * state list that follows the view's selected / pressed state).
 */
public class TintableImageView extends ImageView {

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
