package com.mimetia.appme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mimetia.appme.models.db.DataBaseHelper;

import java.io.IOException;

/**
 * Application: sets up the database before anything reads it, and tells whether one of the app's
 * activities is on screen.
 */
public class AppMeApplication extends Application {
    private static final String TAG = "AppMeApplication";

    private static AppMeApplication sInstance;

    /**
     * Activities of this app that are resumed right now (0 or 1 in practice).
     */
    private int mResumedActivityCount = 0;

    public static Context getStaticApplicationContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: DataBaseHelper reads the context through getStaticApplicationContext.
        sInstance = this;

        registerActivityLifecycleCallbacks(new ForegroundCallbacks());

        // Copies app-me.db from the assets on first start, then applies db.json.
        DataBaseHelper.initialize(this);
        try {
            DataBaseHelper.getInstance().createEmptyDataBase();
        } catch (IOException e) {
            Log.e(TAG, "createEmptyDataBase", e);
        }
    }

    /**
     * True while one of the app's activities is resumed.
     */
    public boolean isForeground() {
        return 0 < mResumedActivityCount;
    }

    private class ForegroundCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            mResumedActivityCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Never below zero, even for an activity resumed before the callbacks were set.
            mResumedActivityCount = Math.max(0, mResumedActivityCount - 1);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
