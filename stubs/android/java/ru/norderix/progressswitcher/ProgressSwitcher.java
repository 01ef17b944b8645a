/*
 * Stand-in for ProgressSwitcher (ru.norderix.progressswitcher), an outside library that no registry
 * serves. Written from the app's callers (BaseActivity, BaseFragment and the screens using
 * mProgressSwitcher): it wraps a content view in place and switches between the content, a progress
 * view and an empty view. Its resources are in stubs/android/res; their ids are those of the
 * first-commit R.java beside it.
 */
package ru.norderix.progressswitcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ProgressSwitcher extends FrameLayout {

    private static final String TAG = "ProgressSwitcher";

    /** Empty view layout for switchers made after the call. */
    private static int sDefaultEmptyViewLayout = R.layout.ps_empty_view;

    private final int mProgressViewLayout;
    private final int mEmptyViewLayout;
    private final int mAnimationIn;
    private final int mAnimationOut;

    private View mContentView;
    private View mProgressView;
    private View mEmptyView;

    public ProgressSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWidget);
        mProgressViewLayout = a.getResourceId(R.styleable.ProgressWidget_progressViewLayout, R.layout.ps_progress_view);
        mEmptyViewLayout = a.getResourceId(R.styleable.ProgressWidget_emptyViewLayout, sDefaultEmptyViewLayout);
        mAnimationIn = a.getResourceId(R.styleable.ProgressWidget_animationIn, android.R.anim.fade_in);
        mAnimationOut = a.getResourceId(R.styleable.ProgressWidget_animationOut, android.R.anim.fade_out);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mContentView = findViewById(R.id.content_view);
        mProgressView = inflater.inflate(mProgressViewLayout, this, false);
        mEmptyView = inflater.inflate(mEmptyViewLayout, this, false);
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        addView(mProgressView);
        addView(mEmptyView);
    }

    public static void setDefaultEmptyView(int layoutResId) {
        sDefaultEmptyViewLayout = layoutResId;
    }

    /**
     * Puts a switcher where contentView was in its parent (same index and layout params) and moves
     * contentView into it.
     */
    public static ProgressSwitcher fromContentView(Context context, View contentView) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        ProgressSwitcher switcher = (ProgressSwitcher) LayoutInflater.from(context)
                .inflate(R.layout.switcher_layout, parent, false);
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(switcher, index, params);
        }
        ((ViewGroup) switcher.mContentView).addView(contentView,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return switcher;
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        switchTo(mContentView, animate);
    }

    public void showProgress() {
        switchTo(mProgressView, true);
    }

    public void showEmpty() {
        switchTo(mEmptyView, true);
    }

    /** Sets the text of the empty view's (first) TextView. */
    public void setEmptyText(int resId) {
        TextView textView = findTextView(mEmptyView);
        if (textView != null) {
            textView.setText(resId);
        }
    }

    private void switchTo(View shown, boolean animate) {
        for (View view : new View[] {mContentView, mProgressView, mEmptyView}) {
            boolean visible = view == shown;
            if (visible == (view.getVisibility() == VISIBLE)) {
                continue;
            }
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), visible ? mAnimationIn : mAnimationOut));
            }
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
