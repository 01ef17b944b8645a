/*
 * Keeps app-wide settings as static get/put pairs that read and write SharedPreferences through
 * PreferenceUtils, one key constant per setting. A key that was never written reads as the default
 * passed in its getter. Boolean defaults are false, except push enabled, which defaults to true.
 * String getters return null when nothing has been stored. Nothing here caches values, so each
 * call goes straight to PreferenceUtils.
 */
package com.mimetia.appme.models.prefs;

import com.mimetia.appme.common.utils.PreferenceUtils;

/**
 * アプリ全般に使用するSharedPreferencesを管理するクラス
 */
public class SettingPrefs {

  //region ------ Shared Preferences ------

  static final String kPrefBootAgreement = "pref_boot_agreement";

  /**
   * 利用規約に同意したか
   */
  private static final String PREF_ACCEPTED_TERM_OF_USE = "pref_accepted_term_of_use";
  /**
   * 最初の画面設定・API送信が終了しているか
   */
  private static final String PREF_INITIALIZED_AT_FIRST = "pref_initialized_at_first";
  /**
   * APPバージョン(確認済み最新)
   */
  private static final String PREF_LATEST_APP_VERSION = "pref_latest_app_version";
  /**
   * アプリの外部予約URL(確認済み最新)
   * ※全角半角をそのまま加工も無しで保存すること。
   */
  private static final String PREF_LATEST_APP_EXTERNAL_RESERVE_URL = "pref_latest_app_external_reserve_url";
  /**
   * プッシュ通知するか
   * (あくまでもオン、オフをユーザー設定で決めるだけ。プッシュそのものを受取るかどうかは別問題)
   */
  private static final String PREF_PUSH_ENABLED = "pref_push_enabled";
  /**
   * 端末固有ID(配信やプッシュ送信で使用)
   */
  private static final String PREF_REGISTRATION_ID = "pref_registration_id";
  /**
   * 店舗内にいるかのフラグ
   */
  private static final String PREF_INSIDE_OF_STORE = "pref_inside_of_store";

  //endregion

  /**
   * 利用規約に同意したか
   */
  public static void putAcceptedTermOfUser(boolean value) {
    // Stored under its own key, separate from kPrefBootAgreement; writing one does not change the
    // other.
    PreferenceUtils.putBoolean(PREF_ACCEPTED_TERM_OF_USE, value);
  }

  /**
   * 利用規約に同意したか
   */
  public static boolean getAcceptedTermOfUser() {
    // Until putAcceptedTermOfUser is called, this reads false, so a fresh install counts as not
    // having accepted.
    return PreferenceUtils.getBoolean(PREF_ACCEPTED_TERM_OF_USE, false);
  }

  /**
   * 最初の画面設定・API送信が終了しているか
   */
  public static void putInitializedAtFirst(boolean value) {
    PreferenceUtils.putBoolean(PREF_INITIALIZED_AT_FIRST, value);
  }

  /**
   * 最初の画面設定・API送信が終了しているか
   */
  public static boolean getInitializedAtFirst() {
    // Reads false until putInitializedAtFirst(true) has been stored.
    return PreferenceUtils.getBoolean(PREF_INITIALIZED_AT_FIRST, false);
  }
  /**
   * アプリのバージョン(確認済み最新)
   */
  public static void putLatestAppVersion(String value) {
    PreferenceUtils.putString(PREF_LATEST_APP_VERSION, value);
  }
  /**
   * アプリのバージョン(確認済み最新)
   */
  public static String getLatestAppVersion() {
    // Returns null when no version has been stored yet, so callers must handle null.
    return PreferenceUtils.getString(PREF_LATEST_APP_VERSION, null);
  }

  /**
   * アプリの外部予約URL(確認済み最新)
   */
  public static void putLatestAppExternalReserveUrl(String value) {
    // A null or empty value removes the key instead of storing "", so the getter then returns
    // null. For example, put("") followed by get() yields null, while put("x") followed by get()
    // yields "x".
    if(value == null || value.length() <= 0) {
      PreferenceUtils.remove(PREF_LATEST_APP_EXTERNAL_RESERVE_URL);
    } else {
      // The value is stored exactly as given, without trimming or conversion, as the field comment
      // requires.
      PreferenceUtils.putString(PREF_LATEST_APP_EXTERNAL_RESERVE_URL, value);
    }
  }

  /**
   * アプリの外部予約URL(確認済み最新)
   */
  public static String getLatestAppExternalReserveUrl() {
    return PreferenceUtils.getString(PREF_LATEST_APP_EXTERNAL_RESERVE_URL, null);
  }

  /**
   * プッシュ通知するか
   * (あくまでもオン、オフをユーザー設定で決めるだけ。プッシュそのものを受取るかどうかは別問題)
   */
  public static void putPushEnabled(boolean value) {
    PreferenceUtils.putBoolean(PREF_PUSH_ENABLED, value);
  }

  /**
   * プッシュ通知するか
   * (あくまでもオン、オフをユーザー設定で決めるだけ。プッシュそのものを受取るかどうかは別問題)
   */
  public static boolean getPushEnabled() {
    // Defaults to true, so notifications count as enabled until the user turns them off.
    return PreferenceUtils.getBoolean(PREF_PUSH_ENABLED, true);
  }

  /**
   * 端末固有ID(配信やプッシュ送信で使用)
   */
  public static void putRegistrationId(String value) {
    PreferenceUtils.putString(PREF_REGISTRATION_ID, value);
  }

  /**
   * 端末固有ID(配信やプッシュ送信で使用)
   */
  public static String getRegistrationId() {
    // Returns null until an ID has been stored with putRegistrationId.
    return PreferenceUtils.getString(PREF_REGISTRATION_ID, null);
  }

  /**
   * 店舗内にいるかのフラグ
   */
  public static void putInsideOfStore(boolean value) {
    // Called by both beacon services on create, destroy, region entry and region exit.
    PreferenceUtils.putBoolean(PREF_INSIDE_OF_STORE, value);
  }

  /**
   * 店舗内にいるかのフラグ
   */
  public static boolean getInsideOfStore() {
    // Reads false when never written, which means outside the store.
    return PreferenceUtils.getBoolean(PREF_INSIDE_OF_STORE, false);
  }


  /**
   * Reads kPrefBootAgreement, which has package visibility and is a different key from
   * PREF_ACCEPTED_TERM_OF_USE.
   */
  public static boolean isBootAgreement() {
    return PreferenceUtils.getBoolean(kPrefBootAgreement, false);
  }

  public static void putBootAgreement(boolean argBoolean) {
    PreferenceUtils.putBoolean(kPrefBootAgreement, argBoolean);
  }


}
