/*
 * Tests the app's DAOs for App, MenuCategoryGroup and User on the database schema set up by the
 * application. Entities are built with Gson from short JSON strings that use unquoted keys and
 * single quotes, which Gson's fromJson accepts because it reads leniently. Each DAO call returns a
 * bolts Task; await waits up to 10 s, fails on a fault and returns the result, so saves are
 * finished before the loads that check them.
 */
package com.mimetia.appme.models.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategoryGroup;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.prefs.SettingPrefs;

import java.util.List;
import java.util.concurrent.TimeUnit;

import bolts.Task;

import org.junit.Test;

/**
 * The shipped schema (assets app-me.db + db.json, applied by AppMeApplication on start) through
 * the app's own DAOs on DataBaseHelper's worker thread.
 */
public class DataBaseTest extends AppTestCase {

    private static <T> T await(Task<T> task) throws Exception {
        // waitForCompletion returns false on timeout, which fails the test here.
        assertTrue("timed out", task.waitForCompletion(10, TimeUnit.SECONDS));
        assertFalse(String.valueOf(task.getError()), task.isFaulted());
        return task.getResult();
    }

    private static App app(String json) {
        return new Gson().fromJson(json, App.class);
    }

    @Test
    public void appDaoSavesAndLoadsAnAppUpdatingRowsInPlace() throws Exception {
        // The two menus are saved with order numbers opposite to their insertion order, and one
        // beacon.
        await(AppDao.getSaveTask(app("{version:'9.9.9',externalReserveUrl:'http://r.example/',"
                + "appMenu:[{menuId:902,menuKey:'cast',menuName:'Cast',orderNo:902},"
                + "{menuId:901,menuKey:'top',menuName:'Top',orderNo:901}],"
                + "beacon:[{beaconUuid:'B9407F30-F5F8-466E-AFF9-25556B57FE6D',majorVersion:'9',minorVersion:'1'}]}")));
        // Saved again with a new name: menus are matched by id, so the row changes, none is added.
        await(AppDao.getSaveTask(app("{version:'9.9.9',appMenu:[{menuId:902,menuKey:'cast',menuName:'Casts',orderNo:902}],beacon:[]}")));

        App loaded = await(AppDao.getLoadTask());

        // -1 marks a menu not found; the final assertion then fails because it needs 0 <= top.
        int top = -1;
        int cast = -1;
        int casts = 0;
        for (int i = 0; i < loaded.appMenus.size(); i++) {
            if (loaded.appMenus.get(i).appMenuId == 901) top = i;
            // casts counts rows with id 902, to prove the second save did not add a row.
            if (loaded.appMenus.get(i).appMenuId == 902) { cast = i; casts++; }
        }
        assertEquals(1, casts);
        // Loaded in order number order, not insertion order.
        assertTrue(0 <= top && top < cast);
        assertEquals("top", loaded.appMenus.get(top).menuKey);
        assertEquals("Casts", loaded.appMenus.get(cast).appMenuName);
        assertEquals(1, loaded.beacons.size());
        assertEquals("9", loaded.beacons.get(0).majorVersion);
        // Saving the app also stores its version in SettingPrefs.
        assertEquals("9.9.9", SettingPrefs.getLatestAppVersion());
    }

    @Test
    public void menuCategoryGroupSavedAgainUnchangedInTimeAddsItsNewMenu() throws Exception {
        await(MenuCategoryGroupDao.getSaveTask(menus("{menuId:1,menuTitle:'Coffee'}")));
        // Same update time, so the stored category is synchronized, not refreshed.
        await(MenuCategoryGroupDao.getSaveTask(menus("{menuId:1,menuTitle:'Coffee'},{menuId:2,menuTitle:'Tea'}")));

        List<Menu> loaded = await(MenuCategoryGroupDao.getLoadTask()).data.get(0).menus;

        assertEquals(2, loaded.size());
        // With two menus, a sum of 3 expects ids 1 and 2, each once.
        assertEquals(3, loaded.get(0).menuId + loaded.get(1).menuId);
    }

    private static MenuCategoryGroup menus(String menus) {
        // Both saves use the same update time, which the test relies on to reach the synchronizing
        // path.
        return new Gson().fromJson("{contentId:'menu',updateTime:'20261201',data:[{categoryId:1,"
                + "categoryName:'Drinks',menuExtentionDtos:[" + menus + "]}]}", MenuCategoryGroup.class);
    }

    @Test
    public void userDaoKeepsOneUserAndLogOutClearsIt() throws Exception {
        User first = new Gson().fromJson("{userId:7,nickname:'Hana',birthday:'1990/01/02',authToken:'t7',sex:1,age:2}", User.class);
        await(UserDao.getSynchronizeIfNeededTask(first));
        User second = new Gson().fromJson("{userId:8,nickname:'Taro',birthday:'1985/05/05',authToken:'t8',sex:0,age:3}", User.class);

        // The second user replaces the first: the returned row carries the second user's id, token
        // and age.
        User stored = await(UserDao.getSynchronizeIfNeededTask(second));

        assertEquals(8, stored.getUserId());
        assertEquals("Taro", stored.getNickname());
        assertEquals("t8", stored.getAuthToken());
        assertEquals(3, stored.getAge());
        assertEquals(8, UserDao.load().getUserId());
        // The logout task's result is expected to be null.
        assertNull(await(UserModel.getLogoutTask()));
    }
}
