/*
 * The fragment keeps no result of its own: it is the listener for its own dialog's set button, and
 * screens that need the time subscribe to TimePickerDialogFragmentSetTimeEvent on the bus.
 */
package com.mimetia.appme.views.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.events.TimePickerDialogFragmentSetTimeEvent;

import java.util.Calendar;

/**
 * Time picker starting at the current time; the chosen time is posted on the bus.
 */
public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        // The clock style follows the device's 24-hour setting, while the hour passed in is always
        // HOUR_OF_DAY, 0 to 23, whichever style is shown.
        return new TimePickerDialog(getActivity(), this, now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        BusProvider.getInstance().post(new TimePickerDialogFragmentSetTimeEvent(hourOfDay, minute));
    }
}
