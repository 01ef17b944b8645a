/*
 * Builds stripe-card rows by hand through EasyBindableAdapter's newView/bindView pair instead of
 * annotation binding. newView inflates listitem_stripe_card and stores a ViewHolder in the view's
 * tag. bindView reads that tag back, so a view passed to bindView must have come from newView.
 * Tapping a row's main container reports the row position to the content click listener, if one is
 * set.
 */
package com.mimetia.appme.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.EasyBindableAdapter;
import com.mimetia.appme.common.utils.ViewUtils;

import org.apache.commons.lang3.StringUtils;

public class StripeAdapter extends EasyBindableAdapter<BaseAdapterItem> {

    OnContentClickListener mOnContentClickListener;
    OnSwitchClickListener mOnSwitchClickListener;

    public StripeAdapter(Context context) {
        super(context);
    }

    public void setOnContentClickListener(final OnContentClickListener onContentClickListener) {
        this.mOnContentClickListener = onContentClickListener;
    }

    public void setOnSwitchClickListener(final OnSwitchClickListener onSwitchClickListener) {
        this.mOnSwitchClickListener = onSwitchClickListener;
    }

    @Override
    public View newView(LayoutInflater inflater, final int position, final ViewGroup container) {
        View view = inflater.inflate(R.layout.listitem_stripe_card, container, false);
        // The nested ViewHolder finds its own views with findViewById, so its fields are filled
        // before the tag is set and bindView can use them straight away.
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(BaseAdapterItem item, final int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // The header background is reset through ViewUtils on each bind, keeping the header's
        // padding. Every row gets the same header colour here, without the first-row rounded
        // corners that StripeCardViewHolder applies.
        ViewUtils.setBackgroundResourceAndKeepPadding(holder.mHeaderContainer, R.color.menu_header_color);
        holder.mTitleTextView.setText(StringUtils.defaultString(item.getTitle()));
        holder.mDetailTextView.setText(StringUtils.defaultString(item.getDetailText()));

        // A new listener is attached on each bind and captures this bind's position, so a recycled
        // view reports its current position. The listener field is read at click time, so a
        // listener set after binding still takes effect, and a null one makes taps do nothing.
        holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentClickListener != null) {
                    mOnContentClickListener.onContentClick(position);
                }
            }
        });
    }

    /**
     * Reuses the StripeCardViewHolder fields but assigns them here with findViewById. It adds
     * mMainContainer as the click target.
     */
    private static class ViewHolder extends StripeCardViewHolder {

        public RelativeLayout mMainContainer;

        public ViewHolder(View view) {
            super(view);

            mRootContainer = (RelativeLayout) view.findViewById(R.id.rootContainer);
            mHeaderContainer = (RelativeLayout) view.findViewById(R.id.headerContainer);
            mMainContainer = (RelativeLayout) view.findViewById(R.id.mainContainer);

            mTitleTextView = (TextView) view.findViewById(R.id.titleTextView);
            mDetailTextView = (TextView) view.findViewById(R.id.detailTextView);
        }
    }

    public interface OnSwitchClickListener {
        void onItemClick(int position);
    }

    public interface OnContentClickListener {
        void onContentClick(int position);
    }
}
