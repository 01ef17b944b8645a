/*
 * Asks the user for one line of text in an AlertDialog built by the parent class and posts the
 * entry to the shared bus as an EditTextDialogFragmentDoneEvent tagged with the request id.
 * newInstance stores the request id, title, message and an input type in the arguments.
 * parseBundle reads them back before onCreateDialog applies the title, message, buttons and input
 * type to the inherited edit text. Listeners compare the event's request id to tell which prompt
 * answered.
 */
package com.mimetia.appme.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;

import org.apache.commons.lang3.StringUtils;

public class EditTextDialogFragment extends BaseEditTextDialogFragment {

    public static final String BUNDLE_KEY_INPUT_TYPE = "bundle_key_input_type";

    private int mInputType;

    public static EditTextDialogFragment newInstance(int requestId, String title, String message, int inputType) {
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        Bundle bundle = createBundle(requestId, title, message);
        bundle.putInt(BUNDLE_KEY_INPUT_TYPE, inputType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);

        dialog.setTitle(StringUtils.defaultString(mTitle));
        dialog.setMessage(StringUtils.defaultString(mMessage));
        // Only the positive button posts an event; cancel posts nothing, so a listener waiting on
        // a request id gets no reply when the user backs out.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String bodyText = mEditText.getText().toString();
                BusProvider.getInstance().post(new EditTextDialogFragmentDoneEvent(mRequestId, bodyText));
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * nothing happen
                 */
            }
        });

        /**
         * setup edittext
         */
        setupEditText();
        return dialog;
    }

    @Override
    public void parseBundle() {
        super.parseBundle();
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without the key this stays 0.
            mInputType = bundle.getInt(BUNDLE_KEY_INPUT_TYPE);
        }
    }

    private void setupEditText() {
        mEditText.setInputType(mInputType);
    }
}
