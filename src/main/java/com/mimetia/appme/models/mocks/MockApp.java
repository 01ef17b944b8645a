/*
 * Builds a fixed App with version "1.0.0", twelve menu entries and a null beacon list, so screens
 * can run without server data. Each AppMenu's first argument runs from 0 to 11, and its last
 * argument is one higher than its first.
 */
package com.mimetia.appme.models.mocks;

import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.entities.AppMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MockApp extends App {
  public MockApp() {
    this.version     = "1.0.0";
    this.appMenus    = createMockappMenus();
    this.beacons     = null;
  }

  private List<AppMenu> createMockappMenus() {
    // Copying Arrays.asList into an ArrayList makes the list resizable; the list from
    // Arrays.asList alone is fixed-size, and its add and remove throw.
    return new ArrayList<>(Arrays.asList(
            new AppMenu(0,  "top"     , "トップz"         , 1),
            new AppMenu(1,  "cast"    , "キャストz"       , 2),
            new AppMenu(2,  "menu"    , "メニューz"       , 3),
            new AppMenu(3,  "reserve" , "予約z"           , 4),
            new AppMenu(4,  "setting" , "設定z"           , 5),
            new AppMenu(5,  "store"   , "お店情報z"       , 6),
            new AppMenu(6,  "point"   , "ポイントz"       , 7),
            new AppMenu(7,  "userinfo", "ユーザー情報z"   , 8),
            new AppMenu(8,  "calendar", "カレンダーz"     , 9),
            new AppMenu(9,  "share"   , "友だち紹介z"    , 10),
            new AppMenu(10, "recruit" , "求人z"         , 11),
            new AppMenu(11, "system"  , "システムz"     , 12)
    ));
  }
}
