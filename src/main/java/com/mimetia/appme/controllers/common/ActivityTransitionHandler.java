/*
 * Static helpers that build explicit intents for the app's screens and start them from the given
 * activity, putting any payload into extras under string keys that the target activities have to
 * read back with the same names. Most are a plain startActivity. The root transition clears
 * activities above an existing root, and the beacon transition is skipped on the splash and login
 * screens and while the stored isBeacon flag is true.
 */
package com.mimetia.appme.controllers.common;

import android.app.Activity;
import android.content.Intent;

import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.activities.AdSiteActivity;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.BeaconMessageActivity;
import com.mimetia.appme.controllers.activities.CastChoosingActivity;
import com.mimetia.appme.controllers.activities.LoginActivity;
import com.mimetia.appme.controllers.activities.NewsDetailActivity;
import com.mimetia.appme.controllers.activities.PickupActivity;
import com.mimetia.appme.controllers.activities.PointEditActivity;
import com.mimetia.appme.controllers.activities.PointUseActivity;
import com.mimetia.appme.controllers.activities.PushIndividualActivity;
import com.mimetia.appme.controllers.activities.PushListActivity;
import com.mimetia.appme.controllers.activities.QRCodeReaderActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.models.entities.PushData;

import java.io.Serializable;

/**
 * アクティビティの画面遷移ハンドラー
 */
public class ActivityTransitionHandler {

    /**
     * ルート
     */
    public static void transitToRootActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, RootActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity stacked above an existing RootActivity
        // in the task, so arriving from a deeper screen does not pile a second root on top; with
        // no root in the task one is started normally.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fromActivity.startActivity(intent);
    }


    /**
     * ログイン
     */
    public static void transitToLoginActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, LoginActivity.class);
        fromActivity.startActivity(intent);
    }


    /**
     * ピックアップ
     */
    public static void transitToPickupActivity(Activity fromActivity, Pickup pickup) {
        Intent intent = new Intent(fromActivity, PickupActivity.class);
        // The key string is the only link to the receiving activity; if either side changes it,
        // the lookup there finds nothing and the extra reads as null.
        intent.putExtra("BUNDLE_KEY_PICKUP_DATUM", pickup);
        fromActivity.startActivity(intent);
    }


    /**
     * キャスト一覧
     */
    public static void transitToCastChoosingActivity(Activity fromActivity, Cast cast) {
        Intent intent = new Intent(fromActivity, CastChoosingActivity.class);
        intent.putExtra("BUNDLE_KEY_CAST_DATUM", cast);
        fromActivity.startActivity(intent);
    }

    /**
     * 広告
     */
    public static void transitToAdSiteActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, AdSiteActivity.class);
        fromActivity.startActivity(intent);
    }


    /**
     * お知らせ
     */
    public static void transitToNewsDetailActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, NewsDetailActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * 規約
     */
    public static void transitToAgreementActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, AgreementActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * ポイント消費画面
     */
    public static void transitToPointUseActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, PointUseActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * QRコードリーダー
     */
    public static void transitToQRCodeReaderActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, QRCodeReaderActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * ポイント設定画面
     */
    public static void transitToPoimtEditActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, PointEditActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * プッシュ一覧
     */
    public static void transitToPushListActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, PushListActivity.class);
        fromActivity.startActivity(intent);
    }

    /**
     * プッシュ(個別)画面
     */
    public static void transitToPushInvidualActivity(Activity fromActivity, PushData data) {
        Intent intent = new Intent(fromActivity, PushIndividualActivity.class);
        // The cast selects the Serializable overload of putExtra, so the receiver has to read
        // "pushData" with getSerializableExtra.
        intent.putExtra("pushData", (Serializable) data);
        fromActivity.startActivity(intent);
    }

    /**
     * ビーコンからReceiveしたデータをもとにアクティビティ遷移
     */
    public static void transitToBeaconMessageActivity(Activity fromActivity, int minor, String message, String outUrl) {

        // getLocalClassName gives either the name relative to the application package or the full
        // class name; endsWith matches both forms, for example any name ending in SplashActivity.
        String fromActivityClassName = fromActivity.getLocalClassName();


        // The preference defaults to false when unset, so the message screen is allowed unless
        // true has been stored under isBeacon.
        Boolean isBeacon = PreferenceUtils.getBoolean("isBeacon", false);
        if (!fromActivityClassName.endsWith("SplashActivity") &&
                !fromActivityClassName.endsWith("LoginActivity") &&
                !isBeacon) {
            Intent intent = new Intent(fromActivity, BeaconMessageActivity.class);

            // The receiving activity reads these three keys; the minor value is stored as an int
            // extra and the other two as strings.
            intent.putExtra("beaconMinor", minor);
            intent.putExtra("beaconMessage", message);
            intent.putExtra("beaconOutUrl", outUrl);

            fromActivity.startActivity(intent);
        }

    }

}
