/*
 * A card showing a thumbnail, a title, a subtitle and a detail text. The XML constructor inflates
 * R.layout.view_gift_card. initialize then binds the four child views and blanks the three texts.
 * updateView fills all of them in one call, loading the thumbnail from a URL through PicassoUtils.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import org.apache.commons.lang3.StringUtils;

public class GiftCardView extends LinearLayout {

    private GiftCardView(Context context){
        super(context);
    }

    public GiftCardView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            mView = inflater.inflate(R.layout.view_gift_card, this, true);
        }

        // Must follow inflation, because initialize looks the children up in mView.
        initialize();
    }

    private GiftCardView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private void initialize(){
        if (mView != null){
            mThumbnailImageView = (ImageView)mView.findViewById(R.id.thumbnailImageView);
            mTitleTextView = (TextView)mView.findViewById(R.id.titleTextView);
            mSubtitleTextView = (TextView)mView.findViewById(R.id.subtitleTextView);
            mDetailTextView = (TextView)mView.findViewById(R.id.detailTextView);
            setDefault();
        }
    }

    /**
     * Clears only the three texts; the thumbnail keeps whatever image it already has.
     */
    private void setDefault() {
        mTitleTextView.setText(StringUtils.EMPTY);
        mSubtitleTextView.setText(StringUtils.EMPTY);
        mDetailTextView.setText(StringUtils.EMPTY);
    }

    /**
     * All four values are applied together, so callers cannot update one field alone. Texts are
     * set as given, without null substitution. The url and this view's context are passed to
     * PicassoUtils, and that helper decides what a null or empty url does.
     */
    public void updateView(String title, String subtitle, String url, String detail) {
        mTitleTextView.setText(title);
        mSubtitleTextView.setText(subtitle);
        PicassoUtils.load(getContext(), url, mThumbnailImageView);
        mDetailTextView.setText(detail);
    }


    private TextView mTitleTextView;
    private ImageView mThumbnailImageView;
    private TextView mSubtitleTextView;
    private TextView mDetailTextView;

    private View mView;
}
