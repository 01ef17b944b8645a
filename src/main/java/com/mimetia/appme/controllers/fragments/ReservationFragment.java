/*
 * Runs a reservation form of seven input rows, or, when a saved external reserve URL is present, a
 * WebView that loads that URL instead. The form's values live in ReservationModel: onPause copies
 * the rows into a Reserve on the model, and onResume writes the model's Reserve back into the
 * rows, so input survives leaving the screen, for example to pick a cast. ReservationInfoModel is
 * fetched on each onCreateView, and its result supplies the footer note and decides whether the
 * cast row is shown. Date, time and cast rows open pickers whose results return through a listener
 * or Otto events. Submit validates, asks the model to make the reservation and reports the outcome
 * in a toast.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.ReservationInfoModel;
import com.mimetia.appme.models.ReservationModel;
import com.mimetia.appme.models.entities.Reserve;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.CastFragmentDoneChoosingCastEvent;
import com.mimetia.appme.models.events.FinishedFetchReserveInfoEvent;
import com.mimetia.appme.models.events.ReservationModelFinishedMakeReservationEvent;
import com.mimetia.appme.models.events.TimePickerDialogFragmentSetTimeEvent;
import com.mimetia.appme.models.json.ReserveJson;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.dialogs.TimePickerDialogFragment;
import com.mimetia.appme.views.widgets.ReservationItemView;
import com.roomorama.caldroid.CaldroidListener;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ReservationFragment extends BaseFragment {

	// Model.
    ReservationModel mReservationModel;
    /**
     * Supplies the reserve JSON whose castFlg and reserve note shape the form.
     */
    ReservationInfoModel mReservationInfoModel;

    // Views.
    ReservationItemView mNameReservationItemView;
    ReservationItemView mPeopleReservationItemView;
    ReservationItemView mDateReservationItemView;
    ReservationItemView mTimeReservationItemView;
    ReservationItemView mPhoneReservationItemView;
    /**
     * Shown only when castFlg is 1; its text comes from the model's chosen cast name or a
     * CastFragmentDoneChoosingCastEvent, never from the Reserve built from the rows.
     */
    ReservationItemView mChosenCastReservationItemView;
    ReservationItemView mNoteReservationItemView;
    Button mSubmitButton;
    /**
     * Filled with the reserve note once the reserve info fetch finishes.
     */
    TextView mFooterTextView;

    /**
     * Holds the form; visible only when strExternalReserveUrl is null.
     */
    ScrollView scrMain;
    /**
     * Visible and loaded only when strExternalReserveUrl is non-null.
     */
    WebView webMain;

    /**
     * Read from SettingPrefs at the start of each onCreateView, before setupViews and
     * setupActions, which both branch on whether it is null.
     */
    String strExternalReserveUrl;

    // Lifecycle callbacks.

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assign models.
        mReservationInfoModel = ModelLocator.getInstance().getReservationInfoModel();
        mReservationModel = ModelLocator.getInstance().getReservationModel();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        strExternalReserveUrl = SettingPrefs.getLatestAppExternalReserveUrl();

        // Inflate the view.
        final View rootView = inflater.inflate(R.layout.fragment_reservation, container, false);

        // Setup header view.
        super.setupHeaderView(rootView, false);
        setHeaderViewTitle(MenuResolver.MenuType.RESERVE);

        // Setup views.
        assignViews(rootView);
        // assignViews has to run first, since setupViews and setupActions call methods on the
        // fields it fills.
        setupViews();

        // Setup actions.
        setupActions();

        // Reserve info request.
        mReservationInfoModel.fetch();

        return rootView;
    }

    @Override
    public void onResume() {
        // After super, the rows are refilled from the model's Reserve, including the values saved
        // in onPause when the screen was last left.
        super.onResume();

        // Update reservation views.
        updateReservationViews();
    }

    @Override
    public void onPause() {
        // Saves the rows to the model on every pause so onResume can restore them; the chosen cast
        // is not part of this Reserve.
        super.onPause();

        // Set reserve to model.
        mReservationModel.setReserve(createReserveByReservationItemViews());
    }

    // Subscribe event callbacks.

    @Subscribe
    public void onFinishedFetchReserveInfoEvent(final FinishedFetchReserveInfoEvent event) {
        final ReserveJson json = mReservationInfoModel.getReserveJson();
        // Both the JSON and reserveInfoExists must hold, otherwise the footer and cast row stay
        // unchanged; defaultString turns a null note into an empty footer.
        if (json != null && mReservationInfoModel.reserveInfoExists()) {
            mFooterTextView.setText(StringUtils.defaultString(json.reserve.data.reserveNote));
            // Re-run so the cast row's visibility follows the castFlg just fetched.
            updateReservationViews();
        }
    }

    @Subscribe
    public void onReservationModelFinishedMakeReservation(
            final ReservationModelFinishedMakeReservationEvent event) {
        // Closes the dialog opened in reserve(), on success and failure alike.
        super.dismissProgressDialogFragment();

        if (!event.isError()) {
            ToastUtils.displayShortToast(R.string.complete_reservation_message);

            // After success the rows are redrawn from the model's Reserve.
            updateReservationViews();
        } else {
            // On failure the rows keep what the user typed.
            ToastUtils.displayConnctionFailure();
        }
    }

    @Subscribe
    public void onTimePickerDialogFragmentSetTime(final TimePickerDialogFragmentSetTimeEvent event) {
        try {
            // Pads both fields to two digits, so hour 9 and minute 5 become "09:05"; any exception
            // from the event or the row is only logged.
            mTimeReservationItemView.setBody(String.format(Locale.getDefault(),
                                                           "%02d:%02d", event.getHourOfDay(),
                                                           event.getMinute()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onCastFragmentDoneChoosingCast(final CastFragmentDoneChoosingCastEvent event) {
        // A null name becomes an empty string through defaultString, clearing the row.
        final String castName = event.getCastName();

        mChosenCastReservationItemView.setBody(StringUtils.defaultString(castName));
    }

    // Assignment.

    private void assignViews(final View view) {
        mNameReservationItemView = (ReservationItemView) view
                .findViewById(R.id.nameReservationItemView);
        mPeopleReservationItemView = (ReservationItemView) view
                .findViewById(R.id.peopleReservationItemView);
        mDateReservationItemView = (ReservationItemView) view
                .findViewById(R.id.dateReservationItemView);
        mTimeReservationItemView = (ReservationItemView) view
                .findViewById(R.id.timeReservationItemView);
        mPhoneReservationItemView = (ReservationItemView) view
                .findViewById(R.id.phoneReservationItemView);
        mChosenCastReservationItemView = (ReservationItemView) view
                .findViewById(R.id.chosenCastReservationItemView);
        mNoteReservationItemView = (ReservationItemView) view
                .findViewById(R.id.noteReservationItemView);
        mSubmitButton = (Button) view.findViewById(R.id.submitButton);
        mFooterTextView = (TextView) view.findViewById(R.id.footerTextView);

        scrMain=(ScrollView) view.findViewById(R.id.id_scr_main);
        webMain=(WebView) view.findViewById(R.id.id_web_main);
    }

    private void setupViews() {
        // The input type given to each row pairs with setupActions: the date, time and chosen-cast
        // rows get touch listeners that open their pickers.
        mNameReservationItemView.setup("お名前", "名前",
                                       ReservationItemView.ReservationInputType.ReservationInputTypeSingleLine);
        mPeopleReservationItemView.setup("人数", "3",
                                         ReservationItemView.ReservationInputType.ReservationInputTypeNumber);
        mDateReservationItemView.setup("日にち", "2014/11/10",
                                       ReservationItemView.ReservationInputType.ReservationInputTypeDateDialog);
        mTimeReservationItemView.setup("時間", "18:00",
                                       ReservationItemView.ReservationInputType.ReservationInputTypeTimeDialog);
        mPhoneReservationItemView.setup("電話番号", "000-000-0000",
                                        ReservationItemView.ReservationInputType.ReservationInputTypePhone);
        mChosenCastReservationItemView.setup("ご指名", "",
                                             ReservationItemView.ReservationInputType.ReservationInputTypeChosenCast);
        mNoteReservationItemView.setup("備考", "備考",
                                       ReservationItemView.ReservationInputType.ReservationInputTypeMultiLine);

        // INVISIBLE rather than GONE, so the hidden view still takes its layout space; exactly one
        // of the two is visible.
        scrMain.setVisibility(strExternalReserveUrl==null?View.VISIBLE:View.INVISIBLE);
        webMain.setVisibility(strExternalReserveUrl!=null?View.VISIBLE:View.INVISIBLE);
    }

    private void updateReservationViews() {
        // getReserve must return a Reserve here, since each of its fields is read directly.
        final Reserve reserve = mReservationModel.getReserve();

        mNameReservationItemView.setBody(reserve.reserveName);
        // peopleNum is an int, so 3 becomes the text "3"; createReserveByReservationItemViews
        // later passes that text back into a Reserve.
        mPeopleReservationItemView.setBody(Integer.toString(reserve.peopleNum));
        mDateReservationItemView.setBody(reserve.reserveDate);
        mTimeReservationItemView.setBody(reserve.reserveTime);
        mPhoneReservationItemView.setBody(reserve.contactTel);
        mNoteReservationItemView.setBody(reserve.reserveNote);

        final ReserveJson rj = mReservationInfoModel.getReserveJson();
        // rj is null until the reserve info fetch has finished, so the cast row stays GONE until
        // then and afterwards appears only for castFlg 1.
        if (rj != null && rj.reserve.castFlg == 1) {
            final String choosedCastName = mReservationModel.getChoosedCastName();
            mChosenCastReservationItemView.setBody(choosedCastName);
            mChosenCastReservationItemView.setVisibility(View.VISIBLE);
        } else {
            mChosenCastReservationItemView.setVisibility(View.GONE);
        }
    }

    // Actions.

    private void setupActions() {
        mDateReservationItemView.setOnEditTextTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP, so one tap opens one picker instead of one per DOWN or
                // MOVE event; returning false leaves the event unconsumed for the edit text.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showCustomCaldroidFragment();
                }
                return false;
            }
        });
        mTimeReservationItemView.setOnEditTextTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showTimePickerFragment();
                }
                return false;
            }
        });
        mChosenCastReservationItemView.setOnEditTextTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The chosen cast comes back through CastFragmentDoneChoosingCastEvent;
                    // leaving for the other activity triggers onPause, which saves the typed rows
                    // first.
                    ActivityTransitionHandler.transitToCastChoosingActivity(getActivity(), null);
                }
                return false;
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reserve();
            }
        });

        if( strExternalReserveUrl != null ) {
            // JavaScript is enabled before loadUrl so the external page's scripts run when it
            // loads.
            webMain.getSettings().setJavaScriptEnabled( true );
            webMain.loadUrl( strExternalReserveUrl );
        }
    }

    private void showCustomCaldroidFragment() {
        final CustomCaldroidFragment customCaldroidFragment = CustomCaldroidFragment.newInstance();
        // Uses the activity's support fragment manager, while the time picker uses this fragment's
        // getFragmentManager.
        customCaldroidFragment
                .show(getActivity().getSupportFragmentManager(), null);
        // Attaching the listener after show is enough, because onSelectDate fires only on a later
        // user tap.
        customCaldroidFragment.setCaldroidListener(new CaldroidListener() {

            @Override
            public void onSelectDate(final Date date, final View view) {
                // Formats as yyyy/MM/dd, the same shape as the date row's sample text; a null
                // result becomes an empty string, and the calendar closes once a date is picked.
                final String dateString = StringUtils.defaultString(DateUtilsEx.toFormattedString(date, "yyyy/MM/dd"));
                mDateReservationItemView.setBody(dateString);

                customCaldroidFragment.dismiss();
            }
        });
    }

    private void showTimePickerFragment() {
        final TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
        // No callback is set here; the picked time returns through
        // TimePickerDialogFragmentSetTimeEvent to onTimePickerDialogFragmentSetTime.
        timePickerDialogFragment.show(getFragmentManager(), null);
    }

    private void reserve() {
        final Reserve reserve = createReserveByReservationItemViews();
        // requestMakeReservation takes no argument, so the validated Reserve is stored on the
        // model first; an invalid one is neither stored nor sent, only reported by a toast.
        if (reserve.validate()) {
            mReservationModel.setReserve(reserve);
            super.showProgressDialogFragment();
            mReservationModel.requestMakeReservation();
        } else {
            ToastUtils.displayShortToast(R.string.error_validation);
        }
    }

    private Reserve createReserveByReservationItemViews() {
        // Passes six row texts in this order: name, people, date, time, phone, note; the cast row
        // is left out, and the people count goes in as text.
        return new Reserve(mNameReservationItemView.getBody(),
                           mPeopleReservationItemView.getBody(), mDateReservationItemView.getBody(),
                           mTimeReservationItemView.getBody(), mPhoneReservationItemView.getBody(),
                           mNoteReservationItemView.getBody());
    }

}
