/*
 * Builds a spinner-style ProgressDialog whose title and message are read from the arguments Bundle
 * that newInstance fills. Keeping them in the arguments rather than in fields lets the fragment
 * rebuild the same dialog after the system recreates it.
 */
package com.mimetia.appme.common.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * An indeterminate progress dialog; the fragment manager finds it again by TAG.
 */
public class SupportProgressDialogFragment extends DialogFragment {
    public static final String TAG = "SupportProgressDialogFragment";

    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_MESSAGE = "bundle_key_message";

    /**
     * Cancelability is set on the fragment rather than on the dialog, so DialogFragment applies it
     * to the dialog it creates. A null title or message is stored in the Bundle as null and read
     * back as null.
     */
    public static SupportProgressDialogFragment newInstance(String title, String message, boolean cancelable) {
        SupportProgressDialogFragment fragment = new SupportProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putString(BUNDLE_KEY_MESSAGE, message);
        fragment.setArguments(bundle);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getArguments().getString(BUNDLE_KEY_TITLE));
        dialog.setMessage(getArguments().getString(BUNDLE_KEY_MESSAGE));
        // Indeterminate mode with the spinner style shows only the spinning indicator, never a
        // progress value.
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
