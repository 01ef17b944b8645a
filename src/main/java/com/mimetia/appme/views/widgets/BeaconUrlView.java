/*
 * A single text line that displays a URL string. The XML constructor inflates
 * R.layout.view_beacon_url, and initialize binds the text view and blanks it. update replaces the
 * text, and setDefault clears it again.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;

public class BeaconUrlView extends LinearLayout {

    private BeaconUrlView(Context context){
        super(context);
    }

    public BeaconUrlView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            mView = inflater.inflate(R.layout.view_beacon_url, this, true);
        }

        // update and setDefault both rely on this step having bound mTitleTextView, which happens
        // only when inflation produced a view.
        initialize();
    }

    private BeaconUrlView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private void initialize(){
        if (mView != null){
            this.mTitleTextView = (TextView)mView.findViewById(R.id.titleTextView);
            setDefault();
        }
    }

    public void setDefault() {
        this.mTitleTextView.setText(StringUtils.EMPTY);
    }

    public void update(String url) {
        // The url is shown exactly as given; no formatting or null substitution happens here.
        this.mTitleTextView.setText(url);
    }


    private TextView mTitleTextView;

    private View mView;

}
