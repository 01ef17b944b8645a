/*
 * Shows recruiting information from RecruitModel as a striped list followed by three apply buttons
 * for email, phone and website. onCreateView builds the list and asks the model to fetch, and
 * onActivityCreated shows the progress state. When the model posts
 * RecruitModelFinishedFetchAllEvent, updateAllViews refills the stripe rows from the recruit JSON
 * and switches to content or to an empty message. Each button reads its contact target from the
 * model only when tapped, so a tap before the data arrives just logs a NullPointerException.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.RecruitModel;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.RecruitModelFinishedFetchAllEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.StripeAdapter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class RecruitFragment extends BaseFragment {
    
    // Model.
    RecruitModel mRecruitModel;
    
    // Views.
    StripeAdapter mStripeAdapter;
    
    // Lifecycle callbacks.
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mRecruitModel = ModelLocator.getInstance().getRecruitModel();
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Inflate the view.
        final View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        
        // Setup header view.
        super.setupHeaderView(rootView, false);
        setHeaderViewTitle(MenuResolver.MenuType.RECRUIT);
        
        final ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);
        ViewUtils.setMargins(listView, 0);
        
        // Set merge adapter.
        listView.setAdapter(createMergeAdapter(inflater));
        
        // Request fetch all from model.
        mRecruitModel.requestFetchAll();
        
        // Show loading.
        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));
        
        return rootView;
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Runs after onCreateView has handed the progress container to the switcher, so the
        // progress view shows until the fetch event arrives.
        mProgressSwitcher.showProgress();
    }
    
    @Subscribe
    public void onRecruitModelFinishedFetchAll(final RecruitModelFinishedFetchAllEvent event) {
        // The event's content is not read; the views are rebuilt from whatever the model now
        // holds.
        updateAllViews();
    }
    
    // Create adapters.
    
    private MergeAdapter createMergeAdapter(final LayoutInflater inflater) {
        final MergeAdapter adapter = new MergeAdapter();
        
        // Stripe adapter.
        mStripeAdapter = new StripeAdapter(getActivity());
        // The stripe adapter is added first, so the three buttons always follow the recruit rows
        // in the list.
        adapter.addAdapter(mStripeAdapter);
        
        // Each button is inflated separately from the same layout, and findViewById is called on
        // that inflated root, so each lookup of R.id.applyButton finds its own button despite the
        // shared id.
        final View applyByEmailButtonView = inflater.inflate(R.layout.button_apply, null);
        final Button applyButton = (Button) applyByEmailButtonView.findViewById(R.id.applyButton);
        applyButton.setText(getString(R.string.apply_by_email));
        applyButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // getRecruitJson or recruitGroup can be null until a fetch has filled the model;
                // the catch turns such a tap into a logged no-op.
                try {
                    IntentTransitionHandler.toMailer(getActivity(), mRecruitModel.getRecruitJson().recruitGroup.recruitEmail);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.addView(applyByEmailButtonView);
        
        final View applyByPhoneButtonView = inflater.inflate(R.layout.button_apply, null);
        final Button applyByPhoneButton = (Button) applyByPhoneButtonView.findViewById(R.id.applyButton);
        applyByPhoneButton.setText(getString(R.string.apply_by_phone));
        applyByPhoneButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    String contactTel = ModelLocator.getInstance().getTopModel().getBasic().base.contactTel;
                    // Dials recruitGroup.recruitTel from the recruit JSON through alertCall; a
                    // null anywhere in either chain on these two lines ends the tap in the catch.
                    IntentTransitionHandler.alertCall(getActivity(), mRecruitModel.getRecruitJson().recruitGroup.recruitTel);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.addView(applyByPhoneButtonView);
        
        final View applyHpButtonView = inflater.inflate(R.layout.button_apply, null);
        final Button applyHpButton = (Button) applyHpButtonView.findViewById(R.id.applyButton);
        applyHpButton.setText(getString(R.string.apply_hp));
        applyHpButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    // Opens recruitGroup.recruitUrl in a browser, with the same null handling as
                    // the other two buttons.
                    IntentTransitionHandler.toBrowser(getActivity(), mRecruitModel.getRecruitJson().recruitGroup.recruitUrl);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.addView(applyHpButtonView);
        
        return adapter;
    }
    
    // Update views.
    
    private void updateAllViews() {
        try {
            // updateStripeAdapter catches its own NullPointerException, so a missing recruit JSON
            // still reaches the content-or-empty decision below.
            updateStripeAdapter();
            
            // ローディング切り替え.
            if (mRecruitModel.isExistRecruitInfomation()) {
                mProgressSwitcher.showContent();
            } else {
                mProgressSwitcher.setEmptyText(R.string.empty_recruit_information);
                mProgressSwitcher.showEmpty();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    private void updateStripeAdapter() {
        try {
            // The converter turns the recruit JSON into list items, which are handed to the stripe
            // adapter; a null JSON path ends in the catch and leaves the rows unchanged.
            final List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter
                    .toRecruitBaseAdapterItems(mRecruitModel.getRecruitJson());
            mStripeAdapter.setItems(baseAdapterItems);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
}
