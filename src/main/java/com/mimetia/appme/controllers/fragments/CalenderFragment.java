/*
 * Shows a month calendar of events. onCreateView inflates the layout, sets the header title and a
 * right-hand item that jumps to today, embeds a CustomCaldroidFragment as a child fragment and
 * registers the progress container with the base class. onActivityCreated asks the calendar model
 * to fetch all events and shows progress; the finished-fetch event delivered over the bus then
 * passes the model's event group to the calendar and shows the content. Tapping a date that has an
 * event opens an alert titled with the date and showing that event's day title.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.models.CalenderModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.Event;
import com.mimetia.appme.models.entities.EventGroup;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.CalenderModelFinishedFetchAllEvent;
import com.roomorama.caldroid.CaldroidListener;
import com.squareup.otto.Subscribe;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class CalenderFragment extends BaseFragment {

    // ================================================================================
    // Properties
    // ================================================================================

    CalenderModel mCalenderModel;

    /**
     * Assigned in initCaldroidFragment during onCreateView and used by the header item and the
     * fetch handler.
     */
    CustomCaldroidFragment caldroidFragment;

    // ================================================================================
    // Methods
    // ========== >>>> Override Methods
    // ================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Events are read from this model after the fetch-finished event arrives.
        mCalenderModel = ModelLocator.getInstance().getCalenderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for its bus registration; its null return value is ignored.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_calender, container, false);
        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.CALENDAR);
        // Assumes the calendar layout contains R.id.headerView, since mHeaderView is used without
        // a null check.
        mHeaderView.setRightItemTitle(getString(R.string.today));
        mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caldroidFragment.moveToDate(new Date());
            }
        });
        // Must come before setCaldroidListener, which needs caldroidFragment assigned.
        initCaldroidFragment();
        caldroidFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {

                try {
                    // Any exception in this chain, including a null model result before the fetch
                    // finishes, is caught below and the tap is ignored.
                    Event event = mCalenderModel.getEventJson().eventGroup.getFirstEventWithDate(date);
                    // Dates without an event show nothing.
                    if (event != null) {
                        // Title is year, month and day, zero-padded and slash-separated.
                        String nowDateString = DateUtilsEx.toFormattedString(date, "yyyy/MM/dd");
                        DialogUtils.showSimpleAlert(CalenderFragment.this.getActivity(), StringUtils.defaultString(nowDateString), StringUtils.defaultString(event.dayTitle));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Registered before returning so the base onActivityCreated builds the switcher around
        // this container.
        super.setContentViewForProgressSwitcher(view.findViewById(R.id.progressContainer));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // super has already built mProgressSwitcher; the result arrives later through the bus, and
        // progress stays visible until then.
        mCalenderModel.requestFetchAll();
        mProgressSwitcher.showProgress();
    }

    // ================================================================================
    // Methods
    // ========== >>>> Events Methods
    // ================================================================================

    @Subscribe
    public void onCalenderModelFinishedFetchAll(CalenderModelFinishedFetchAllEvent event) {
        // Delivered only while the fragment is registered on the bus, between onCreateView and
        // onDestroyView.
        updateAllViews();
    }

    // ================================================================================
    // Internal Methods
    // ========== >>>> Private Methods
    // ================================================================================

    private void initCaldroidFragment() {

        caldroidFragment = CustomCaldroidFragment.newInstance();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, caldroidFragment);
        // The commit is asynchronous, so the child calendar is attached after this method returns.
        transaction.commit();
    }

    private void updateAllViews() {
        // The refresh is synchronous, so progress is shown only while it runs, then the content
        // returns.
        mProgressSwitcher.showProgress();
        updateCustomCaldroidFragment();
        mProgressSwitcher.showContent();
    }

    // ================================================================================
    // Internal Methods
    // ========== >>>> Public Methods
    // ================================================================================

    public void updateCustomCaldroidFragment() {
        // A failed lookup or refresh is printed and leaves the calendar unchanged.
        try {
            EventGroup eventGroup = mCalenderModel.getEventJson().eventGroup;
            caldroidFragment.refreshView(eventGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
