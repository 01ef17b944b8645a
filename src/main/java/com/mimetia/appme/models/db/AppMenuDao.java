/*
 * Keeps the app_menus table in step with a list of AppMenu objects and reads it back. Each menu is
 * upserted by its id: selectById decides between insert and update, and string values pass through
 * escape before they are formatted into SQL. Menus absent from the list are left in the table.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.AppMenu;

import java.util.List;

public class AppMenuDao extends AbstractDao {

    /**
     * idを基にDBからメニュー情報をさがし、存在すればUPDATE、存在しなければINSERTで同期する。
     * @param db
     * @param appMenu
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void synchronize(SQLiteDatabase db, AppMenu appMenu) throws IllegalAccessException, InstantiationException {
        // Existence is checked by app_menu_id only, so a menu whose id changes is inserted as a
        // new row and the old row stays.
        AppMenu appMenuFromDB = selectById(db, appMenu.appMenuId);
        if (appMenuFromDB == null) {
            // INSERT
            insert(db, appMenu);
        } else {
            // UPDATE
            update(db, appMenu);
        }
    }

    /**
     * 各メニューの同期処理
     * @param db
     * @param appMenus
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public void synchronizeAll(SQLiteDatabase db, List<AppMenu> appMenus) throws IllegalAccessException, InstantiationException {
        // Menus are handled in list order; an exception on one stops the loop and leaves the menus
        // before it already written.
        for (AppMenu appMenu : appMenus) {
            synchronize(db, appMenu);
        }
    }

    /**
     * IDを基にメニュー情報を取得する
     * @param db
     * @param appMenuId
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private AppMenu selectById(SQLiteDatabase db, int appMenuId) throws IllegalAccessException, InstantiationException {
        AppMenu appmenu = (AppMenu) mDataBaseHelper.selectFirst(db, AppMenu.class,
                "select * from 'app_menus' where app_menu_id = '%s';", Integer.toString(appMenuId));

        return appmenu;
    }

    /**
     * 全てのメニュー情報を取得する
     * @param db
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public List<AppMenu> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        // Rows come back sorted by app_order_no ascending, e.g. order numbers 3, 1, 2 load as 1,
        // 2, 3.
        return ListUtilsEx.cast(mDataBaseHelper.select(db, AppMenu.class,
                "select * from 'app_menus' order by app_order_no asc;"));
    }

    /**
     * メニュー情報をDBに挿入する
     * @param db
     * @param appMenu
     */
    private void insert(SQLiteDatabase db, AppMenu appMenu ) {
        if (appMenu != null) {
            // VALUES is positional, so the arguments must match the table's column order: id, key,
            // name, order number.
            mDataBaseHelper.insert(
                    db,
                    "INSERT INTO app_menus VALUES ('%s', '%s', '%s', '%s');",
                    Integer.toString(appMenu.appMenuId),
                    escape(appMenu.menuKey),
                    escape(appMenu.appMenuName),
                    Integer.toString(appMenu.orderNo)
            );
        }
    }

    /**
     * メニュー情報をDB上で更新する
     * @param db
     * @param appMenu
     */
    private void update(SQLiteDatabase db, AppMenu appMenu) {
        if (appMenu != null) {
            mDataBaseHelper.update(
                    db,
                    "update app_menus SET app_menu_key = '%s', app_menu_name = '%s', app_order_no = '%s' where app_menu_id = '%s';",
                    escape(appMenu.menuKey),
                    escape(appMenu.appMenuName),
                    Integer.toString(appMenu.orderNo),
                    Integer.toString(appMenu.appMenuId)
            );
        }
    }

    /**
     * SQLの文字列リテラル内で使えるよう、シングルクォートを二重にする
     * @param value
     * @return
     */
    private static String escape(Object value) {
        // A null stays null; otherwise each single quote is doubled, e.g. O'Hara becomes O''Hara,
        // so the value can sit inside '%s'.
        return value == null ? null : value.toString().replace("'", "''");
    }

}
