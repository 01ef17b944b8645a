/*
 * Stores menu categories and rebuilds them together with their menus. Writing goes through
 * synchronizeAll, which handles each category in turn. A new category is inserted with all its
 * menus. A stored one is updated, its menus are updated, and those not yet stored are inserted,
 * with MenuDao handling the menus table. Reading runs one query for the categories and then one
 * MenuDao query per category, so each returned category carries its menus. Text values are
 * quote-escaped before they are placed into the SQL templates.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * メニューカテゴリ取得Dao
 * フードメニュー画面で表示するカテゴリ情報群を取得するのに使う。（この中にメニュー一覧も 含まれるのが注意）
 */
public class MenuCategoryDao extends AbstractDao {

    public List<MenuCategory> selectAll(SQLiteDatabase db) throws IllegalAccessException, InstantiationException {
        List<MenuCategory> menuCategories = ListUtilsEx.cast(mDataBaseHelper.select(db, MenuCategory.class, "select * from menu_categorys;"));
        restoreMenus(db, menuCategories);
        return menuCategories;
    }

    /**
     * 与えられたメニューカテゴリ情報をデータベースに同期する。
     * @param db データベース
     * @param menuCategory 同期するカテゴリ情報
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private void synchronize(SQLiteDatabase db, MenuCategory menuCategory) throws IllegalAccessException, InstantiationException {
        int sameMenuCategoryId = menuCategory.menuCategoryId;
        // select also loads the stored menus, which the new-menu check below compares against; a
        // null result means the category id has no row yet.
        MenuCategory menuCategoryFromDb = select(db, sameMenuCategoryId);
        // A category not yet stored is inserted with all its menus. A stored one is updated: its
        // stored menus through update, which changes just the rows matching both menu id and
        // category id, and its new menus through insert.
        if (menuCategoryFromDb == null) {
            insert(db, menuCategory);
            new MenuDao().insertAll(db, menuCategory.menus, sameMenuCategoryId);
        } else {
            update(db, menuCategory);
            new MenuDao().updateAll(db, menuCategory.menus, sameMenuCategoryId);
            // Worked example: the stored menus have ids 1 and 2, and the incoming menus have ids 2
            // and 3. updateAll rewrites 2 and matches no row for 3. This loop then finds 3
            // unstored and inserts it. Menu 1 stays in the table, since nothing here deletes
            // menus.
            List<Menu> newMenus = new ArrayList<>();
            for (Menu menu : menuCategory.menus) {
                boolean isStored = false;
                for (Menu menuFromDb : menuCategoryFromDb.menus) {
                    // A null incoming menu never counts as stored, so it lands in newMenus, where
                    // MenuDao's insert skips it.
                    isStored |= menu != null && menu.menuId == menuFromDb.menuId;
                }
                if (!isStored) {
                    newMenus.add(menu);
                }
            }
            new MenuDao().insertAll(db, newMenus, sameMenuCategoryId);
        }
    }

    /**
     * 上記「synchronize」のループ版。
     * 与えられたカテゴリ情報をデータベースに同期する。
     * @param db データベース
     * @param menuCategories 同期するカテゴリ情報一覧
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    protected void synchronizeAll(SQLiteDatabase db, List<MenuCategory> menuCategories) throws IllegalAccessException, InstantiationException {
        // Categories are handled one at a time in list order, and an exception from any of them
        // ends the loop.
        for (MenuCategory menuCategory : menuCategories) {
            synchronize(db, menuCategory);
        }
    }

    private MenuCategory select(SQLiteDatabase db, int menuCategoryId) throws IllegalAccessException, InstantiationException {
        // The id goes into the template as a string; the first matching row is returned, or null
        // if there is none.
        MenuCategory menuCategoryFromDb = (MenuCategory) mDataBaseHelper.selectFirst(db, MenuCategory.class, "select * from menu_categorys where menu_category_id = '%s' ORDER BY menu_category_id ASC;", Integer.toString(menuCategoryId));
        // Menus are attached only to a found category, so the caller can test the result for null
        // to choose between insert and update.
        if(menuCategoryFromDb != null){
            List<Menu> menus = new MenuDao().selectMany(db, menuCategoryId);
            menuCategoryFromDb.setMenus(menus);
        }
        return menuCategoryFromDb;
    }

    /**
     * メニューカテゴリをデータベースに保存する。
     * @param db データベース
     * @param menuCategory 保存するカテゴリ情報
     */
    private void insert(SQLiteDatabase db, MenuCategory menuCategory) {
        if (menuCategory != null) {
            // Values are positional: id, name, then image URL, matching the table's column order.
            mDataBaseHelper.insert(db, "INSERT INTO menu_categorys VALUES (%s, '%s', '%s');"
                    , Integer.toString(menuCategory.menuCategoryId), escapeQuotes(menuCategory.categoryName), escapeQuotes(menuCategory.categoryImageUrl));
        }
    }

    /**
     * メニューカテゴリをデータベースから更新する。
     * @param db データベース
     * @param menuCategory 更新する情報
     */
    private void update(SQLiteDatabase db, MenuCategory menuCategory) {
        if (menuCategory != null) {
            mDataBaseHelper.update(db, "update menu_categorys SET category_name = '%s', category_image_url = '%s' where menu_category_id = '%s';"
                    , escapeQuotes(menuCategory.categoryName), escapeQuotes(menuCategory.categoryImageUrl), Integer.toString(menuCategory.menuCategoryId));
        }
    }

    /**
     * 全データを削除するSqL。
     * @param db データベース
     */
    protected void delete(SQLiteDatabase db) {
        mDataBaseHelper.delete(db, "DELETE FROM menu_categorys;");
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. "Tom's" becomes
     * "Tom''s"; null stays null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void restoreMenus(SQLiteDatabase db, List<MenuCategory> menuCategories) throws InstantiationException, IllegalAccessException {
        // Issues one menus query per category.
        for (MenuCategory menuCategory : menuCategories) {
            List<Menu> menus = new MenuDao().selectMany(db, menuCategory.menuCategoryId);
            menuCategory.setMenus(menus);
        }
    }
}
