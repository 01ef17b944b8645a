/*
 * A section header whose title sits on a container with an optionally rounded top background. Both
 * public constructors inflate R.layout.view_list_header and then call initialize, which binds the
 * title and the container, blanks the title and applies the background in updateRound. The XML
 * constructor keeps the DEFAULT corner type. The other constructor stores its CornerRoundType
 * before initialize, so the background reflects it.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.views.enums.CornerRoundType;

import org.apache.commons.lang3.StringUtils;

public class ListHeaderView extends LinearLayout {
    private ListHeaderView(Context context){
        super(context);
    }

    public ListHeaderView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            this.mView = inflater.inflate(R.layout.view_list_header, this, true);
        }

        initialize();
    }

    private ListHeaderView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public ListHeaderView(Context context, CornerRoundType roundState){
        // Passes null attrs to the two-argument super constructor, so no XML attributes or style
        // are applied.
        super(context, null);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            this.mView = inflater.inflate(R.layout.view_list_header, this, true);
            // The type is stored only when inflation succeeded. Otherwise DEFAULT remains, and
            // initialize does nothing anyway because mView is null.
            this.mCornerRoundType = roundState;
        }

        this.initialize();
    }

    private void initialize(){
        if (mView != null){
            mTitleTextView = (TextView)mView.findViewById(R.id.titleTextView);
            mTitleTextView.setText(StringUtils.EMPTY);

            // The background is applied to this inner container rather than to the inflated root.
            this.mHeaderContainer = (RelativeLayout)mView.findViewById(R.id.headerContainer);

            updateRound();
        }
    }

    public void setTitle(String title){
        mTitleTextView.setText(title);
    }

    private void updateRound(){
        // Only TOP_ROUNDED gets a rounded drawable; every other value, BOTTOM_ROUNDED included,
        // falls to the plain menu header colour. A null type throws NullPointerException here.
        switch (mCornerRoundType){
            case TOP_ROUNDED:
                ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer, R.drawable.background_menu_header_color_top_rounded);
                break;
            default:
                ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer, R.color.menu_header_color);
                break;
        }
    }


    private TextView mTitleTextView;
    private RelativeLayout mHeaderContainer;

    private CornerRoundType mCornerRoundType = CornerRoundType.DEFAULT;
    private View mView;
}
