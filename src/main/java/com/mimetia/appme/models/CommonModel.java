/*
 * Keeps the app configuration in sync: it fetches it from the API, saves it, then reloads it from
 * the database so that a failed fetch falls back to data stored earlier. The completion event's
 * error flag is set only when the loaded configuration is missing or has no menus. It also
 * compares the running version name with the latest version stored in settings.
 */
package com.mimetia.appme.models;

import android.support.annotation.NonNull;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.ApplicationUtils;
import com.mimetia.appme.models.apis.AppApi;
import com.mimetia.appme.models.db.AppDao;
import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.events.CommonModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CommonModel {
    private static final String TAG = "CommonModel";

    /**
     * Null until the first fetch chain completes, and null again if the load fails; wait for the
     * completion event before calling getApp().
     */
    private App mApp;

    @NonNull
    public App getApp() {
        return mApp;
    }

    @SuppressWarnings({"ThrowableResultOfMethodCallIgnored", "UnnecessaryLocalVariable"})
    public void requestFetchAll() {
        AppApi.getFetchAllTask().continueWithTask(new Continuation<App, Task<Void>>() {
            @Override
            public Task<Void> then(Task<App> task) throws Exception {
                // エラーはいったん無視する（エラー時はDBから持ってくる）
                App app = (task.isFaulted()) ? null : task.getResult();
                // A fetch fault becomes a null App here instead of a faulted task, so the chain
                // always goes on to the load step.
                return AppDao.getSaveTask(app);
            }
        }).continueWithTask(new Continuation<Void, Task<App>>() {
            @Override
            public Task<App> then(Task<Void> task) throws Exception {
                return AppDao.getLoadTask();
            }
        }).continueWith(new Continuation<App, Object>() {
            @Override
            public Object then(Task<App> task) throws Exception {
                // Null if the load faulted, which isFatalError() then reports as an error.
                mApp = task.getResult();

                // appMenusにデータが入っていなかったらエラーを発行する（つまり以前にデータを一度でも取得していないとエラーになる）
                boolean error = isFatalError();

                BusProvider.getInstance().post(new CommonModelFinishedRequestFetchAllEvent(error));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public boolean isLatestAppVersionAvailable() {
        // 最新アプリが存在するかチェック
        String nowVersion = ApplicationUtils.getVersionName(AppMeApplication.getStaticApplicationContext());
        String latestVersion = SettingPrefs.getLatestAppVersion();
        // Any difference counts, not only a newer one: "1.2.0" against "1.1.0" gives true, and so
        // does a stored null against a real version name.
        return !StringUtils.equals(nowVersion, latestVersion);
    }

    private boolean isFatalError() {
        // CollectionUtils.isEmpty is true for both a null and an empty menu list.
        return (mApp == null) || CollectionUtils.isEmpty(mApp.appMenus);
    }
}
