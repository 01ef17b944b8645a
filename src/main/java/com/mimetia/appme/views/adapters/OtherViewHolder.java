/*
 * Binds a BaseAdapterItem into a square grid tile from griditem_other. The tile shows a title and
 * an icon loaded through PicassoUtils from the item's drawable resource id rather than from a URL.
 */
package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.griditem_other)
public class OtherViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.aspectLockedFrameLayout)
    AspectLockedFrameLayout aspectLockedFrameLayout;
    @ViewId(R.id.iconImageview)
    ImageView iconImageview;
    @ViewId(R.id.titleTextView)
    TextView titleTextView;

    public OtherViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {
        // A ratio of 1 makes the frame's height equal to its width, so tiles stay square whatever
        // the column width. requestLayout makes a recycled tile measure again with this ratio.
        aspectLockedFrameLayout.setAspectRatio(1f);
        aspectLockedFrameLayout.requestLayout();
        titleTextView.setText(StringUtils.defaultString(item.getTitle()));
        PicassoUtils.load(getContext(), item.getImageResouceId(), iconImageview);
    }
}
