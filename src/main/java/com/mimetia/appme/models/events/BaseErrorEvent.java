/*
 * Base for events that carry an optional Exception: a null exception means success, and
 * getErrorMessage supplies the text to show for a failure.
 */
package com.mimetia.appme.models.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

/**
 * イベントのエラー共通処理クラス
 */
public class BaseErrorEvent {

    @Nullable
    protected final Exception mException;

    public BaseErrorEvent(@Nullable final Exception exception) {
        mException = exception;
    }

    /**
     * 例外チェック
     *
     * @return 例外発生しているか
     */
    public boolean hasError() {
        return mException != null;
    }

    /**
     * エラーメッセージ取得
     *
     * @return エラーメッセージ
     */
    @NonNull
    public String getErrorMessage() {
        // Falls back to the localized task_failure string when there is no exception or it has no
        // message, so the result is never null.
        return mException != null && mException.getMessage() != null
                ? mException.getMessage()
                : AppMeApplication.getStaticApplicationContext().getString(R.string.task_failure);
    }
}
