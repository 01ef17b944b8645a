/*
 * Shows the store information screen as one list: a header with the main image, a theme-dependent
 * ornament and the store title, followed by striped rows built from the store's Base data. The
 * data is read from TopModel, and this fragment starts no fetch. onActivityCreated fills the views
 * once, or shows the empty state when the model has no base. Each fill step catches
 * NullPointerException and prints it, so missing nested data leaves that part blank instead of
 * crashing. A tap on a row is mapped by its position to a map, call or browser action.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.TopModel;
import com.mimetia.appme.models.entities.Base;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.enums.ThemeResolver;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.StripeAdapter;

import java.util.List;

/**
 *
 * 店舗情報
 *
 */
public class StoreInfoFragment extends BaseFragment {

    TopModel mTopModel;

    /**
     * Kept so that updateStoreInfoHeaderView can fill in the image and title after the views are
     * built.
     */
    View mStoreInfoHeaderView;
    /**
     * Handed to the MergeAdapter while it is still empty; its rows are set later in
     * updateStripeAdapter.
     */
    StripeAdapter mStripeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTopModel = ModelLocator.getInstance().getTopModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.STORE);

        final ListView listView = (ListView)view.findViewById(R.id.listView);
        listView.setDivider(null);
        ViewUtils.setMargins(listView, 0);
        listView.setAdapter(createMergeAdapter(inflater));

        // Registers the progress container with BaseFragment so that mProgressSwitcher can show
        // the empty state.
        super.setContentViewForProgressSwitcher(view.findViewById(R.id.progressContainer));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the header view and mStripeAdapter already exist when
        // they are filled.
        updateAllViews();
    }


    /******************************************************************************************************
                                                      Private Method
    *****************************************************************************************************/
    private MergeAdapter createMergeAdapter(LayoutInflater inflater){
        final MergeAdapter adapter = new MergeAdapter();

//        メインイメージ
        mStoreInfoHeaderView = inflater.inflate(R.layout.view_store_info_header, null);
        // Added before the stripe adapter so that the header scrolls as the first row of the list.
        adapter.addView(mStoreInfoHeaderView);

        mStripeAdapter = new StripeAdapter(getActivity());
        adapter.addAdapter(mStripeAdapter);

        return adapter;
    }

    private void updateAllViews(){
        if(mTopModel.isBaseEmpty()){
            // The header and rows are left unfilled; only the empty state is shown.
            mProgressSwitcher.showEmpty();
        }else{
            updateStoreInfoHeaderView();
            updateStripeAdapter();
        }
    }

    private void updateStoreInfoHeaderView(){
        try{
            final ImageView thumbnailImageView = (ImageView)mStoreInfoHeaderView.findViewById(R.id.thumbnailImageView);
            // A null anywhere in the chain to imageUrl throws here, and the catch below then also
            // skips the ornament and title steps.
            PicassoUtils.load(getActivity(), mTopModel.getBasic().mMainVisualGroup.getFirstMainVisual().imageUrl, thumbnailImageView);

            final ImageView ornamentImageView = (ImageView)mStoreInfoHeaderView.findViewById(R.id.ornamentImageView);
            final ThemeResolver.ThemeType themeType = ThemeResolver.getThemeType();
            switch (themeType){
                case CLUB:
                    ornamentImageView.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Unlike GONE, INVISIBLE hides the ornament but keeps its space in the layout.
                    ornamentImageView.setVisibility(View.INVISIBLE); //これじゃないと、場所とれているの
            }

            final TextView titleTextView = (TextView) mStoreInfoHeaderView.findViewById(R.id.titleTextView);
            titleTextView.setText(mTopModel.getBasic().base.baseTitle);

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void updateStripeAdapter(){
        try{
            // The order of these items decides what each position means in transitByPosition.
            List<BaseAdapterItem> aBaseAdapterItems = mTopModel.getBasic().base.toStoreInfoBaseAdapterItems();
            mStripeAdapter.setItems(aBaseAdapterItems);

            // The listener is attached only when the items were built without a
            // NullPointerException.
            mStripeAdapter.setOnContentClickListener(new StripeAdapter.OnContentClickListener() {
                @Override
                public void onContentClick(int position) {
                    transitByPosition(position);
                }
            });

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void transitByPosition(int position){
        try{
            // The model is read again at tap time, so the action uses the current base data.
            Base aBaseModel = mTopModel.getBasic().base;

            // Example: position 0 passes the address to the Google Maps alert, 1 passes the phone
            // number to the call alert, 2 and 3 do nothing, and 4 or any higher position opens
            // hpUrl in the browser.
            switch (position){
                case 0:
                    IntentTransitionHandler.alertGoogleMaps(getActivity(), aBaseModel.address);
                    break;
                case 1:
                    IntentTransitionHandler.alertCall(getActivity(), aBaseModel.contactTel);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    IntentTransitionHandler.toBrowser(getActivity(), aBaseModel.hpUrl);
                    break;
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
