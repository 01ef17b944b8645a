/*
 * Shows one news item as a list whose merged adapter holds a gift card for the news body and a
 * YouTube info row below it. The news comes from the arguments built by newInstance, or from saved
 * state after recreation, and onSaveInstanceState writes it back under the same key. onCreateView
 * builds the header and adapter, then calls refresh, which fills the card, shows the YouTube row
 * only when the model accepts the news' id, and asks the YouTube model to fetch. The fetch result
 * arrives later as a bus event that fills the row's thumbnail and title.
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
import com.mimetia.appme.models.entities.YoutubeJson;
import com.mimetia.appme.models.events.YoutubeModelFinishedFetchEvent;
import com.mimetia.appme.views.widgets.GiftCardView;
import com.squareup.otto.Subscribe;

public class NewsDetailFragment extends BaseFragment {
    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    private static final String BUNDLE_KEY_IS_ACTIVITY_STYLE = "bundle_key_is_activity_style";

    @NonNull
    News mNews;
    private boolean mIsActivityStyle;
    GiftCardView mGiftCardView;
    YoutubeModel mYoutubeModel;
    View mYoutubeVideoInfoView;
    MergeAdapter mMergeAdapter;

    /**
     * Both values go into the arguments so they survive recreation; the flag becomes
     * mIsActivityStyle and decides whether the header gets a back button that finishes the host
     * activity.
     */
    public static NewsDetailFragment newInstance(News datum, boolean showBackToMenuItem) {
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_KEY_NEWS_DATUM", datum);
        args.putBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE, showBackToMenuItem);
        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        newsDetailFragment.setArguments(args);
        return newsDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any refresh, since refresh, requestFetch and the row's click listener
        // all call the model without a null check.
        mYoutubeModel = ModelLocator.getInstance().getYoutubeModel();
        parseBundle();
        if (savedInstanceState != null) {
            // After recreation the saved news, which reload() may have replaced, wins over the
            // arguments.
            mNews = savedInstanceState.getParcelable("BUNDLE_KEY_NEWS_DATUM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.layout_common_list, container, false);
        initHeaderView(view);

        // The adapter must exist before refresh runs, because
        // updateYoutubeVideoInfoViewVisibleState dereferences mMergeAdapter directly.
        mMergeAdapter = createMergeAdapter(inflater);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(mMergeAdapter);

        refresh();

        super.setContentViewForProgressSwitcher(view.findViewById(R.id.progressContainer));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("BUNDLE_KEY_NEWS_DATUM", mNews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onYoutubeModelFinishedFetch(YoutubeModelFinishedFetchEvent event) {
        // Bus handler for YouTube fetch results; an error result is ignored and leaves the row
        // with its previous contents.
        if (event.isError() == false) {
            updateYoutubeVideoInfoView(event.getYoutubeJson());
        }
    }

    @Override
    public void parseBundle() {
        Bundle args = getArguments();
        if (args != null) {
            mNews = args.getParcelable("BUNDLE_KEY_NEWS_DATUM");
            mIsActivityStyle = args.getBoolean(BUNDLE_KEY_IS_ACTIVITY_STYLE);
        }
    }

    public void reload(News datum) {
        // The new news is also what onSaveInstanceState saves, and since refresh uses
        // mMergeAdapter this may only be called after onCreateView has built the adapter.
        mNews = datum;
        refresh();
    }

    public void initHeaderView(View view) {
        if (mIsActivityStyle) {
            // In activity style the back button ends the whole host activity rather than just this
            // fragment.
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

        setHeaderViewTitle(getString(R.string.news));
    }

    private void refresh() {
        updateGiftCardView();
        updateYoutubeVideoInfoViewVisibleState();
        requestFetch();
    }

    private void requestFetch() {
        // Fetch only when the model accepts the news' YouTube id; otherwise no request goes out
        // and the row stays inactive.
        if (mYoutubeModel.validateYoutubeId(mNews)) {
            mYoutubeModel.requestFetch(mNews.youtubeId);
        }
    }

    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        mGiftCardView = new GiftCardView(getActivity(), null);
        // Row order in the merged list is fixed here: card first, YouTube row second.
        mergeAdapter.addView(mGiftCardView);

        mYoutubeVideoInfoView = inflater.inflate(R.layout.view_youtube_video_info, null);
        mYoutubeVideoInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same id check as requestFetch, so a tap does nothing for news without an
                // accepted id.
                if (mYoutubeModel.validateYoutubeId(mNews)) {
                    IntentTransitionHandler.toYoutube(getActivity(), mNews.youtubeId);
                }
            }
        });
        mergeAdapter.addView(mYoutubeVideoInfoView);

        return mergeAdapter;
    }

    private void updateGiftCardView() {
        // Before onCreateView the card does not exist, and with no news in the arguments nothing
        // is drawn, so both cases are skipped.
        if (mGiftCardView != null && mNews != null) {
            mGiftCardView.updateView(mNews.newsTitle, mNews.viewDate, mNews.newsImageUrl, mNews.newsContent);
        }
    }

    private void updateYoutubeVideoInfoViewVisibleState() {
        if (mYoutubeModel.validateYoutubeId(mNews)) {
            // setActive shows or hides the row inside the merged list without removing it, so
            // later news with a video can show it again.
            mMergeAdapter.setActive(mYoutubeVideoInfoView, true);
        } else {
            mMergeAdapter.setActive(mYoutubeVideoInfoView, false);
        }
    }

    private void updateYoutubeVideoInfoView(YoutubeJson youtubeJson) {
        if (youtubeJson != null) {
            try {
                // Set thumbnail url
                String url = youtubeJson.getFirstItem().snippet.thumbnailGroup.high.url;
                ImageView thumbnailImageView = (ImageView) mYoutubeVideoInfoView.findViewById(R.id.thumbnailImageView);
                PicassoUtils.load(getActivity(), url, thumbnailImageView);
                // Set title text
                String title = youtubeJson.getFirstItem().snippet.title;
                TextView titleTextView = (TextView) mYoutubeVideoInfoView.findViewById(R.id.titleTextView);
                titleTextView.setText(title);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
