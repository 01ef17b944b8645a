/*
 * Keeps the stored main visuals in step with a MainVisualGroup and reads them back.
 * synchronizeAllIfNeeded asks UpdateContentDao, through the group's toUpdateContent, whether the
 * table must be refreshed. If so it clears the table through MainVisualDao, then hands the list to
 * MainVisualDao. selectAll wraps whatever MainVisualDao returns in a new group.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.models.entities.MainVisual;
import com.mimetia.appme.models.entities.MainVisualGroup;

import java.util.List;

/**
 * アドバタイズ取得Dao
 */
public class MainVisualGroupDao {

    /**
     * アドバタイズを同期する。
     * 必要であればデータベースからデータを削除してから同期する。
     * @param db データベース
     * @param mainVisualGroup アドバタイズの一覧と更新日を含むインスタンス
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void synchronizeAllIfNeeded(SQLiteDatabase db, MainVisualGroup mainVisualGroup) throws IllegalAccessException, InstantiationException {
        // A null group leaves the database untouched, so neither the refresh check nor the delete
        // runs.
        if(mainVisualGroup == null){
            return;
        }
        MainVisualDao mainVisualDao = new MainVisualDao();
        boolean shouldRefreshTable = new UpdateContentDao().shouldRefreshTable(db, mainVisualGroup.toUpdateContent());
        // Deleting first means synchronizeAll writes into an empty table, so visuals dropped from
        // the new list do not survive a refresh.
        if (shouldRefreshTable) {
            mainVisualDao.delete(db);
        }
        mainVisualDao.synchronizeAll(db, mainVisualGroup.mainVisuals);
    }

    /**
     * 上記同期メソッドで保存したアドバタイズ一覧を取り出す。
     * @param db データベース
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public MainVisualGroup selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        List<MainVisual> mainVisuals = new MainVisualDao().selectAll(db);
        return new MainVisualGroup(mainVisuals);
    }

}
