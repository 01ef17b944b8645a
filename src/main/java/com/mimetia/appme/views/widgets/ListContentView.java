/*
 * A list row that shows a title and an optional switch, on a background whose corners depend on a
 * CornerRoundType. Only the constructor taking a CornerRoundType is public. It stores the type
 * before calling initialize, because initialize ends by applying the background in updateRound.
 * initialize inflates R.layout.view_list_content, blanks the title and hides the switch.
 * Registering a checked-change listener is the only public way to make the switch visible.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.views.enums.CornerRoundType;

import org.apache.commons.lang3.StringUtils;

public class ListContentView extends RelativeLayout {

    private ListContentView(Context context) {

        super(context);
        initialize(context, null, 0);
    }

    private ListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    private ListContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    public ListContentView(Context context, CornerRoundType cornerRoundType) {
        super(context);

        // Field initializers have already set DEFAULT by this point, so this assignment overrides
        // it. It must happen before initialize, because updateRound reads it. A null type makes
        // the switch in updateRound throw NullPointerException.
        this.mCornerRoundType = cornerRoundType;

        this.initialize(context, null, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null){
            this.mView = inflater.inflate(R.layout.view_list_content, this, true);

            if (mView != null){
                mTextView = (TextView)mView.findViewById(R.id.titleTextView);
                mTextView.setText(StringUtils.EMPTY);

                mSwitch  = (Switch)mView.findViewById(R.id.accessorySwitch);
                // GONE, so the row reserves no room for the switch until a listener is attached.
                mSwitch.setVisibility(GONE);

                updateRound();
            }
        }
    }

    public void setTitle(String title){
        mTextView.setText(title);
    }

    public void setSwitchOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        // Showing the switch is tied to attaching a listener, so a row without one never shows a
        // switch.
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void setSwitchChecked(boolean on){
        // CompoundButton.setChecked notifies the registered listener whenever the state actually
        // changes, including when it is called from code.
        mSwitch.setChecked(on);
    }

    public boolean isSwitchChecked(){
        return mSwitch.isChecked();
    }

    /**
     * The background goes on the inflated root through ViewUtils. TOP_ROUNDED gets the top-rounded
     * drawable and BOTTOM_ROUNDED the bottom-rounded one. Any other value, such as DEFAULT, gets
     * the plain cell colour.
     */
    private void updateRound(){
        switch (mCornerRoundType){
            case TOP_ROUNDED:
                ViewUtils.setBackgroundResourceAndKeepPadding(mView, R.drawable.background_common_cell_base_color_top_rounded);
                break;
            case BOTTOM_ROUNDED:
                ViewUtils.setBackgroundResourceAndKeepPadding(mView, R.drawable.background_common_cell_base_color_bottom_rounded);
                break;
            default:
                ViewUtils.setBackgroundResourceAndKeepPadding(mView, R.color.common_cell_base_color);
                break;
        }
    }


    private CornerRoundType mCornerRoundType = CornerRoundType.DEFAULT;
    private TextView mTextView;
    private Switch mSwitch;
    private View mView;
}
