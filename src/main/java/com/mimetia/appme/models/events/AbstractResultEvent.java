/*
 * Base for completion events that report only whether the operation failed; each subclass
 * constructor sets the flag.
 */
package com.mimetia.appme.models.events;

/**
 * イベント共通クラス
 */
public abstract class AbstractResultEvent {
    /** エラーか否か */
    protected boolean mIsError;

    public AbstractResultEvent(final boolean isError) {
        mIsError = isError;
    }

    /**
     * エラーか否か
     */
    public boolean isError() {
        return mIsError;
    }

}
