/*
 * Hands work off to other apps and system features: maps, dialer, browser, mail, sharing targets,
 * video, the store and a custom URI scheme. The maps and call helpers first ask for confirmation
 * in a dialog and launch only on Yes. The sharing helpers check whether the target package is
 * installed and either launch it or fall back to a web page or an error alert. Intent details for
 * most targets are built in IntentUtils; this class adds the checks and prompts around those
 * calls.
 */
package com.mimetia.appme.controllers.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ApplicationUtils;
import com.mimetia.appme.common.utils.DialogUtils;
import com.mimetia.appme.common.utils.IntentUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 * システム機能を使う場合のアクティビティ、フラグメントの遷移ハンドラー
 */
public class IntentTransitionHandler {


    /**
     * GoogleMapアプリアラート
     */
    public static void alertGoogleMaps(final Context context, final String address) {
        // The address is captured by the click listener and passed on unchanged only when Yes is
        // pressed; No has no listener and just closes the dialog.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);
        alertDlg.setTitle(context.getString(R.string.confirm));
        alertDlg.setMessage(context.getString(R.string.confirm_googlemaps));

        alertDlg.setPositiveButton(context.getString(android.R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        IntentUtils.toGoogleMaps(context, address);
                    }
                });

        alertDlg.setNegativeButton(context.getString(android.R.string.no), null);
        alertDlg.create().show();
    }


    /**
     * 電話アプリアラート
     */
    public static void alertCall(final Context context, final String phoneNumber) {
        // Same confirm pattern as the maps alert; the phone number reaches IntentUtils.toCall
        // unchanged, and only on Yes.
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);
        alertDlg.setTitle(context.getString(R.string.confirm));
        alertDlg.setMessage(context.getString(R.string.confirm_call));

        alertDlg.setPositiveButton(context.getString(android.R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        IntentUtils.toCall(context, phoneNumber);

                    }
                });

        alertDlg.setNegativeButton(context.getString(android.R.string.no), null);
        alertDlg.create().show();
    }


    /**
     * ブラウザー
     */
    public static void toBrowser(Context context, String url) {
        IntentUtils.toBrowser(context, url);
    }

    /**
     * LINEスタンプストア or LINEスタンプページ
     */
    public static void toLineStore(Context context, String lineStampId) {
        // An installed package leads to the in-app store page for the stamp id; otherwise a fixed
        // web page opens and the stamp id is not used.
        boolean isLineInstalled = ApplicationUtils.isAppInstalled(context, "jp.naver.line.android");

        if (isLineInstalled){
            IntentUtils.toLineStore(context, lineStampId);
        }else{
            IntentUtils.toBrowser(context, "http://stamps.example/");
        }
    }

    /**
     * メーラー
     */
    public static void toMailer(Context context, String address) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        // The address is appended to the mailto scheme as given; ACTION_SENDTO with a mailto URI
        // leaves only email apps to handle it, and subject and body come from string resources.
        intent.setData(Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mail_subject_apply));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mail_text_apply));
        context.startActivity(intent);
    }


    /**
     * Twitterアプリ
     */
    public static void toTwitter(Context context, String message) {

        String url = null;
        try {
            // defaultString turns a null message into an empty text and URLEncoder percent-encodes
            // it in UTF-8, so a message "a b" becomes "a+b" in the query.
            url = "http://twitter.com/share?text="
                    + URLEncoder.encode(StringUtils.defaultString(message), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }


    /**
     * LINEアプリ
     */
    public static void toLine(Context context, String message) {

        boolean isLineInstalled = ApplicationUtils.isAppInstalled(context, "jp.naver.line.android");

        if (isLineInstalled) {
            // replaceAll takes a regex; here it swaps each newline for a space, so a two-line
            // message arrives as one line.
            IntentUtils.toLineWithMessage(context, message.replaceAll("\n", " "));
        } else {
            DialogUtils.showSimpleAlert(context,
                    context.getString(R.string.error),
                    context.getString(R.string.error_not_installed_line));
        }
    }


    /**
     * Facebookアプリ
     */
    public static void toFacebook(Context context, String url) {
        final String packageName = "com.facebook.katana";
        boolean isInstalled = ApplicationUtils.isAppInstalled(context, packageName);
        if (isInstalled) {
            // setPackage limits resolution of the send intent to that one package; the URL is
            // shared as plain text.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(packageName);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url); // 投稿するテキスト。
            context.startActivity(intent);
        } else {
            DialogUtils.showSimpleAlert(context,
                    context.getString(R.string.error),
                    context.getString(R.string.error_not_installed_facebook));
        }
    }

    /**
     * Youtubeアプリ
     */
    public static void toYoutube(Context context, String videoId) {
        IntentUtils.toYoutube(context, videoId);
    }


    /**
     * GooglePlay
     */
    public static void toGooglePlay(Context context) {
        // Passes this app's own package name, so the store page opened is the one for the running
        // app.
        IntentUtils.toGooglePlay(context, context.getPackageName());
    }


    /**
     * ニンジャロックアプリ
     */
    public static void toNinjaLock(final Context context) {

        // インテントのスキーム
        Uri uri = Uri.parse("linough-ninjalock://");
        // Implicit Intent
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // startActivity throws when no installed app handles the custom scheme; the catch then
        // opens the store details page for the package named in the market URI.
        try {
            context.startActivity(intent);
        } catch (Exception e) {

            // アプリを起動できなければストアのアプリページへ
            Intent pIntent = new Intent
                    (Intent.ACTION_VIEW, Uri.parse("market://details?id=com.linough.android.ninjalock"));
            context.startActivity(pIntent);

        }
    }

}
