/*
 * A tab item that shows an icon above or beside a title. Only the three-argument constructor is
 * public. It delegates to the private two-argument one, which inflates R.layout.view_tab and binds
 * the image and text views. Afterwards it loads the icon resource through PicassoUtils and sets
 * the title.
 */
package com.mimetia.appme.views.navigation;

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

public class TabView extends LinearLayout {

    private TabView(Context context){
        super(context);
    }

    private TabView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            this.mView = inflater.inflate(R.layout.view_tab, this, true);
        }

        this.initialize();
    }

    private TabView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public TabView(Context context, int imageResouceId, String title) {

        // Delegating with null attrs is what inflates the layout and fills mImageView and
        // mTextView before they are used below.
        this(context, null);

        PicassoUtils.load(context, imageResouceId, mImageView);
        // defaultString turns a null title into an empty string, so the label is simply blank.
        this.mTextView.setText(StringUtils.defaultString(title));
    }

    private void initialize(){
        if (mView != null){
            this.mImageView = (ImageView)mView.findViewById(R.id.imageview);
            this.mTextView = (TextView)mView.findViewById(R.id.title_textview);
        }
    }


    private ImageView mImageView;
    private TextView mTextView;
    private View mView;
}
