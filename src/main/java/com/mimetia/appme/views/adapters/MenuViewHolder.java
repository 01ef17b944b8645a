/*
 * Binds a BaseAdapterItem into a menu row from listitem_menu: thumbnail, title and subtitle, with
 * the detail text always cleared. A missing thumbnail URL is replaced with a fixed placeholder
 * image URL, so every row shows a picture. Null text becomes an empty string through
 * StringUtils.defaultString.
 */
package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.listitem_menu)
public class MenuViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.thumbnailImageView)
    ImageView mThumbnailImageView;
    @ViewId(R.id.titleTextView)
    TextView mTitleTextView;
    @ViewId(R.id.subtitleTextView)
    TextView mSubtitleTextView;
    @ViewId(R.id.detailTextView)
    TextView mDetailTextView;

    public MenuViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {
        String thumbnailImage = getPlaceHolderImageUrlIfNeeded(item.getThumbnailUrl());
        PicassoUtils.load(getContext(), thumbnailImage, mThumbnailImageView);
        mTitleTextView.setText(StringUtils.defaultString(item.getTitle()));
        mSubtitleTextView.setText(StringUtils.defaultString(item.getSubtitle()));
        // defaultString("") is always "", so the detail line is blanked on every bind, including
        // rows recycled from other items.
        mDetailTextView.setText(StringUtils.defaultString(""));
    }

    private String getPlaceHolderImageUrlIfNeeded(String imageUrl) {
        // isBlank treats null, "" and whitespace-only strings alike, and any of them maps to the
        // placeholder address. Any other URL passes through unchanged.
        return StringUtils.isBlank(imageUrl) ? "http://placehold.jp/a8a8a8/ffffff/178x178.png?text=No%20Image" : imageUrl;
    }
}
