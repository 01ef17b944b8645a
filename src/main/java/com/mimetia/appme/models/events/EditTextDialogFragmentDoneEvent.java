/*
 * Reports a finished text-entry dialog: the request id lets a listener tell which dialog sent it,
 * and the body text holds what was entered.
 */
package com.mimetia.appme.models.events;

public class EditTextDialogFragmentDoneEvent {
    private int mRequestId;
    private String mBodyText;

    public EditTextDialogFragmentDoneEvent(final int requestId, final String bodyText) {
        mRequestId = requestId;
        mBodyText = bodyText;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public String getBodyText() {
        return mBodyText;
    }
}
