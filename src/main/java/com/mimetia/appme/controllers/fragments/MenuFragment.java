/*
 * Top-level menu screen that lists the menu categories held by the shared menu model. On activity
 * creation it shows the cached categories or a progress indicator, then always requests a fresh
 * fetch. The fetch-finished bus event later switches to the empty state or redraws the rows.
 * Tapping a row opens MenuDetailFragment for the category at that position.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.models.MenuModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.MenuModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.MenuViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class MenuFragment extends BaseFragment {

    private static final String TAG = MenuFragment.class.getSimpleName();

    ListView mListView;

    MenuModel mMenuModel;

    EasyAdapter<BaseAdapterItem> mEasyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMenuModel = ModelLocator.getInstance().getMenuModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(rootView);
        // The header title comes from the MENU entry of MenuResolver.
        setHeaderViewTitle(MenuResolver.MenuType.MENU);

        mEasyAdapter = new EasyAdapter<>(getActivity(), MenuViewHolder.class);

        mListView = (ListView) rootView.findViewById(R.id.listView);
        // The rounded background is applied while keeping the list's existing padding.
        ViewUtils.setBackgroundResourceAndKeepPadding(mListView, R.drawable.background_common_cell_base_color_all_rounded);
        mListView.setAdapter(mEasyAdapter);

        // Handing the progress container to the base class lets mProgressSwitcher toggle between
        // the progress, empty and content states.
        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached categories are drawn immediately when present. Either way a refetch is requested,
        // and onMenuModelFinishedRequestFetchAll redraws when it completes.
        if(mMenuModel.isEmpty()) {
            mProgressSwitcher.showProgress();
        } else {
            updateAllView();
        }
        mMenuModel.requestFetchAll();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Otto Subscribe
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onMenuModelFinishedRequestFetchAll(MenuModelFinishedRequestFetchAllEvent event) {
        // Once fetching ends, an empty model replaces the progress view with the empty state.
        if(mMenuModel.isEmpty()) {
            mProgressSwitcher.showEmpty();
        } else {
            updateAllView();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  View Operations
    ///////////////////////////////////////////////////////////////////////////

    private void updateAllView() {
        // The rows are set before the content view is revealed, so the list is never shown stale.
        updateEasyAdapter();
        mProgressSwitcher.showContent();
    }

    private void updateEasyAdapter() {
        try {
            // A null category group throws here, is caught below, and leaves both the rows and the
            // click listener unchanged.
            List<BaseAdapterItem> baseAdapterItems = mMenuModel.getMenuCategoryGroup().toBaseAdapterItems();
            mEasyAdapter.setItems(baseAdapterItems);
            // The listener is replaced on every update, so only one is ever active, and taps do
            // nothing before the first successful load.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The category is looked up at tap time from the model's current group
                        // rather than captured, so the newest fetch is used. The row order must
                        // match the group's order.
                        MenuCategory menuCategory = mMenuModel.getMenuCategoryGroup().getMenuDatumAtIndex(position);
                        FragmentTransitionHandler.transitToMenuDetailFragment(getFragmentManager(), menuCategory);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

}
