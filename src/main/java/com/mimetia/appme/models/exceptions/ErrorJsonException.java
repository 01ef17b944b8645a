/*
 * Wraps a RetrofitError in an unchecked exception together with an optional parsed error body, and
 * turns that body into a message for the user. When no REST error was parsed, the message falls
 * back to the localized connection-failure string.
 */
package com.mimetia.appme.models.exceptions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;
import com.mimetia.appme.models.json.ErrorJson;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

/**
 * エラーJSONを含んだ例外クラス
 */
public class ErrorJsonException extends RuntimeException {

  @Nullable
  private final ErrorJson mErrorJson;

  public ErrorJsonException(RetrofitError retrofitError, @Nullable ErrorJson errorJson) {
    super(retrofitError);
    this.mErrorJson = errorJson;
  }

  @NonNull
  public String getErrorMessage() {
    // A null body or a null rest error both give the connection_failure resource. A rest error
    // whose message is null gives "" through defaultString, so the result is never null.
    return (mErrorJson == null || mErrorJson.getRestError() == null)
        ? AppMeApplication.getStaticApplicationContext().getString(R.string.connection_failure)
        : StringUtils.defaultString(mErrorJson.getRestError().getMessage());
  }

}
