/*
 * Binds a BaseAdapterItem into a square grid cell from griditem_point. The cell number comes from
 * the adapter position. The item controls whether the sticker area shows, what its text says, and
 * whether the check mark appears.
 */
package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.griditem_point)
public class PointViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.aspectLockedFrameLayout)
    AspectLockedFrameLayout mAspectLockedFrameLayout;
    @ViewId(R.id.numberTextView)
    TextView mNumberTextView;
    @ViewId(R.id.stickerTextView)
    TextView mStickerTextView;
    @ViewId(R.id.stickerCheckImageView)
    ImageView mStickerCheckImageView;
    @ViewId(R.id.stickerContainer)
    RelativeLayout mStickerContainer;

    public PointViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {
        mAspectLockedFrameLayout.setAspectRatio(1f);
        mAspectLockedFrameLayout.requestLayout();
        // Positions start at 0, so position 0 shows "1" and position 9 shows "10".
        mNumberTextView.setText(Integer.toString(positionInfo.getPosition() + 1));

        // Both flags are written on both branches of every bind, so a recycled cell never keeps
        // the previous item's sticker area or check mark.
        if (item.isShowImage) {
            mStickerContainer.setVisibility(View.VISIBLE);
        } else {
            mStickerContainer.setVisibility(View.GONE);
        }

        mStickerTextView.setText(StringUtils.defaultString(item.getTitle()));

        if (item.isChecked) {
            mStickerCheckImageView.setVisibility(View.VISIBLE);
        } else {
            mStickerCheckImageView.setVisibility(View.INVISIBLE);
        }
    }
}
