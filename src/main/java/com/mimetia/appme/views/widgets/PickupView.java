/*
 * A featured item view with a thumbnail, a title and a subtitle. The XML constructor inflates
 * R.layout.view_top_pickup, binds the three children and clears both texts. update loads the image
 * from a URL through PicassoUtils and sets both texts. setDefault is public so callers can blank
 * the texts again, but it leaves the thumbnail untouched.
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

public class PickupView extends LinearLayout {

    private PickupView(Context context){
        super(context);
    }

    public PickupView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            mView = inflater.inflate(R.layout.view_top_pickup, this, true);
        }

        // Must follow inflation, because initialize reads mView. If no inflater was available, the
        // child fields stay null.
        initialize();
    }

    private PickupView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private void initialize(){
        if (mView != null){
            mThumbnailImageView = (ImageView)mView.findViewById(R.id.thumbnailImageView);
            mTitleTextView = (TextView)mView.findViewById(R.id.titleTextView);
            mSubtitleTextView = (TextView)mView.findViewById(R.id.subtitleTextView);

            setDefault();
        }
    }

    public void setDefault() {
        this.mTitleTextView.setText(StringUtils.EMPTY);
        this.mSubtitleTextView.setText(StringUtils.EMPTY);
    }

    public void update(String imageUrl, String title, String subtitle) {

        // The image load is started before the texts are set. What a null or empty imageUrl does
        // is decided by PicassoUtils, while the texts are applied exactly as given.
        PicassoUtils.load(getContext(), imageUrl, mThumbnailImageView);
        mTitleTextView.setText(title);
        mSubtitleTextView.setText(subtitle);
    }


    private ImageView mThumbnailImageView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private View mView;
}
