/*
 * Lets the user pick a month and a day with two NumberPickers in an AlertDialog and posts the
 * choice to the shared bus. Month labels come from BirthDayUtils.getMonths and day labels from
 * getDaysByMonth for the selected month, so changing the month rebuilds the day picker. Every
 * change also refreshes the dialog title. Picker values are 0-based indexes, and the done button
 * adds one to each before wrapping them in a BirthDay along with the fragment's tag.
 */
package com.mimetia.appme.views.dialogs.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;

import java.util.List;

public class BirthDayPickerDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener {
    public static final String TAG = "BirthDayPickerDialogFragment";

    NumberPicker numberPicker1;
    NumberPicker numberPicker2;

    public static BirthDayPickerDialogFragment newInstance() {
        return new BirthDayPickerDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_string_picker, null, false);

        numberPicker1 = (NumberPicker) view.findViewById(R.id.number_picker1);
        setNumberPicker(numberPicker1, BirthDayUtils.getMonths());

        numberPicker2 = (NumberPicker) view.findViewById(R.id.number_picker2);
        // The month picker starts at index 0, so the day list starts with the 31 days of month 1.
        setNumberPicker(numberPicker2, BirthDayUtils.getDaysByMonth(1));

        numberPicker1.setOnValueChangedListener(this);
        numberPicker2.setOnValueChangedListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(BirthDayUtils.toString(numberPicker1.getValue(), numberPicker2.getValue()));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BirthDayPickerDialogFragmentDoneEvent event = new BirthDayPickerDialogFragmentDoneEvent(
                        BirthDayPickerDialogFragment.this.getTag(),
                        new BirthDay(numberPicker1.getValue() + 1, numberPicker2.getValue() + 1));
                BusProvider.getInstance().post(event);
            }
        });
        builder.setView(view);
        return builder.create();
    }

    private static void setNumberPicker(NumberPicker picker, List<String> list) {
        // Displayed values are cleared before the new maximum is set, so the old label array is
        // never paired with a longer range, such as when switching from February's 29 labels to 31
        // days. Setting the maximum also moves a selected day past the new end back to the last
        // day.
        picker.setMinValue(0);
        picker.setDisplayedValues(null);
        picker.setMaxValue(list.size() - 1);
        picker.setDisplayedValues(list.toArray(new String[0]));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        /**
         * Check which of the picker it is.
         */
        if (picker == numberPicker1) {
            setNumberPicker(numberPicker2, BirthDayUtils.getDaysByMonth(newVal + 1));
        }

        getDialog().setTitle(BirthDayUtils.toString(numberPicker1.getValue(), numberPicker2.getValue()));
    }
}
