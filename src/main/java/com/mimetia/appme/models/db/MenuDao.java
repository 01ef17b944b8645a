/*
 * Reads and writes rows of the menus table. Each row is tied to a category id passed in by the
 * caller rather than taken from the Menu. insertAll and updateAll loop over a list and call the
 * single-row insert or update, and both of those skip null menus. selectMany returns the menus of
 * one category, and delete empties the table.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Menu;

import java.util.List;

/**
 * メニュー取得Dao
 */
public class MenuDao extends AbstractDao {

    public List<Menu> selectMany(SQLiteDatabase db, int menuCategoryId) throws IllegalAccessException, InstantiationException {
        return ListUtilsEx.cast(mDataBaseHelper.select(db, Menu.class, "select * from menus where menu_category_id = '%s'"
                , Integer.toString(menuCategoryId)));
    }

    /**
     * 全メニューをデータベースに新規登録する。
     * @param db データベース
     * @param menus 同期するメニュー群
     * @param sameMenuCategoryId カテゴリid
     */
    public void insertAll(SQLiteDatabase db, List<Menu> menus, int sameMenuCategoryId) {
        //同じカテゴリのメニューを新規登録する※全部新規
        for (Menu menu : menus) {
            insert(db, menu, sameMenuCategoryId);
        }
    }

    /**
     * 全メニューをデータベースから更新する。
     * @param db データベース
     * @param menus 同期するメニュー群
     * @param sameMenuCategoryId カテゴリid
     */
    public void updateAll(SQLiteDatabase db, List<Menu> menus, int sameMenuCategoryId) {
        //同じカテゴリのメニューを更新登録する。全部更新のはず。(いちいち既にあるかを見ない）
        for (Menu menu : menus) {
            // A menu without a row matches nothing in update, so new menus must be inserted
            // separately, as MenuCategoryDao does.
            update(db, menu, sameMenuCategoryId);
        }
    }

    private void insert(SQLiteDatabase db, Menu menu, int sameMenuCategoryId) {
        if (menu != null) {
            // Values are positional: menu id, category id, title, content, picture URL, price,
            // tax, priceStr, then showPrice. Integer fields are formatted with Integer.toString.
            mDataBaseHelper.insert(db, "INSERT INTO menus VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');"
                    , Integer.toString(menu.menuId), Integer.toString(sameMenuCategoryId), escapeQuotes(menu.menuTitle), escapeQuotes(menu.menuContent),
                    escapeQuotes(menu.menuPictureUrl), Integer.toString(menu.price), Integer.toString(menu.tax), escapeQuotes(menu.priceStr), Integer.toString(menu.showPrice));
        }
    }

    private void update(SQLiteDatabase db, Menu menu, int sameMenuCategoryId) {
        if (menu != null) {
            // The WHERE clause needs both menu id and category id, so a menu passed with a
            // different category id than its stored row updates nothing.
            mDataBaseHelper.update(db, "update menus SET menu_title = '%s', menu_content = '%s', menu_picture_url = '%s', price = '%s', tax = '%s', priceStr = '%s', showPrice = '%s' where menu_id = '%s' AND menu_category_id = '%s';"
                    , escapeQuotes(menu.menuTitle), escapeQuotes(menu.menuContent), escapeQuotes(menu.menuPictureUrl), Integer.toString(menu.price), Integer.toString(menu.tax),
                    escapeQuotes(menu.priceStr), Integer.toString(menu.showPrice), Integer.toString(menu.menuId), Integer.toString(sameMenuCategoryId));
        }
    }

    public void delete(SQLiteDatabase db) {
        mDataBaseHelper.delete(db, "DELETE FROM menus;");
    }

    /**
     * Doubles single quotes so text fits inside a quoted SQL literal, e.g. "it's" becomes "it''s";
     * null passes through.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
