/*
 * Builds the home screen as one ListView fed by a MergeAdapter that stacks, in order, a pickup
 * banner, an image slider with a coupon button, map and call buttons, a news list and a store
 * website row. Its data comes from the shared TopModel. onActivityCreated draws cached content or
 * shows progress, then asks the model to fetch, and the Otto fetch-finished event refreshes every
 * section through updateAllView. Click handlers read the model's Basic at click time, so they act
 * on current data, and each catches NullPointerException so a missing field only prints a stack
 * trace. The header separately queries the user's push messages to decide whether to show an
 * unread badge.
 */
package com.mimetia.appme.controllers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.EasyAdapterEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.common.widgets.ViewPagerEx;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.TopModel;
import com.mimetia.appme.models.apis.PushListApi;
import com.mimetia.appme.models.entities.Basic;
import com.mimetia.appme.models.entities.MainVisual;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.NewsGroup;
import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataGroup;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.TopModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.ImageSliderPagerAdapter;
import com.mimetia.appme.views.adapters.NewsViewHolder;
import com.mimetia.appme.views.dialogs.CouponDialogFragment;
import com.mimetia.appme.views.navigation.HeaderView;
import com.mimetia.appme.views.widgets.PickupView;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TopFragment extends BaseFragment {

    private static final String TAG = "TopFragment";

    /**
     * Adapter behind mListView; createMergeAdapter fixes the section order, and the pickup row is
     * hidden or shown with setActive rather than being removed.
     */
    MergeAdapter mMergeAdapter;
    EasyAdapterEx<BaseAdapterItem> mNewsEasyAdapter;
    ListView mListView;
    PickupView mPickupView;
    ImageSliderPagerAdapter mImageSliderPagerAdapter;
    ViewPagerEx mViewPager;
    ImageButton mCouponImageButton;

    /**
     * Taken from ModelLocator in onCreate, so it is shared with other users of the locator and
     * must be set before onCreateView and onActivityCreated use it.
     */
    @NonNull TopModel mTopModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTopModel = ModelLocator.getInstance().getTopModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_top, container, false);

        super.setupHeaderView(view);

        mListView = (ListView) view.findViewById(R.id.listView);

        // Must run before setDefaults, which uses mCouponImageButton and mPickupView, both created
        // inside createMergeAdapter.
        mMergeAdapter = createMergeAdapter(inflater);
        mListView.setAdapter(mMergeAdapter);

        setDefaults();

        super.setContentViewForProgressSwitcher(mListView);

        // The header's right item opens the push message list.
        mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTransitionHandler.transitToPushListActivity(getActivity());
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A model that already holds data, for example from an earlier visit, is drawn at once;
        // otherwise progress is shown. Either way a fresh fetch is requested, and its result
        // arrives in onTopModelFinishedRequestFetchAll.
        if (mTopModel.isEmpty()) {
            mProgressSwitcher.showProgress();
        } else {
            updateAllView();
        }

        mTopModel.requestFetchAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputes the badge and title each time the fragment returns to the foreground, not
        // only after a fetch.
        updateHeaderView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onTopModelFinishedRequestFetchAll(TopModelFinishedRequestFetchAllEvent event) {

        // After a fetch, an empty model switches to the empty state instead of filling the
        // sections.
        if (mTopModel.isEmpty()) {
            mProgressSwitcher.showEmpty();
        } else {
            updateAllView();
        }
    }

    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        mPickupView = new PickupView(getActivity(), null);
        mPickupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null Basic or pickupGroup throws here; the catch swallows it, so the tap
                    // does nothing.
                    Pickup pickup = mTopModel.getBasic().pickupGroup.getFirstPickupDatum();
                    ActivityTransitionHandler.transitToPickupActivity(getActivity(), pickup);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        mergeAdapter.addView(mPickupView);

        /* Image Slider */
        {
            View imageSliderContainer = inflater.inflate(R.layout.view_image_silder_container, null);  // TODO not to use null for ViewGroup

            mCouponImageButton = (ImageButton) imageSliderContainer.findViewById(R.id.couponImageButton);
            mCouponImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CouponDialogFragment couponDialogFragment = CouponDialogFragment.newInstance(mTopModel.getBasic().mCouponGroup);
                        couponDialogFragment.show(getActivity().getSupportFragmentManager(),
                                "TopFragmentCouponDialogFragment");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Starts with an empty list; updateImageSlider supplies the items once data exists.
            mImageSliderPagerAdapter = new ImageSliderPagerAdapter(inflater.getContext(), new ArrayList<MainVisual>());

            mViewPager = (ViewPagerEx) imageSliderContainer.findViewById(R.id.viewPager);
            // mListView is assigned in onCreateView before this method is called, so the pager
            // receives the real list view.
            mViewPager.setListView(mListView);
            mViewPager.setAdapter(mImageSliderPagerAdapter);

            CirclePageIndicator circlePageIndicator = (CirclePageIndicator) imageSliderContainer.findViewById(R.id.circlePageIndicator);
            circlePageIndicator.setViewPager(mViewPager);

            mergeAdapter.addView(imageSliderContainer);
        }

        View topToolButtons = inflater.inflate(R.layout.view_top_tool_buttons, null );
        Button mapButton = (Button) topToolButtons.findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    IntentTransitionHandler.alertGoogleMaps(getActivity(), mTopModel.getBasic().base.address);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        Button callButton = (Button) topToolButtons.findViewById(R.id.callButton);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    IntentTransitionHandler.alertCall(getActivity(), mTopModel.getBasic().base.contactTel);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        mergeAdapter.addView(topToolButtons);

        mNewsEasyAdapter = new EasyAdapterEx<>(getActivity(), NewsViewHolder.class);
        // Added as a sub-adapter so its news rows sit between the tool buttons and the website
        // row.
        mergeAdapter.addAdapter(mNewsEasyAdapter);

        View topStoreWebSiteView = inflater.inflate(R.layout.view_top_store_website, null );
        topStoreWebSiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    IntentTransitionHandler.toBrowser(getActivity(), mTopModel.getBasic().base.hpUrl);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        mergeAdapter.addView(topStoreWebSiteView);

        return mergeAdapter;
    }

    /**
     * The coupon button and pickup row start hidden until model data says otherwise;
     * updateCouponImageButton and updatePickupView can show them again.
     */
    private void setDefaults() {
        mCouponImageButton.setVisibility(View.GONE);
        mMergeAdapter.setActive(mPickupView, false);

        updateHeaderView();
    }

    /**
     * showContent comes last so every section is filled before the content replaces the progress
     * view.
     */
    private void updateAllView() {
        updateHeaderView();
        updatePickupView();
        updateCouponImageButton();
        updateImageSlider();
        updateNewsEasyAdapter();

        mProgressSwitcher.showContent();
    }

    private void updateHeaderView() {

        // Only a logged-in user gets a push message query and badge; otherwise the right item's
        // text is disabled.
        User user = ModelLocator.getInstance().getUserModel().getUser();
        if (user != null) {
            mHeaderView.setRightItemTitle("\uD83D\uDCAC");
            // The badge is cleared first, so if the query fails or every message is read it stays
            // hidden.
            mHeaderView.setBadgeShow(false);

            // Held in a final local so the anonymous continuation can use it.
            final HeaderView headerView = mHeaderView;
            int uid = user.getUserId();

            // Fetches the push list asynchronously; the continuation runs on the UI thread so it
            // may touch the header view, and a faulted task rethrows its error, skipping the badge
            // loop.
            PushListApi.getPushListTask(uid).continueWithTask(new Continuation<PushDataGroup, Task<Void>>() {
                @Override
                public Task<Void> then(Task<PushDataGroup> task) throws Exception {

                    if (task.isFaulted()) {
                        throw task.getError();
                    }

                    PushDataGroup datas = task.getResult();

                    // Show the badge as soon as one unread message is found
                    for (PushData d : datas.data) {
                        getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);

                        String key ="ReadMessages" + d.individualId;

                        // A message counts as read only when the boolean stored under
                        // "ReadMessages" plus its individualId is true, and the default false
                        // treats an id never stored as unread. With ids 5 and 7 and only
                        // ReadMessages5 true, 5 is skipped, 7 shows the badge and the loop stops.
                        boolean read =  PreferenceUtils.getBoolean(key, false);
                        if (!read) {
                            headerView.setBadgeShow(true);
                            break;
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            mHeaderView.setDisplayRightItemTextViewEnabled(false);
        }

        try {
            Basic basic = mTopModel.getBasic();
            // A title that is null, empty or only whitespace falls back to the TOP menu title.
            if (basic != null && basic.base != null && !StringUtils.isBlank(basic.base.baseTitle)) {
                String baseTitle = basic.base.baseTitle;
                super.setHeaderViewTitle(baseTitle);
            } else {
                super.setHeaderViewTitle(MenuResolver.MenuType.TOP);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updatePickupView() {
        try {
            Pickup pickup = mTopModel.getBasic().pickupGroup.getFirstPickupDatum();
            // No first pickup resets the view and deactivates its row; otherwise the row is
            // activated and filled with the thumbnail, title and content.
            if (pickup == null) {
                mPickupView.setDefault();
                mMergeAdapter.setActive(mPickupView, false);
            } else {

                mMergeAdapter.setActive(mPickupView, true);

                mPickupView.update(pickup.pickupThumbnailUrl, pickup.pickupTitle, pickup.pickupContent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateCouponImageButton() {
        if (mTopModel.hasAtLeastOneCoupon()) {
            mCouponImageButton.setVisibility(View.VISIBLE);
        } else {
            mCouponImageButton.setVisibility(View.GONE);
        }
    }

    private void updateImageSlider() {
        try {
            List<MainVisual> mainVisualData = mTopModel.getBasic().mMainVisualGroup.mainVisuals;
            // A null or empty list leaves the slider's previous items in place rather than
            // clearing it.
            if (!CollectionUtils.isEmpty(mainVisualData)) {
                mImageSliderPagerAdapter.setItems(mainVisualData);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateNewsEasyAdapter() {
        try {
            NewsGroup newsGroup = mTopModel.getBasic().newsGroup;
            // The whole news group is converted into adapter items on each update.
            List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toBaseAdapterItems(newsGroup);
            mNewsEasyAdapter.setItems(baseAdapterItems);

            // The listener is set again on every update, replacing the earlier one.
            mNewsEasyAdapter.setOnEasyAdapterItemClickListener(new EasyAdapterEx.OnEasyAdapterItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {


                    try {
                        // Looks the item up by position in the model's current news group, not in
                        // the converted list.
                        News news = mTopModel.getBasic().newsGroup.getNewsDatumAtIndex(position);

                        FragmentTransitionHandler.transitToNewsDetailFragment(getFragmentManager(), news);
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
