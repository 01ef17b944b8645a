/*
 * Fetches the menu, saves only its MenuCategoryGroup to the local database, reloads it from there
 * and keeps the loaded group in memory. The steps run one after another. The load step ignores how
 * the fetch and save ended, so stored data is still loaded after a network failure. The event
 * posted on the UI thread reports only whether the load faulted.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.MenuApi;
import com.mimetia.appme.models.db.MenuCategoryGroupDao;
import com.mimetia.appme.models.entities.EmptyEntityValidatorImpl;
import com.mimetia.appme.models.entities.MenuCategoryGroup;
import com.mimetia.appme.models.events.MenuModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.json.MenuJson;

public class MenuModel implements EmptyEntityValidatorImpl {
    private static final String TAG = "MenuModel";
    private static final int PAGING_SIZE = 0;

    /**
     * Replaced by each load result; null before the first load and after a faulted load.
     */
    @Nullable
    MenuCategoryGroup mMenuCategoryGroup;

    public MenuCategoryGroup getMenuCategoryGroup() {
        return mMenuCategoryGroup;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable", "ThrowableResultOfMethodCallIgnored"})
    public void requestFetchAll() {
        MenuApi.getFetchAllTask(PAGING_SIZE).continueWithTask(new Continuation<MenuJson, Task<Void>>() {
            @Override
            public Task<Void> then(Task<MenuJson> task) throws Exception {
                // Throwing faults this step's task and skips the save, but the next step still
                // runs.
                if (task.isFaulted()) {
                    // 例外タイプは各々で異なるのでそのまま投げるしか他がない・・・
                    throw task.getError();
                }

                MenuJson menuJson = task.getResult();

                // 必要なものはMenuCategoryGroupだけなのでそれだけ保存する
                Task<Void> saveTask = MenuCategoryGroupDao.getSaveTask(menuJson.menuCategoryGroup);
                return saveTask;
            }
        }).continueWithTask(new Continuation<Void, Task<MenuCategoryGroup>>() {
            @Override
            public Task<MenuCategoryGroup> then(Task<Void> task) throws Exception {
                // Loads from the database whatever the save step's outcome, so earlier stored
                // menus stay available.
                return MenuCategoryGroupDao.getLoadTask();
            }
        }).continueWith(new Continuation<MenuCategoryGroup, Void>() {
            @Override
            public Void then(Task<MenuCategoryGroup> task) throws Exception {
                mMenuCategoryGroup = task.getResult();
                BusProvider.getInstance().post(new MenuModelFinishedRequestFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public boolean isEmpty() {
        // A null group and an empty group are both reported as empty.
        return mMenuCategoryGroup == null || mMenuCategoryGroup.isEmpty();
    }
}
