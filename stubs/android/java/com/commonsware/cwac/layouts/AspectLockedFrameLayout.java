/*
 * Stand-in for CWAC's AspectLockedFrameLayout (com.commonsware.cwac.layouts), an outside library
 * that no registry serves. A FrameLayout that keeps width / height at the ratio set by the app
 * (PointViewHolder, OtherViewHolder); layouts use it by class name.
 */
package com.commonsware.cwac.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectLockedFrameLayout extends FrameLayout {

    /** width / height; 0 means no lock. */
    private double mAspectRatio = 0.0;

    public AspectLockedFrameLayout(Context context) {
        super(context);
    }

    public AspectLockedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    /** The width comes from the parent; the height follows it, shrinking both if it does not fit. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio <= 0.0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / mAspectRatio);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
            width = (int) (height * mAspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
