/*
 * A title bar that inflates a header layout holding a title, a back button, a right-hand text item
 * and a badge, and exposes setters to fill and show them. The two-argument constructor, used when
 * the view is inflated from XML, inflates the layout and calls initializeView. That method blanks
 * the texts and hides the back button, the right item and the badge. Attaching a back-click
 * listener, or setting a right item title, makes that element visible. The badge is toggled on its
 * own, but hiding the right item also removes the badge.
 */
package com.mimetia.appme.views.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;

public class HeaderView extends LinearLayout {

	private Context mContext;
	private View mView;

	private RelativeLayout mBadgeView;
	private TextView mTitleTextView;
	private TextView mRightItemTextView;
	private View mBackButtonLinearLayout;

	public HeaderView(Context context) {
		super(context);
		mContext = context;
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// In the layout editor preview this block is skipped, so no child views are looked up and
		// every child field stays null.
		if (!isInEditMode()){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null){
				mView = inflater.inflate(R.layout.view_header, this, true);
			}
			// Runs even when no inflater was obtained. In that case initializeView does nothing,
			// because mView is null.
			initializeView();
		}
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
	}

	private void initializeView(){
		if (mView != null){
			this.mTitleTextView = (TextView) mView.findViewById(R.id.titleTextview);
			this.mTitleTextView.setText(StringUtils.EMPTY);
			this.mBackButtonLinearLayout = mView.findViewById(R.id.backButton);
			this.mRightItemTextView = (TextView) mView.findViewById(R.id.rightItemTextView);
			this.mRightItemTextView.setText(StringUtils.EMPTY);
            this.mBadgeView = (RelativeLayout)mView.findViewById(R.id.badge_view);

			// Both elements start hidden. INVISIBLE keeps their space, so the title does not shift
			// when they appear later.
			this.setDisplayBackButtonEnabled(false);
			this.setDisplayRightItemTextViewEnabled(false);
		}
	}

	public void setTitle(String title){
		mTitleTextView.setText(title);
	}

	public void setDisplayBackButtonEnabled(boolean enabled){
		if (enabled){
			mBackButtonLinearLayout.setVisibility(View.VISIBLE);
		}
		else {
			mBackButtonLinearLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void setDisplayRightItemTextViewEnabled(boolean enabled){
		if (enabled){
			mRightItemTextView.setVisibility(View.VISIBLE);
		}
		else {
			mRightItemTextView.setVisibility(View.INVISIBLE);
            // Hiding the right item also takes the badge out of the layout with GONE. Enabling the
            // right item again does not restore the badge; that needs setBadgeShow(true).
            mBadgeView.setVisibility(View.GONE);
		}
	}

	public void setOnBackButtonClickListener(View.OnClickListener listener){
		// Attaching a listener also reveals the back button, so callers need no separate
		// setDisplayBackButtonEnabled(true).
		this.setDisplayBackButtonEnabled(true);

		mBackButtonLinearLayout.setOnClickListener(listener);
	}

	public void setRightItemTitle(String title){
		// The right item is made visible first, so setting a title is enough to show it.
		this.setDisplayRightItemTextViewEnabled(true);
		mRightItemTextView.setText(title);
	}

    public void setRightItemSetTypeface(Typeface tf) {
            mRightItemTextView.setTypeface(tf);
    }

	public void setOnRightItemClickListener(View.OnClickListener listener){
		mRightItemTextView.setOnClickListener(listener);
	}

    /**
     * The argument is unboxed, so passing a null Boolean throws NullPointerException.
     */
    public void setBadgeShow(Boolean show) {
        if (show)
            mBadgeView.setVisibility(View.VISIBLE);
        else
            mBadgeView.setVisibility(View.GONE);
    }
}
