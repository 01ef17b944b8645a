/*
 * Robolectric tests of the Top tab for a registered user who has already agreed to the terms,
 * against the ShopServer held in mServer: the pickup, map, phone, website and video intents, the
 * saved Top content shown when a fetch fails, coupon use with a right and a wrong shop password,
 * and the notice list clearing the unread badge. startRoot registers through the login model,
 * stores the agreement and follows the splash to the RootActivity intent, and the tests here start
 * from it. useSecondCoupon pages the coupon dialog and submits a password, leaving the outcome to
 * each test.
 */
package com.mimetia.appme.jobs;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.controllers.activities.PickupActivity;
import com.mimetia.appme.controllers.activities.PushIndividualActivity;
import com.mimetia.appme.controllers.activities.PushListActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.events.TopModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5–7: the Top tab, its coupons and the notices, for a registered user against the stand-in. */
@Config(qualifiers = "h1400dp")
public class TopCouponNoticeTest extends AppTestCase {

    /** A registered user past the terms, from the splash into the tabs (Top first). */
    static ActivityController<RootActivity> startRoot() throws Exception {
        // The registration is sent through the login model and only awaited through isLogined, the
        // flag the model sets when it succeeds.
        ModelLocator.getInstance().getUserLoginModel().requestUserRegistration("みらい", "1990/07/07", GenderType.WOMAN, 20);
        await("registered", () -> ModelLocator.getInstance().getUserModel().isLogined());
        // Storing the agreement first keeps RootActivity from starting the terms screen.
        SettingPrefs.putBootAgreement(true);
        // RootActivity is built from the intent the splash started, so it gets the same extras as
        // in the app.
        Intent root = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return Robolectric.buildActivity(RootActivity.class, root).setup();
    }

    /**
     * The map and phone actions ask for confirmation first; this presses the positive button of
     * the latest dialog.
     */
    private static void confirm() throws Exception {
        ((AlertDialog) awaitDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void topShowsBasicAndOpensPickupNewsMapCallAndWebsite() throws Exception {
        RootActivity root = startRoot().get();
        tapView(awaitText(root, "5周年記念イベント"));
        // The pickup title on the Top opens PickupActivity, whose detail text is checked from its
        // own intent.
        Intent pickup = awaitStarted(root);
        assertEquals(PickupActivity.class.getName(), pickup.getComponent().getClassName());
        awaitText(Robolectric.buildActivity(PickupActivity.class, pickup).setup().get(), "2026/11/01");

        tap(root, "地図");
        confirm();
        // The map intent carries a geo URI with the shop's address as the query.
        assertEquals("geo:0,0?q=東京都千代田区外神田3-12-8 星空ビル4F", awaitStarted(root).getData().toString());
        tap(root, "電話");
        confirm();
        assertEquals("tel:03-1234-5678", awaitStarted(root).getData().toString());
        // The website opens without a confirmation dialog, unlike the map and phone.
        tap(root, "ホームページ");
        assertEquals("https://hoshizora-cafe.example/", awaitStarted(root).getData().toString());

        tap(root, "クリスマスライブ開催！");
        tapView(awaitText(root, "星空カフェ クリスマスライブ ダイジェスト"));
        // The video row on the news screen opens a vnd.youtube URI with the video id.
        assertEquals("vnd.youtube:hoshizoraXmas", awaitStarted(root).getData().toString());
    }

    @Test
    public void topShowsTheSavedBasicWhenTheFetchFails() throws Exception {
        ActivityController<RootActivity> first = startRoot();
        awaitText(first.get(), "5周年記念イベント");
        // The first root has loaded and saved the Top content before the server is stopped.
        mServer.stop();
        List<TopModelFinishedRequestFetchAllEvent> finished = new ArrayList<>();
        BusProvider.getInstance().register(new Object() {
            // The subscriber records when the model finishes its fetch, so the checks below run
            // only after the failed request, when the texts must come from saved data.
            @Subscribe public void on(TopModelFinishedRequestFetchAllEvent event) { finished.add(event); }
        });
        // A second RootActivity is built from the same intent, which starts a fresh fetch.
        RootActivity again = Robolectric.buildActivity(RootActivity.class, first.getIntent()).setup().get();
        await("the failed fetch", () -> !finished.isEmpty());
        awaitText(again, "5周年記念イベント");
        awaitText(again, "クリスマスライブ開催！");
    }

    /** Opens the coupon dialog from the Top, pages to the second coupon and sends the password for it. */
    private static Dialog useSecondCoupon(RootActivity root, String password) throws Exception {
        // The Top must have loaded before its coupon button has coupons to show.
        awaitText(root, "5周年記念イベント");
        root.findViewById(R.id.couponImageButton).performClick();
        Dialog coupon = awaitDialog();
        assertEquals("ドリンク1杯無料", ((TextView) coupon.findViewById(R.id.titleTextView)).getText().toString());
        coupon.findViewById(R.id.rightArrowImageButton).performClick();
        // The right arrow pages from the first coupon to the second.
        assertEquals("チャージ料500円引き", ((TextView) coupon.findViewById(R.id.titleTextView)).getText().toString());
        tapView(findByText(coupon.getWindow().getDecorView(), "クーポンを使う"));
        // Waiting until the latest dialog is no longer the coupon dialog keeps awaitDialog from
        // returning the coupon dialog itself.
        await("the password dialog", () -> ShadowDialog.getLatestDialog() != coupon);
        AlertDialog passwordDialog = (AlertDialog) awaitDialog();
        ((EditText) passwordDialog.findViewById(R.id.editText)).setText(password);
        passwordDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The coupon dialog is returned so callers can check whether the server's answer closed
        // it.
        return coupon;
    }

    @Test
    public void couponIsUsedWithTheShopPassword() throws Exception {
        Dialog coupon = useSecondCoupon(startRoot().get(), "1234");
        await("used", () -> "クーポンを使用しました".equals(ShadowToast.getTextOfLatestToast()));
        // A correct password shows the used toast and closes the coupon dialog.
        await("the coupon dialog closed", () -> !coupon.isShowing());
    }

    @Test
    public void wrongCouponPasswordShowsTheServersErrorAndKeepsTheDialog() throws Exception {
        Dialog coupon = useSecondCoupon(startRoot().get(), "0000");
        await("the error", () -> "パスワードが違います".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password shows the server's message while the coupon dialog stays open.
        assertTrue(coupon.isShowing());
    }

    @Test
    public void noticeBadgeOpensTheListAndReadingEveryNoticeDropsIt() throws Exception {
        ActivityController<RootActivity> root = startRoot();
        View badge = root.get().findViewById(R.id.badge_view);
        // Notices are unread right after registration, so the badge must appear.
        await("the unread badge", badge::isShown);
        tap(root.get(), "\uD83D\uDCAC");
        ActivityController<PushListActivity> list = Robolectric.buildActivity(PushListActivity.class, awaitStarted(root.get())).setup();
        for (String title : new String[]{"みらいさん、ご登録ありがとうございます", "クリスマスライブのお知らせ", "公式アプリをご利用いただきありがとうございます"}) {
            tapView(awaitText(list.get(), title));
            // Each notice is opened from the intent the list started, and must show its own title.
            PushIndividualActivity notice = Robolectric.buildActivity(PushIndividualActivity.class, awaitStarted(list.get())).setup().get();
            awaitText(notice, title);
            if (title.startsWith("クリスマス")) {
                awaitText(notice, "星空カフェ クリスマスライブ ダイジェスト");
            }
            // Pausing and resuming the list, as on returning from a notice, comes before the next
            // title is tapped.
            list.pause().resume();
        }
        root.pause().resume();
        // After all three notices are read and root is resumed, the badge must hide.
        await("the badge gone", () -> !badge.isShown());
    }
}
