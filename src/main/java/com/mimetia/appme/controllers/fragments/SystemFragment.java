/*
 * Shows the price system as striped rows in a list without dividers. onActivityCreated shows a
 * progress state and asks PriceSystemModel to fetch. When the bus delivers
 * FinishedFetchPriceSystemEvent, the rows are rebuilt from the model's price-system JSON, and the
 * switcher shows either the content or an empty text. The model is taken from ModelLocator in
 * onCreate, before the fetch is started.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PriceSystemModel;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.FinishedFetchPriceSystemEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.StripeAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SystemFragment extends BaseFragment {

    /**
     * Set in onCreate, so it is ready before onActivityCreated calls fetch.
     */
    private PriceSystemModel mPriceSystemModel;

    /**
     * Created empty in createMergeAdapter and filled only when a fetch finishes.
     */
    StripeAdapter mStripeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPriceSystemModel = ModelLocator.getInstance().getPriceSystemModel();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.SYSTEM);

        final ListView listView = (ListView)view.findViewById(R.id.listView);
        listView.setDivider(null);
        ViewUtils.setMargins(listView, 0);
        listView.setAdapter(createMergeAdapter());

        // Registers the progress container so that mProgressSwitcher can switch between the
        // progress, content and empty states.
        super.setContentViewForProgressSwitcher(view.findViewById(R.id.progressContainer));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The progress state is shown first, and it stays until the completion event switches it
        // to content or empty.
        mProgressSwitcher.showProgress();
        mPriceSystemModel.fetch();
    }

    /*==================================================================================================
                                                    Event Handling
     =====================================================================================================*/
    @Subscribe
    public void onFinishedFetchPriceSystemEvent(FinishedFetchPriceSystemEvent e){
        // The rows are rebuilt on every completion event, even when there is no price system, so
        // an empty result replaces any earlier rows.
        updateStripeAdapter();

        if(mPriceSystemModel.priceSystemExists()){
            mProgressSwitcher.showContent();
        }else{
            // The empty text is set each time, just before the empty state is shown.
            mProgressSwitcher.setEmptyText(R.string.empty);
            mProgressSwitcher.showEmpty();
        }
    }

    /*==================================================================================================
                                                     Private Method
    *=====================================================================================================*/
    private MergeAdapter createMergeAdapter(){
        MergeAdapter adapter = new MergeAdapter();

//        一般的な
        mStripeAdapter = new StripeAdapter(getActivity());
        // The stripe adapter is the only piece of the merged list.
        adapter.addAdapter(mStripeAdapter);

        return adapter;
    }

    /**
     * This runs the same update as updateStripeAdapter, but it catches any NullPointerException
     * and prints it instead of letting it propagate.
     */
    private void updateAllViews(){
        try{
            updateStripeAdapter();

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void updateStripeAdapter(){
        // The converter turns the model's raw price-system JSON into rows, and the whole item list
        // is replaced at once.
        List<BaseAdapterItem> aBaseAdapterItems = BaseAdapterItemConverter.toSystemBaseAdapterItems(mPriceSystemModel.getPriceSystemJson());
        mStripeAdapter.setItems(aBaseAdapterItems);
    }

}
