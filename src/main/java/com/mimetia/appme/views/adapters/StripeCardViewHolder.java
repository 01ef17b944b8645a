/*
 * Binds a BaseAdapterItem into a stripe card from listitem_stripe_card, shaping backgrounds by
 * position so that consecutive rows form one card. The first row gets rounded top corners on both
 * root and header, the last row gets all corners rounded, and middle rows a flat colour. Title and
 * detail text default to empty strings.
 */
package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.listitem_stripe_card)
public class StripeCardViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.rootContainer)
    RelativeLayout mRootContainer;
    @ViewId(R.id.headerContainer)
    RelativeLayout mHeaderContainer;

    @ViewId(R.id.titleTextView)
    TextView mTitleTextView;
    @ViewId(R.id.detailTextView)
    TextView mDetailTextView;

    public StripeCardViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(final BaseAdapterItem item, PositionInfo positionInfo) {

        // The plain header colour is set first on every bind, so a recycled view that was once the
        // first row loses its rounded header. The first-row branch then overrides it.
        ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer, R.color.menu_header_color);

        if (positionInfo.isFirst()) {
            mRootContainer.setBackgroundResource(R.drawable.background_common_cell_base_color_top_rounded);
            ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer,
                    R.drawable.background_menu_header_color_top_rounded);
        } else if (positionInfo.isLast()) {
            mRootContainer.setBackgroundResource(R.drawable.background_common_cell_base_color_all_rounded);
        } else {
            mRootContainer.setBackgroundResource(R.color.common_cell_base_color);
        }

        mTitleTextView.setText(StringUtils.defaultString(item.getTitle()));
        mDetailTextView.setText(StringUtils.defaultString(item.getDetailText()));
    }
}
