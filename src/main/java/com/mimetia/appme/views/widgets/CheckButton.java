/*
 * A selectable button that shows a label and a tinted check icon, with the icon visible only while
 * the view is selected. All three constructors route through initialize. It inflates
 * R.layout.button_check, binds the text and icon views and, outside the layout editor, resets the
 * label to empty and the selection to false. setSelected is overridden so the framework's selected
 * state and the icon's visibility always change together.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.widgets.TintableImageView;

import org.apache.commons.lang3.StringUtils;

public class CheckButton extends LinearLayout {
    public CheckButton(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            mView = inflater.inflate(R.layout.button_check, this, true);
            assignViews();

            // In the editor preview the defaults are skipped, so the layout's own text and icon
            // state are what gets drawn.
            if (!isInEditMode()){

                setDefaults();
            }
        }
    }

    private void assignViews(){
        if (mView != null){
            mTextView = (TextView)mView.findViewById(R.id.textView);
            mIconTintableImageView = (TintableImageView) mView.findViewById(R.id.iconImageview);
        }
    }

    private void setDefaults() {
        setText(StringUtils.EMPTY);
        this.setSelected(false);
    }

    public void setText(String text){
        // defaultString turns null into an empty label.
        mTextView.setText(StringUtils.defaultString(text));
    }

    public void setSelected(boolean selected){
        // Calling super first keeps the view's own selected state, which state-based drawables
        // read, in step with the icon.
        super.setSelected(selected);

        if (selected){
            mIconTintableImageView.setVisibility(VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space, so the label does not move when
            // the selection toggles.
            mIconTintableImageView.setVisibility(INVISIBLE);
        }
    }

    private TextView mTextView;
    private TintableImageView mIconTintableImageView;

    private View mView;
}
