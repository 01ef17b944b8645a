/*
 * Wraps saving and loading of menu categories in Bolts tasks run through DataBaseHelper's
 * execSynchonizedQueries. The save task syncs a MenuCategoryGroup. When UpdateContentDao calls for
 * a refresh, it clears both the category and the menu tables first. The load task rebuilds a
 * MenuCategoryGroup from MenuCategoryDao. Each task completes with its result, or with the
 * exception thrown inside the callback.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import bolts.Task;

import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.entities.MenuCategoryGroup;

import java.util.List;

/**
 * メニューカテゴリ一覧保存・取得Dao。
 */
public class MenuCategoryGroupDao extends AbstractDao {

    /**
     * 保存用のTaskを取得する。
     * @param menuCategoryGroup 保存するカテゴリ一覧と更新日を含む
     * @return
     */
    public static Task<Void> getSaveTask(final MenuCategoryGroup menuCategoryGroup) {
        // The TaskCompletionSource is completed from inside the callback, so the returned task
        // finishes only when exec sets a result or an error.
        final Task<Void>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback(){
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    new MenuCategoryGroupDao().synchronizeAllIfNeeded(db, menuCategoryGroup);
                    tcs.setResult(null);
                }catch(Exception e){
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * 取り出し用のタスクを取得する。
     * @return
     */
    public static Task<MenuCategoryGroup> getLoadTask() {
        final Task<MenuCategoryGroup>.TaskCompletionSource tcs = Task.create();
        DataBaseHelper.getInstance().execSynchonizedQueries(new ReadyBeginTransactionCallback(){
            @Override
            public void exec(SQLiteDatabase db) {
                try {
                    MenuCategoryGroup menuCategoryGroup = new MenuCategoryGroupDao().selectAll(db);
                    tcs.setResult(menuCategoryGroup);
                }catch(Exception e){
                    tcs.setError(e);
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * 与えられたインスタンスを同期する。
     * 更新が必要ならデータベースを削除してから同期。
     * @param db データベース
     * @param menuCategoryGroup 保存するカテゴリ一覧と更新日を含む
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void synchronizeAllIfNeeded(SQLiteDatabase db, MenuCategoryGroup menuCategoryGroup) throws IllegalAccessException, InstantiationException {
        // A null group writes nothing.
        if (menuCategoryGroup != null) {
            boolean shouldRefresh = new UpdateContentDao().shouldRefreshTable(db, menuCategoryGroup.toUpdateContent());
            MenuCategoryDao menuCategoryDao = new MenuCategoryDao();
            if (shouldRefresh) {
                // Both tables are cleared because menus are stored apart from their categories.
                // Clearing only categories would leave old menu rows, and the fresh inserts for
                // reused category ids would be added alongside them.
                menuCategoryDao.delete(db);
                new MenuDao().delete(db);
            }
            menuCategoryDao.synchronizeAll(db, menuCategoryGroup.data);
        }
    }

    /**
     * 取得する。
     * @param db データベース
     * @return 上記「synchronizeAllIfNeeded」メソッドで保存したカテゴリ一覧
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private MenuCategoryGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        List<MenuCategory> menuCategories = new MenuCategoryDao().selectAll(db);
        return new MenuCategoryGroup(menuCategories);
    }



}
