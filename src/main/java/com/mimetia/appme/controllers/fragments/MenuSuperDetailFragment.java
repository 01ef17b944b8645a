/*
 * Shows one menu item in detail. The fragment receives a menu category as a parcelable and the
 * tapped BaseAdapterItem as a serializable argument, and parses both in onCreate. onCreateView
 * then finds the views, clears the text fields and fills them from the item: title, subtitle,
 * thumbnail loaded through PicassoUtils, and detail text. The screen title is taken from the
 * category name.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.widgets.ListHeaderView;

public class MenuSuperDetailFragment extends BaseFragment {

    /**
     * The key for the item argument. The category uses the same literal key as MenuDetailFragment.
     */
    static final String kKey_Data = "baseadapteritem";

    ListHeaderView mListHeaderView;

    MenuCategory mMenuCategory;

    BaseAdapterItem item;

    private ImageView mThumbnailImageView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private TextView mDetailTextView;


    public static MenuSuperDetailFragment newInstance(MenuCategory menuCategory, BaseAdapterItem argItem) {
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_KEY_MENU_DATUM", menuCategory);
        // putSerializable accepts only Serializable values, so BaseAdapterItem has to be a
        // Serializable type.
        args.putSerializable(kKey_Data, argItem);
        MenuSuperDetailFragment fragment = new MenuSuperDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing in onCreate makes item and mMenuCategory available before onCreateView reads
        // them.
        parseBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_menu_super_detail, container, false);
        super.setupHeaderView(rootView);

        mThumbnailImageView = (ImageView) rootView.findViewById(R.id.thumbnailImageView);
        mTitleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        mSubtitleTextView = (TextView) rootView.findViewById(R.id.subtitleTextView);
        mDetailTextView = (TextView) rootView.findViewById(R.id.detailTextView);

        // Clears any text the layout carries before the item's values are written.
        setDefault();

        updateAllView();

        return rootView;
    }

    @Override
    public void parseBundle() {
        Bundle args = getArguments();
        if(args != null) {
            mMenuCategory = args.getParcelable("BUNDLE_KEY_MENU_DATUM");
            item = (BaseAdapterItem) args.getSerializable(kKey_Data);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Views
    ///////////////////////////////////////////////////////////////////////////

    private void setDefault() {
        mTitleTextView.setText("");
        mSubtitleTextView.setText("");
        mDetailTextView.setText("");
    }

    /**
     * This is public and can be called again to refresh the screen, but only after onCreateView
     * has assigned the views.
     */
    public void updateView(final String title, final String subtitle, final String url,final String detailText) {

        mTitleTextView.setText(title);
        mSubtitleTextView.setText(subtitle);
        PicassoUtils.load(getActivity(), url, mThumbnailImageView);
        mDetailTextView.setText(detailText);

    }

    private void updateAllView() {
        updateHeaderView();
        // Unlike the header title, this step has no guard, so item must be present in the
        // arguments.
        updateView(
                item.getTitle(),
                item.getSubtitle(),
                item.getThumbnailUrl(),
                item.getDetailText()
        );
    }

    private void updateHeaderView() {
        // A missing category only leaves the header title unset; the item fields are still filled.
        try {
            super.setHeaderViewTitle(mMenuCategory.categoryName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
