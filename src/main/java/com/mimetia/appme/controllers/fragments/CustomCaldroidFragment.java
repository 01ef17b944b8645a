/*
 * Caldroid calendar fragment that builds its date grids with CustomCaldroidGridAdapter and lets
 * callers push an event group into the shared extra-data map before redrawing. newInstance seeds
 * the arguments with a dialog title and the current month and year.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.mimetia.appme.R;
import com.mimetia.appme.models.entities.EventGroup;
import com.mimetia.appme.views.adapters.CustomCaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Calendar;

public class CustomCaldroidFragment extends CaldroidFragment {

    LinearLayout mCalendarTitleView;

    public static CustomCaldroidFragment newInstance() {
        CustomCaldroidFragment fragment = new CustomCaldroidFragment();
        Bundle bundle = CustomCaldroidFragment.getCaldroidFragmentBundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up after super.onActivityCreated, when the fragment's view already exists.
        mCalendarTitleView = (LinearLayout) getView().findViewById(R.id.calendar_title_view);

    }

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // extraData is passed to every grid adapter built here, which is how data put in by
        // refreshView(EventGroup) reaches the custom adapter.
        return new CustomCaldroidGridAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }

    public void refreshView(EventGroup eventGroup) {
        // The group is stored under this key before the redraw, so the grids drawn by
        // refreshView() are built with it available in the extra data.
        getExtraData().put("bundle_key_eventgroup", eventGroup);
        refreshView();
    }

    private static Bundle getCaldroidFragmentBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(CaldroidFragment.DIALOG_TITLE, "日付の選択");
        // Get today's month and year
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added; for example, March gives 2 and the bundle
        // stores 3.
        bundle.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        bundle.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        return bundle;
    }

}
