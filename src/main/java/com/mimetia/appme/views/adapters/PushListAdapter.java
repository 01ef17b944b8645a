/*
 * Binds a BaseAdapterItem into one row of listitem_pushlist. It is an EasyAdapter item view
 * holder, not an adapter. The row shows a thumbnail (a placeholder URL when blank), the subtitle
 * text and a cleared detail line, plus an unread mark shown only when item.isUnread is set.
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

@LayoutId(R.layout.listitem_pushlist)
public class PushListAdapter extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.thumbnailImageView)
    ImageView mThumbnailImageView;
    @ViewId(R.id.subtitleTextView)
    TextView mSubtitleTextView;
    @ViewId(R.id.detailTextView)
    TextView mDetailTextView;
    @ViewId(R.id.unread_mark)
    View mUnreadMark;

    public PushListAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(final BaseAdapterItem item, PositionInfo positionInfo) {
        final String thumbnailImage = getPlaceHolderImageUrlIfNeeded(item.getThumbnailUrl());
        PicassoUtils.load(getContext(), thumbnailImage, mThumbnailImageView);
        mSubtitleTextView.setText(StringUtils.defaultString(item.getSubtitle()));
        mDetailTextView.setText(StringUtils.defaultString(""));
        // GONE rather than INVISIBLE lets read rows take back the mark's space. Both branches are
        // set because rows are recycled.
        if (item.isUnread) {
            mUnreadMark.setVisibility(View.VISIBLE);
        } else {
            mUnreadMark.setVisibility(View.GONE);
        }
    }

    private String getPlaceHolderImageUrlIfNeeded(String imageUrl) {
        // Uses the same blank check as the menu row: null, empty or whitespace-only URLs become
        // the fixed placeholder address, and others pass through unchanged.
        return StringUtils.isBlank(imageUrl) ? "http://placehold.jp/a8a8a8/ffffff/178x178.png?text=No%20Image" : imageUrl;
    }
}
