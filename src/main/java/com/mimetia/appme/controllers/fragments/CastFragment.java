/*
 * Shows the shared cast model's casts in a list that works in one of two modes. In browsing mode,
 * tapping a row opens that cast's detail screen. In choosable mode, it picks casts into the
 * reservation model. On activity creation it renders cached data or a progress indicator, then
 * always asks the cast model to refetch. The fetch-finished bus event later shows either the empty
 * state or the refreshed rows. In choosable mode, row taps toggle a cast by title, and a header
 * button opens a free-text dialog whose done event adds the typed name. After each change, the
 * check marks are recomputed from the reservation model and a CastFragmentDoneChoosingCastEvent
 * carrying the name is posted.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.InputTypeUtils;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.models.CastModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.ReservationModel;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.CastGroup;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.CastFragmentDoneChoosingCastEvent;
import com.mimetia.appme.models.events.CastModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.CastViewHolder;
import com.mimetia.appme.views.dialogs.EditTextDialogFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.EasyAdapter;

// キャスト一覧
public class CastFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = CastFragment.class.getSimpleName();

    /**
     * parseBundle copies this argument into mIsChoosable. When there are no arguments, the flag
     * keeps its default of false (browsing mode).
     */
    public static final String BUNDLE_KEY_CHOOSABLE = "bundle_key_choosable";

    ListView mListView;

    private CastModel mCastModel;

    private ReservationModel mReservationModel;

    private EasyAdapter<BaseAdapterItem> mEasyAdapter;

    /**
     * These are the rows currently held by the adapter. updateBaseAdapterItemsByChoosedCasts
     * changes their checked state in place, so calling notifyDataSetChanged is enough and the list
     * is not rebuilt.
     */
    private List<BaseAdapterItem> mBaseAdapterItems;

    private boolean mIsChoosable;

    /**
     * A string resource id reused as the dialog request id. onEditTextDialogFragmentDone compares
     * it with each event so that done events from other dialogs on the bus are ignored.
     */
    private static final int EDIT_TEXT_DIALOG_REQUEST_ID = R.string.cast;

    public static CastFragment newInstance(boolean isChoosable) {
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_CHOOSABLE, isChoosable);
        CastFragment fragment = new CastFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCastModel = ModelLocator.getInstance().getCastModel();
        mReservationModel = ModelLocator.getInstance().getReservationModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        initHeaderView(rootView);
        assignViews(rootView);
        setDefaults();
        return rootView;
    }

    @Override
    public void parseBundle() {
        super.parseBundle();
        Bundle args = getArguments();
        if(args != null){
            mIsChoosable = args.getBoolean(BUNDLE_KEY_CHOOSABLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no data yet, the progress view is shown; otherwise cached casts are drawn at once.
        // Either way a refetch is requested, and onCastModelFinishedRequestFetchAll redraws when
        // it completes.
        if(mCastModel.isEmpty()) {
            mProgressSwitcher.showProgress();
        } else {
            updateAllViews();
        }
        mCastModel.requestFetchAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A NullPointerException on the way (for example, no cast group yet) is printed, and the
        // tap then does nothing.
        try {
            if(mIsChoosable) {
                onItemClickWhenChoosable(position);
            } else {
                // The tapped position is used directly as an index into the cast group, so the
                // adapter rows are expected to follow the group's order.
                Cast cast = mCastModel.getCastGroup().getCastDatumAtIndex(position);
                FragmentTransitionHandler.transitToCastDetailFragment(getFragmentManager(), cast);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Otto Subscribe
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onCastModelFinishedRequestFetchAll(CastModelFinishedRequestFetchAllEvent event) {
        // Once fetching ends, an empty model replaces the progress view with the empty state
        // instead of the list.
        if(mCastModel.isEmpty()) {
            mProgressSwitcher.showEmpty();
        } else {
            updateAllViews();
        }
    }

    @Subscribe
    public void onEditTextDialogFragmentDone(EditTextDialogFragmentDoneEvent event) {
        // Only dialogs opened with this fragment's request id are handled. A null, empty or
        // whitespace-only name is dropped because StringUtils.isBlank is true for all three.
        if(EDIT_TEXT_DIALOG_REQUEST_ID == event.getRequestId()) {
            String castName = event.getBodyText();
            if(!StringUtils.isBlank(castName)) {
                mReservationModel.addCast(castName);
                updateBaseAdapterItemsByChoosedCasts();
                // The name is posted exactly as typed, after the check marks have been refreshed.
                postEvent(event.getBodyText());
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  View Operations
    ///////////////////////////////////////////////////////////////////////////

    private void assignViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listView);
        // Handing the progress container to the base class lets mProgressSwitcher switch between
        // the progress, empty and content states.
        super.setContentViewForProgressSwitcher(rootView.findViewById(R.id.progressContainer));
    }

    private void setDefaults() {
        ViewUtils.setBackgroundResourceAndKeepPadding(mListView, R.drawable.background_common_cell_base_color_all_rounded);
        // The adapter starts with no rows; updateEasyAdapter fills it once the model has data.
        mEasyAdapter = new EasyAdapter<>(getActivity(), CastViewHolder.class);
        mListView.setAdapter(mEasyAdapter);
    }

    public void initHeaderView(View rootView) {
        // mIsChoosable must already be set here, because this is called from onCreateView. In
        // choosable mode, the back button finishes the host activity and the right header item
        // opens the free-input dialog.
        if(mIsChoosable) {
            super.setupHeaderView(rootView, true);
            super.enableHeaderViewBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            mHeaderView.setRightItemTitle(getString(R.string.free_input));
            mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance(EDIT_TEXT_DIALOG_REQUEST_ID,
                            getString(R.string.free_input),
                            getString(R.string.please_input_chosen_cast),
                            InputTypeUtils.getSingleLineTextInputType());
                    // The dialog's result comes back as an EditTextDialogFragmentDoneEvent on the
                    // bus, matched by request id, not through a callback.
                    dialogFragment.show(getActivity().getSupportFragmentManager(), null);
                }
            });
        } else {
            super.setupHeaderView(rootView, false);
        }
        setHeaderViewTitle(MenuResolver.MenuType.CAST);
    }

    /**
     * Order matters: the rows are rebuilt first, then check marks are applied to the new row
     * objects, and only then is the content shown.
     */
    private void updateAllViews() {
        updateEasyAdapter();
        updateBaseAdapterItemsByChoosedCasts();
        mProgressSwitcher.showContent();
    }

    private void updateEasyAdapter() {
        try {
            CastGroup castGroup = mCastModel.getCastGroup();
            mBaseAdapterItems = BaseAdapterItemConverter.toCastBaseAdapterItems(castGroup, mIsChoosable);
            mEasyAdapter.setItems(mBaseAdapterItems);
            // The click listener is attached only after rows exist, so this fragment reacts to no
            // taps until the first load.
            mListView.setOnItemClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Otto Post
    ///////////////////////////////////////////////////////////////////////////

    private void onItemClickWhenChoosable(int position) {
        BaseAdapterItem adapterItem = ListUtilsEx.get(mBaseAdapterItems, position);
        // A null row is ignored, so nothing is changed or posted.
        if(adapterItem != null) {
            // Toggle by title: an unchecked row adds its cast and a checked row removes it. The
            // marks are then recomputed from the model rather than flipped locally.
            if(!adapterItem.isChecked()) {
                mReservationModel.addCast(adapterItem.getTitle());
            } else {
                mReservationModel.removeCast(adapterItem.getTitle());
            }
            updateBaseAdapterItemsByChoosedCasts();
            postEvent(adapterItem.getTitle());
        }
    }

    private void postEvent(String castName) {
        BusProvider.getInstance().post(new CastFragmentDoneChoosingCastEvent(castName));
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Internal
    ///////////////////////////////////////////////////////////////////////////

    private void updateBaseAdapterItemsByChoosedCasts() {
        // Does nothing in browsing mode or when there are no rows. Each row is checked exactly
        // when the reservation model holds a cast with the same name, so a typed name that matches
        // a listed cast also checks that row.
        if(mIsChoosable && !CollectionUtils.isEmpty(mBaseAdapterItems)) {
            for(BaseAdapterItem item : mBaseAdapterItems) {
                boolean hasSame = mReservationModel.hasSameCastName(item.getTitle());
                item.setChecked(hasSame);
            }
            mEasyAdapter.notifyDataSetChanged();
        }
    }
}
