/*
 * Shows one cast member's detail page as a single list built from a MergeAdapter: a main visual,
 * the cast's own rows through an EasyAdapter of StripeCardViewHolder items, then three link rows
 * for homepage, blog and stamp store. The Cast arrives in the arguments bundle written by
 * newInstance and is read back in parseBundle during onCreate, so it is ready when onCreateView
 * fills the rows. Each link row is active in the merge adapter only when its URL or id is not
 * blank, and clicking it opens the browser or the stamp store through IntentTransitionHandler.
 * When no Cast was passed, no row is filled.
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
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.StripeCardViewHolder;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.EasyAdapter;

public class CastDetailFragment extends BaseFragment {

    // ================================================================================
    // Properties
    // ================================================================================

    Cast mCast;

    /**
     * Owns the list's row order; link rows are shown or hidden through its setActive.
     */
    MergeAdapter mMergeAdapter;
    /**
     * Holds the cast's own rows, placed between the main visual and the link rows.
     */
    EasyAdapter<BaseAdapterItem> mEasyAdapter;
    View mCastMainVisualView;
    /**
     * Each link view is kept so its click listener and active state can be set after the Cast is
     * known.
     */
    View mHPButttonView;
    View mBlogButttonView;
    View mLineStampView;

    // ================================================================================
    // Methods
    // ========== >>>> Override Methods
    // ================================================================================

    public static CastDetailFragment newInstance(Cast cast) {
        Bundle bundle = new Bundle();
        // The key must match the one read in parseBundle.
        bundle.putParcelable("BUNDLE_KEY_CAST_DATUM", cast);

        CastDetailFragment fragment = new CastDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The one-argument setupHeaderView leaves the back button to the automatic check.
        View view = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(view);

        mMergeAdapter = createMergeAdapter(inflater);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // Null removes the dividers between the merged rows.
        listView.setDivider(null);
        listView.setAdapter(mMergeAdapter);

        // Rows are filled at once from the parsed Cast; no fetch happens here.
        updateAllView();

        return view;
    }

    @Override
    public void parseBundle() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // mCast stays null when there are no arguments, and updateAllView then skips every
            // update.
            mCast = bundle.getParcelable("BUNDLE_KEY_CAST_DATUM");
        }
    }

    // ========== >>>> Private Methods
    // ================================================================================

    private MergeAdapter createMergeAdapter(LayoutInflater inflater) {
        MergeAdapter mergeAdapter = new MergeAdapter();

        // Inflated without a parent, since the list supplies one when the row is shown.
        mCastMainVisualView = inflater.inflate(R.layout.view_cast_main_visual, null);
        mergeAdapter.addView(mCastMainVisualView);

        // The order of addView and addAdapter calls fixes the list order: visual, cast rows,
        // homepage, blog, stamp.
        mEasyAdapter = new EasyAdapter<>(getActivity(), StripeCardViewHolder.class);
        mergeAdapter.addAdapter(mEasyAdapter);

        // The same link layout is inflated separately for each of the three rows, each with its
        // own title.
        mHPButttonView = inflater.inflate(R.layout.view_external_link, null);
        TextView hpTextView = (TextView) mHPButttonView.findViewById(R.id.titleTextView);
        hpTextView.setText(getString(R.string.hp));
        mergeAdapter.addView(mHPButttonView);

        mBlogButttonView = inflater.inflate(R.layout.view_external_link, null);
        TextView blogTextView = (TextView) mBlogButttonView.findViewById(R.id.titleTextView);
        blogTextView.setText(getString(R.string.blog));
        mergeAdapter.addView(mBlogButttonView);

        mLineStampView = inflater.inflate(R.layout.view_external_link, null);
        TextView lineStampTextView = (TextView) mLineStampView.findViewById(R.id.titleTextView);
        lineStampTextView.setText(getString(R.string.line_stamp));
        mergeAdapter.addView(mLineStampView);

        return mergeAdapter;
    }

    private void updateAllView() {
        // Every update below depends on the Cast, so none runs without it.
        if (mCast != null) {
            updateCastMainVisualView();
            updateEasyAdapter();
            updateHPButtonView();
            updateBlogButtonView();
            updateLineStampView();
        }
    }

    private void updateCastMainVisualView() {
        try {
            ImageView thumbnailImageView = (ImageView) mCastMainVisualView.findViewById(R.id.thumbnailImageView);
            // Image loading goes through PicassoUtils into the main visual's thumbnail.
            PicassoUtils.load(getActivity(), mCast.castImageUrl, thumbnailImageView);
            TextView nameTextView = (TextView) mCastMainVisualView.findViewById(R.id.nameTextView);
            nameTextView.setText(StringUtils.defaultString(mCast.castName));
            TextView catchCopyTextView = (TextView) mCastMainVisualView.findViewById(R.id.catchCopyTextView);
            catchCopyTextView.setText(StringUtils.defaultString(mCast.castCatchcopy));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateEasyAdapter() {
        try {
            // Replaces the adapter's rows with the items built from the Cast.
            mEasyAdapter.setItems(mCast.toBaseAdapterItems());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateHPButtonView() {
        if (mCast != null) {
            final String castUrl = mCast.castHpUrl;
            // Null, empty or whitespace-only URLs count as blank; for example a URL of a single
            // space hides the row.
            if (StringUtils.isNotBlank(castUrl)) {
                mHPButttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is captured when the row is bound, so later changes to mCast do
                        // not affect this click.
                        IntentTransitionHandler.toBrowser(getActivity(), castUrl);
                    }
                });
                // Marking the row active shows it again if an earlier update hid it.
                mMergeAdapter.setActive(mHPButttonView, true);
            } else {
                mMergeAdapter.setActive(mHPButttonView, false);
            }
        }
    }

    private void updateBlogButtonView() {
        if (mCast != null) {
            final String castBlogUrl = mCast.castBlogUrl;
            // Same rule as the homepage row: a blank blog URL hides the row.
            if (StringUtils.isNotBlank(castBlogUrl)) {
                mBlogButttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentTransitionHandler.toBrowser(getActivity(), castBlogUrl);
                    }
                });
                mMergeAdapter.setActive(mBlogButttonView, true);
            } else {
                mMergeAdapter.setActive(mBlogButttonView, false);
            }
        }
    }

    private void updateLineStampView() {
        if (mCast != null) {
            final String lineStampId = mCast.lineStampId;
            // A blank stamp id hides the row; otherwise the click passes the id to the store
            // handler.
            if (StringUtils.isNotBlank(lineStampId)) {
                mLineStampView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentTransitionHandler.toLineStore(getActivity(), lineStampId);
                    }
                });
                mMergeAdapter.setActive(mLineStampView, true);
            } else {
                mMergeAdapter.setActive(mLineStampView, false);
            }
        }
    }

}
