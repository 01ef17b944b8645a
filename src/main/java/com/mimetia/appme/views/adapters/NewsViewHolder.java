/*
 * Binds a BaseAdapterItem into a top-news row from listitem_top_news: title and subtitle go into
 * text views, and the thumbnail URL is loaded through PicassoUtils.
 */
package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.listitem_top_news)
public class NewsViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.thumbnailImageView)
    ImageView mThumbnailImageView;
    @ViewId(R.id.titleTextView)
    TextView mTitleTextView;
    @ViewId(R.id.subtitleTextView)
    TextView mSubtitleTextView;

    public NewsViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {
        // Values go in without defaulting or blank checks, unlike the menu and cast rows, so
        // whatever the item returns, including an empty URL, reaches setText and PicassoUtils as
        // it is.
        mTitleTextView.setText(item.getTitle());
        mSubtitleTextView.setText(item.getSubtitle());
        PicassoUtils.load(getContext(), item.getThumbnailUrl(), mThumbnailImageView);
    }
}
