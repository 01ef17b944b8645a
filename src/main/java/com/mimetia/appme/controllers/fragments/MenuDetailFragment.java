/*
 * Shows the items of one menu category received as a parcelable argument. A rounded list header
 * carries the category name, followed by one row per item built from the category. The arguments
 * are parsed in onCreate, so onCreateView can fill the screen title, list header and rows at once
 * without fetching anything. Tapping a row hands the category and the tapped item to the
 * super-detail screen.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.MyLog;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.MenuViewHolder;
import com.mimetia.appme.views.enums.CornerRoundType;
import com.mimetia.appme.views.widgets.ListHeaderView;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class MenuDetailFragment extends BaseFragment {

    ListHeaderView mListHeaderView;

    EasyAdapter<BaseAdapterItem> mEasyAdapter;

    MenuCategory mMenuCategory;


    public static MenuDetailFragment newInstance(MenuCategory menuCategory) {
        Bundle args = new Bundle();
        // The same literal key is read back in parseBundle and is also used by
        // MenuSuperDetailFragment.
        args.putParcelable("BUNDLE_KEY_MENU_DATUM", menuCategory);
        MenuDetailFragment fragment = new MenuDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing here, before onCreateView, means mMenuCategory is ready by the time
        // updateAllView runs.
        parseBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(rootView);

        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setBackgroundResource(R.drawable.background_common_cell_base_color_all_rounded);
        // A transparent selector means tapped rows show no highlight.
        listView.setSelector(R.color.transparence);
        listView.setAdapter(createMergeAdapter(inflater));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position covers the whole merge adapter, header view included, and the merge
                // adapter resolves which piece it belongs to.
                BaseAdapterItem tmpItem = (BaseAdapterItem)parent.getAdapter().getItem(position);
                MyLog.d(MenuDetailFragment.this,"tmpItem:"+tmpItem);
                try {

                    // Any exception from the transition is swallowed, so the tap then has no
                    // visible effect.
                    FragmentTransitionHandler.transitToMenuSuperDetailFragment(getFragmentManager(), mMenuCategory, tmpItem);

                } catch (Exception e) { /* 何もしない */ }
            }
        });

        // Everything is filled synchronously from the argument; there is no progress state on this
        // screen.
        updateAllView();

        return rootView;
    }

    @Override
    public void parseBundle() {
        Bundle args = getArguments();
        if(args != null) {
            mMenuCategory = args.getParcelable("BUNDLE_KEY_MENU_DATUM");
        }
    }

    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        // The header view is added before the item adapter, so it is the first row and the items
        // follow it.
        mListHeaderView = new ListHeaderView(getActivity(), CornerRoundType.TOP_ROUNDED);
        mergeAdapter.addView(mListHeaderView);

        mEasyAdapter = new EasyAdapter<>(getActivity(), MenuViewHolder.class);
        mergeAdapter.addAdapter(mEasyAdapter);

        return mergeAdapter;
    }

    /**
     * Each step catches its own NullPointerException. Without a category, all three just print a
     * stack trace, leaving the title and header text unset and the list empty.
     */
    private void updateAllView() {
        updateHeaderView();
        updateListHeaderView();
        updateEasyAdapter();
    }

    private void updateHeaderView() {
        try {
            super.setHeaderViewTitle(mMenuCategory.categoryName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateListHeaderView() {
        try {
            mListHeaderView.setTitle(mMenuCategory.categoryName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateEasyAdapter() {
        try {
            // The rows are rebuilt from the category on every call, not cached in a field.
            List<BaseAdapterItem> baseAdapterItems = mMenuCategory.toBaseAdapterItems();
            mEasyAdapter.setItems(baseAdapterItems);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


}
