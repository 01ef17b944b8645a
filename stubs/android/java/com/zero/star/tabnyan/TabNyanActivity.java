/*
 * Stand-in for TabNyan's TabNyanActivity (com.zero.star.tabnyan), an outside library that no
 * registry serves. Written from its callers (BaseActivity, RootActivity, FragmentTransitionHandler,
 * BaseFragment): a support FragmentActivity with tabs, each tab a container fragment holding its own
 * fragment stack in a FrameLayout with id R.id.fragment (the tab's fragment class is its first
 * child). The tab bar is plain views holding the indicators, under the content container; a tap on
 * an indicator switches tabs.
 */
package com.zero.star.tabnyan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.mimetia.appme.R;

import java.util.ArrayList;
import java.util.List;

public class TabNyanActivity extends FragmentActivity {

    private static final String TAG = "TabNyanActivity";

    /** Fragment tag of tab i's container fragment: TAB_FRAGMENT_TAG + i. */
    private static final String TAB_FRAGMENT_TAG = "tabnyan:";

    private int mContainerId;
    private TabHost.OnTabChangeListener mOnTabChangeListener;
    private LinearLayout mTabBar;
    private final List<String> mTabTags = new ArrayList<>();
    private final List<Class<? extends Fragment>> mTabClasses = new ArrayList<>();
    private int mCurrentTab = -1;

    /**
     * Tabs show their fragments in the view containerId (of the content view); the tab bar is put
     * under it. The listener (may be null) hears the tag of each newly selected tab.
     */
    public void setup(int containerId, TabHost.OnTabChangeListener onTabChangeListener) {
        mContainerId = containerId;
        mOnTabChangeListener = onTabChangeListener;

        View container = findViewById(containerId);
        ViewGroup parent = (ViewGroup) container.getParent();
        int index = parent.indexOfChild(container);
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(frame, index, params);
        frame.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        mTabBar = new LinearLayout(this);
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(mTabBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a tab; the first one added is selected. */
    public void addTab(String tag, View indicator, Class<? extends Fragment> fragmentClass) {
        final int index = mTabTags.size();
        mTabTags.add(tag);
        mTabClasses.add(fragmentClass);
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        mTabBar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (mCurrentTab < 0) {
            setCurrentTab(0);
        }
    }

    /** The current tab's container fragment (its child fragment manager holds the tab's stack), or null. */
    public Fragment getCurrentFragment() {
        if (mCurrentTab < 0) {
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENT_TAG + mCurrentTab);
    }

    /** Back pops the current tab's stack first. */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current != null && current.getChildFragmentManager().getBackStackEntryCount() > 0) {
            current.getChildFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }

    private void setCurrentTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = getCurrentFragment();
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAG + index);
        if (next == null) {
            transaction.add(mContainerId, TabFragment.newInstance(mTabClasses.get(index)), TAB_FRAGMENT_TAG + index);
        } else {
            transaction.show(next);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();

        mCurrentTab = index;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setSelected(i == index);
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(mTabTags.get(index));
        }
    }

    /** A tab's container: a FrameLayout with id R.id.fragment whose first child is the tab's fragment. */
    public static class TabFragment extends Fragment {

        private static final String ARG_FRAGMENT_CLASS = "fragment_class";

        static TabFragment newInstance(Class<? extends Fragment> fragmentClass) {
            Bundle args = new Bundle();
            args.putString(ARG_FRAGMENT_CLASS, fragmentClass.getName());
            TabFragment fragment = new TabFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(getActivity());
            frame.setId(R.id.fragment);
            return frame;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager.findFragmentById(R.id.fragment) == null) {
                String className = getArguments().getString(ARG_FRAGMENT_CLASS);
                childFragmentManager.beginTransaction()
                        .add(R.id.fragment, Fragment.instantiate(getActivity(), className, null))
                        .commit();
            }
        }
    }
}
