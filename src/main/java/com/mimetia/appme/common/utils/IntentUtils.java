/*
 * Launches other apps through ACTION_VIEW or ACTION_CALL intents built from URI strings: map
 * search, phone call, browser, LINE, YouTube and the Play store. toGoogleMaps, toYoutube and
 * toGooglePlay catch launch failures and only log them. toCall, toBrowser, toLineStore and
 * toLineWithMessage let exceptions such as ActivityNotFoundException reach the caller.
 */
package com.mimetia.appme.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

public class IntentUtils {

    public static void toGoogleMaps(Context context, String address) {
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Googleマップのアプリを開いて検索を実行させる。
            intent.setData(Uri.parse("geo:0,0?q=" + StringUtils.defaultString(address)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void toCall(Context context, String phoneNumber) {
        final String uriString = "tel:" + StringUtils.defaultString(phoneNumber);
        // ACTION_CALL places the call directly instead of opening the dialer and needs the
        // CALL_PHONE permission; without it a SecurityException reaches the caller.
        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uriString));
        context.startActivity(intent);
    }

    public static void toBrowser(Context context, String url) {
        final Uri uri = Uri.parse(StringUtilsEx.defalutUrl(url));
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static void toLineStore(Context context, String lineStampId) {
        final Uri uri = Uri.parse("line://shop/detail/" + lineStampId);
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static void toLineWithMessage(Context context, String message) {
        final Uri uri = Uri.parse("line://msg/text/" + StringUtils.defaultString(message));
        final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static void toYoutube(Context context, String videoId) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("vnd.youtube:" + StringUtils.defaultString(videoId)));
            // The id goes both into the vnd.youtube URI and into a VIDEO_ID extra; any launch
            // failure is only logged.
            intent.putExtra("VIDEO_ID", videoId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指定のアプリをGooglePlayで起動する
     */
    public static void toGooglePlay(Context context, String packageName) {

        // The market URI opens the package's store page; if no app handles it, the failure is
        // logged and nothing is shown.
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        try {
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
