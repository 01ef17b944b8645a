/*
 * Network variant of BaseErrorEvent that takes the message to show from the cause of the stored
 * exception rather than from the exception itself.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.exceptions.ErrorJsonException;

/**
 * ネットワーク関連イベントの共通処理クラス
 */
public class BaseNetworkEvent extends BaseErrorEvent {

    public BaseNetworkEvent(@Nullable final Exception exception) {
        super(exception);
    }

    @Override
    @NonNull
    public String getErrorMessage() {
        final Throwable exception = mException.getCause();
        final String errorMessage;

        // A cause that is an ErrorJsonException supplies its own message; any other cause, null
        // included, gives the localized connection_failure string.
        if (exception instanceof ErrorJsonException) {
            final ErrorJsonException errorJsonException = (ErrorJsonException) exception;
            errorMessage = errorJsonException.getErrorMessage();
        } else {
            errorMessage = AppMeApplication.getStaticApplicationContext().getString(R.string.connection_failure);
        }
        return errorMessage;
    }
}
