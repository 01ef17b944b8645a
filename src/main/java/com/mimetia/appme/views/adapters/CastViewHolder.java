/*
 * Binds a BaseAdapterItem into a cast list row from listitem_cast, whose four views EasyAdapter
 * fills through the ViewId annotations. Each bind sets every view's visibility on both branches,
 * so a recycled row never keeps the state of the item it showed before. The thumbnail and
 * accessory icon are loaded through PicassoUtils. The accessory shows a check mark or a
 * right-angle arrow depending on whether the item is checkable.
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

@LayoutId(R.layout.listitem_cast)
public class CastViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.thumbnailImageView)
    ImageView mThumbnailImageView;
    @ViewId(R.id.titleTextView)
    TextView mTitleTextView;
    @ViewId(R.id.subtitleTextView)
    TextView mSubtitleTextView;
    @ViewId(R.id.accessoryImageView)
    ImageView mAccessoryImageView;

    public CastViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(final BaseAdapterItem item, PositionInfo positionInfo) {

        final String thumbnailImage = item.getThumbnailUrl();
        // A blank URL (null, empty or whitespace only) hides the thumbnail with INVISIBLE rather
        // than GONE, so the row keeps the thumbnail's space and the text lines up with rows that
        // have images.
        if (StringUtils.isBlank(thumbnailImage)) {
            mThumbnailImageView.setVisibility(View.INVISIBLE);
        } else {
            mThumbnailImageView.setVisibility(View.VISIBLE);
            PicassoUtils.load(getContext(), thumbnailImage, mThumbnailImageView);
        }

        if (item.isCheckable) {
            // The check icon is loaded even for unchecked items, and only its visibility follows
            // isChecked(), so changing a check needs just a rebind.
            PicassoUtils.load(getContext(), R.drawable.icon_check_blue, mAccessoryImageView);
            if (item.isChecked()) {
                mAccessoryImageView.setVisibility(View.VISIBLE);
            } else {
                mAccessoryImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            PicassoUtils.load(getContext(), R.drawable.icon_angle_right, mAccessoryImageView);
            mAccessoryImageView.setVisibility(View.VISIBLE);
        }

        // An empty title or subtitle is hidden with GONE and takes no space; a reused row shows
        // them again.
        if (item.getTitle().length() > 0) {
            mTitleTextView.setText(item.getTitle());
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }
        if (item.getSubtitle().length() > 0) {
            mSubtitleTextView.setText(item.getSubtitle());
            mSubtitleTextView.setVisibility(View.VISIBLE);
        } else {
            mSubtitleTextView.setVisibility(View.GONE);
        }
    }
}
