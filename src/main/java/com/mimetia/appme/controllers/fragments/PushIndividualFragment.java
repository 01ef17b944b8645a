/*
 * Shows one push notice as a list: a gift-card row built from the push's title, send date, image
 * URL and content, followed by a YouTube info row that is active only when the push passes
 * validateYoutubeId. The push comes from the arguments set by newInstance, or from saved state
 * after recreation, and reload can swap it later. onCreateView builds the header and MergeAdapter,
 * then calls refresh, which fills the gift card, toggles the YouTube row and asks YoutubeModel to
 * fetch. The answer arrives later through onYoutubeModelFinishedFetch, which fills the row's
 * thumbnail and title, and tapping the row opens the video by its youtubeId.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.YoutubeModel;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;
import com.mimetia.appme.views.widgets.GiftCardView;
import com.squareup.otto.Subscribe;

public class PushIndividualFragment extends BaseFragment {
    
    // Tag.
    private static final String TAG = PushIndividualFragment.class.getSimpleName();
    
    // Constant.
    private static final String kKey_Data = "pushdata_key";
    
    // Bundle key.
    private static final String BUNDLE_KEY_IS_ACTIVITY_STYLE = "bundle_key_is_activity_style";
    
    // Models.
    YoutubeModel mYoutubeModel;
    
    // Data.
    @NonNull
    PushData mPushData;
    
    /**
     * Read from the arguments in parseBundle; when true the header gets a back button that
     * finishes the host activity.
     */
    private boolean mIsActivityStyle;
    
    // Views.
    MergeAdapter mMergeAdapter;
    /**
     * First row of the merge adapter, created in createMergeAdapter; updateGiftCardView skips it
     * while it is still null, as it is before onCreateView.
     */
    GiftCardView mGiftCardView;
    /**
     * Second row; updateYoutubeVideoInfoViewVisibleState activates or deactivates it in the
     * MergeAdapter rather than removing it, so the row keeps its place after the gift card.
     */
    View mYoutubeVideoInfoView;
    
    // Lifecycle callbacks.
    
    public static PushIndividualFragment newInstance(News news, boolean isActivityStyle,
                                                     PushData data) {
        // The push is stored as a Serializable under kKey_Data, and parseBundle reads that key
        // last, so this is the value the fragment starts from.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_NEWS_DATUM", news);
        bundle.putBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE, isActivityStyle);
        bundle.putSerializable(kKey_Data, data);
        final PushIndividualFragment fragment = new PushIndividualFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Assign models.
        mYoutubeModel = ModelLocator.getInstance().getYoutubeModel();
        
        // Parse bundle.
        parseBundle();
        // Null on a first creation, so the values from parseBundle stand; non-null only when the
        // system recreates the fragment after onSaveInstanceState.
        if (savedInstanceState != null) {
            // After recreation the saved push, which reload may have replaced, wins over the
            // arguments.
            mPushData = savedInstanceState.getParcelable("BUNDLE_KEY_PUSH_DATUM");
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Inflate the view.
        final View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        
        // Initialize header view.
        initHeaderView(rootView);
        
        // Setup merge adapter.
        mMergeAdapter = createMergeAdapter(inflater);
        
        // Setup list view.
        final ListView listView = (ListView) rootView.findViewById(R.id.listView);
        // The adapter is built and attached before refresh runs, because refresh toggles the
        // YouTube row through mMergeAdapter and mYoutubeVideoInfoView, which createMergeAdapter
        // has just set.
        listView.setAdapter(mMergeAdapter);
        
        // Update all.
        refresh();
        
        // Show loading.
        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));
        
        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // putParcelable here and putSerializable in newInstance both take mPushData, so PushData
        // has to be both Parcelable and Serializable.
        outState.putParcelable("BUNDLE_KEY_PUSH_DATUM", mPushData);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    // Subscribe events callbacks.
    
    @Subscribe
    public void onYoutubeModelFinishedFetch(YoutubeModelFinishedFetchEvent event) {
        // Error handling.
        if (event.isError()) {
            // A failed fetch leaves the row's thumbnail and title as they were.
            return;
        }
        
        // Update view.
        updateYoutubeVideoInfoView(event.getYoutubeJson());
    }
    
    // Parse bundles.
    
    @Override
    public void parseBundle() {
        // Runs from onCreate before any view exists; the arguments must carry a push, since
        // initHeaderView and refresh read mPushData without a null check.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mPushData = bundle.getParcelable("BUNDLE_KEY_PUSH_DATUM");
            mIsActivityStyle = bundle.getBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE);
            // This read replaces the value taken from BUNDLE_KEY_PUSH_DATUM just above, so what
            // remains is the Serializable put by newInstance.
            mPushData = (PushData) bundle.getSerializable(kKey_Data);
        }
    }
    
    // Public methods.
    
    public void reload(final PushData data) {
        // The header title follows the new push, as the rows do.
        mPushData = data;
        setHeaderViewTitle(mPushData.individualNoticeTitle);
        // Must run after onCreateView: refresh uses mMergeAdapter and the row views, which exist
        // only once createMergeAdapter has run.
        refresh();
    }
    
    // Updates.
    
    public void initHeaderView(View view) {
        // In activity style the back button finishes the host activity; otherwise the header is
        // set up without one.
        if (mIsActivityStyle) {
            super.setupHeaderView(view, true);
            super.enableHeaderViewBackButton(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            super.setupHeaderView(view, false);
        }
        
        setHeaderViewTitle(mPushData.individualNoticeTitle);
    }
    
    /**
     * The gift card and row visibility follow the current push at once, then requestFetch starts
     * the asynchronous lookup whose result lands in onYoutubeModelFinishedFetch.
     */
    private void refresh() {
        updateGiftCardView();
        updateYoutubeVideoInfoViewVisibleState();
        requestFetch();
    }
    
    private void requestFetch() {
        // No fetch is made for a push without a valid id, so the deactivated row keeps whatever it
        // showed before.
        if (mPushData.validateYoutubeId()) {
            mYoutubeModel.requestFetch(mPushData.youtubeId);
        }
    }
    
    // Create adapters.
    
    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        final MergeAdapter mergeAdapter = new MergeAdapter();
        
        // Gift card view.
        mGiftCardView = new GiftCardView(getActivity(), null);
        mergeAdapter.addView(mGiftCardView);
        
        // Youtube video info view.
        mYoutubeVideoInfoView = inflater.inflate(R.layout.view_youtube_video_info, null);
        // The listener reads mPushData at tap time, not at creation, so after reload a tap opens
        // the new push's video; the check ignores taps when the id is invalid.
        mYoutubeVideoInfoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPushData.validateYoutubeId()) {
                    IntentTransitionHandler.toYoutube(getActivity(), mPushData.youtubeId);
                }
            }
        });
        mergeAdapter.addView(mYoutubeVideoInfoView);
        
        return mergeAdapter;
    }
    
    // Updates views.
    
    private void updateGiftCardView() {
        // The null checks make this a no-op before createMergeAdapter has built the gift card.
        if (mGiftCardView != null && mPushData != null) {
            // Update gift card view.
            mGiftCardView.updateView(mPushData.individualNoticeTitle, mPushData.sendDate,
                                     mPushData.individualNoticeImageUrl,
                                     mPushData.individualNoticeContent);
        }
    }
    
    private void updateYoutubeVideoInfoViewVisibleState() {
        if (mPushData.validateYoutubeId()) {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, true);
        } else {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, false);
        }
    }
    
    private void updateYoutubeVideoInfoView(final YoutubeJson youtubeJson) {
        if (youtubeJson != null) {
            // Any null along getFirstItem().snippet.thumbnailGroup.high.url, or along the title
            // path, is caught here; because the thumbnail is read first, a missing thumbnail also
            // leaves the title unset.
            try {
                // Update image.
                final String url = youtubeJson.getFirstItem().snippet.thumbnailGroup.high.url;
                final ImageView thumbnailImageView = (ImageView) mYoutubeVideoInfoView
                        .findViewById(R.id.thumbnailImageView);
                PicassoUtils.load(getActivity(), url, thumbnailImageView);
                
                // Update title.
                final String title = youtubeJson.getFirstItem().snippet.title;
                final TextView titleTextView = (TextView) mYoutubeVideoInfoView
                        .findViewById(R.id.titleTextView);
                titleTextView.setText(title);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    
}
