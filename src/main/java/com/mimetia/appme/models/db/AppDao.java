/*
 * Saves and loads app-level configuration: menus and beacons go to SQLite through AppMenuDao and
 * BeaconDao, while the version and external reservation URL go to SettingPrefs. Both methods run
 * inside a callback given to DataBaseHelper.execSynchonizedQueries and report through a Bolts task
 * instead of throwing.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.prefs.SettingPrefs;

public class AppDao extends AbstractDao {
    public static Task<Void> getSaveTask(final App app) {
        final Task<Void>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    // Preferences are written before the table syncs, so they stay stored even
                    // when a later step throws and the task ends in error.
                    SettingPrefs.putLatestAppVersion(app.version);
                    SettingPrefs.putLatestAppExternalReserveUrl(app.externalReserveUrl);

                    // メニュー（アプリ）の同期
                    AppMenuDao appMenuDao = new AppMenuDao();
                    // Menus are synced before beacons; a null appMenus or beacons list throws in
                    // the for-each loop and lands in the catch below.
                    appMenuDao.synchronizeAll(db, app.appMenus);
                    //ビーコン設定 同期
                    BeaconDao beaconDao = new BeaconDao();
                    beaconDao.synchronizeAll(db, app.beacons );
                    tcs.setResult(null);
                } catch (Exception e) {
                    // 保存処理に失敗した場合
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * トランザクションを開始して、アプリに関する全ての項目をロード
     * @return このアプリが持つ全ての情報
     */
    public static Task<App> getLoadTask() {
        final Task<App>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback() {
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    // Only the menu and beacon lists are loaded; the version and reservation URL
                    // kept in SettingPrefs are not copied into this App.
                    App appFromDb = new App();
                    //メニュー（アプリ）設定　取得
                    appFromDb.appMenus = new AppMenuDao().selectAll(db);
                    //ビーコン設定　取得
                    appFromDb.beacons = new BeaconDao().selectAll(db);

                    tcs.setResult(appFromDb);
                } catch (Exception e) {
                    // ロード自体に失敗した場合
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }
}
