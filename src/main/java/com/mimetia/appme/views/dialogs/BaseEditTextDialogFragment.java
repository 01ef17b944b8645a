package com.mimetia.appme.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.mimetia.appme.R;

/**
 * An AlertDialog holding one EditText (mEditText); the subclass sets title, message, buttons and
 * input type.
 */
public class BaseEditTextDialogFragment extends BaseDialogFragment {

    protected EditText mEditText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mEditText = new EditText(getActivity());
        mEditText.setId(R.id.editText);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        dialog.setView(mEditText, padding, 0, padding, 0);
        return dialog;
    }
}
