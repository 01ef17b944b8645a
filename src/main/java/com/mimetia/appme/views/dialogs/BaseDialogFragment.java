/*
 * Carries a request id, title and message from fragment arguments into fields. A subclass factory
 * builds the arguments with createBundle, and onCreate calls parseBundle to read them back under
 * the same keys. Because parseBundle can be overridden, a subclass override also runs from
 * onCreate.
 */
package com.mimetia.appme.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mimetia.appme.common.BundleParserImpl;

public class BaseDialogFragment extends DialogFragment implements BundleParserImpl {
    public static final String BUNDLE_KEY_REQUEST_ID = "bundle_key_request_id";
    public static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    public static final String BUNDLE_KEY_MESSAGE = "bundle_key_message";

    /**
     * Stays 0 when the arguments lack the key, while title and message stay null.
     */
    protected int mRequestId;
    protected String mTitle;
    protected String mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseBundle();
    }

    @Override
    public void parseBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mRequestId = bundle.getInt(BUNDLE_KEY_REQUEST_ID);
            mTitle = bundle.getString(BUNDLE_KEY_TITLE);
            mMessage = bundle.getString(BUNDLE_KEY_MESSAGE);
        }
    }

    protected static Bundle createBundle(int requestId, String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_REQUEST_ID, requestId);
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putString(BUNDLE_KEY_MESSAGE, message);
        return bundle;
    }
}
