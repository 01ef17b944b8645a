/*
 * Drives RootActivity through Robolectric against the local test server: each test builds Splash
 * and then Root, taps visible texts as a user would, and waits for the expected text, dialog or
 * started intent before checking its data. openRoot must run first because it sets mRoot, which
 * every helper uses.
 */
package com.mimetia.appme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.AdSiteActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.prefs.SettingPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs 8, 9, 16–20: the content tabs, reached as the app reaches them (a Root tab, or the Others
 * grid for the menus past the fourth), against the backend stand-in.
 */
@Config(qualifiers = "h1400dp")
public class ContentTabsTest extends AppTestCase {

    /**
     * The Root activity under test; helpers search only its decor view, so texts inside a separate
     * dialog window are not found through it.
     */
    private RootActivity mRoot;

    /** Splash fetches /app; Root (agreed earlier) opens on the Top tab, which loads /basic. */
    private void openRoot() throws Exception {
        // Waiting for Splash to start its next screen gives its fetch time to finish before Root
        // is built.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitStarted(splash);
        // Set before Root is built, so Root starts as it would for a user who already agreed.
        SettingPrefs.putBootAgreement(true);
        mRoot = Robolectric.buildActivity(RootActivity.class, new Intent(splash, RootActivity.class)).setup().get();
        // The shop name shows only once the Top tab's data has loaded, so every test starts from a
        // loaded screen.
        awaitText(mRoot, "コンセプトカフェ 星空");
    }

    /** Root, then the Others tab and one of its menus. */
    private void openOthersMenu(String menuName) throws Exception {
        openRoot();
        tap(mRoot, "その他");
        awaitText(mRoot, menuName);
        tap(mRoot, menuName);
    }

    /**
     * Checks only the views visible at this moment without waiting, so call it after an awaitText
     * that proves the screen has loaded.
     */
    private boolean shows(String text) {
        return findByText(mRoot.getWindow().getDecorView(), text) != null;
    }

    /** Taps the text, answers the alert it opens with yes and returns the intent that follows. */
    private Intent tapAndConfirm(String text) throws Exception {
        tap(mRoot, text);
        ((AlertDialog) awaitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answering with yes must start an intent; a row that started nothing would fail here on
        // the wait's timeout.
        return awaitStarted(mRoot);
    }

    /**
     * Each call takes one started intent from Root's queue, so an intent left over from an earlier
     * tap would be returned first.
     */
    private Intent tapAndAwaitIntent(String text) throws Exception {
        tap(mRoot, text);
        return awaitStarted(mRoot);
    }

    @Test
    public void castListOpensDetailWhoseLinksOpenOnlyWithAValue() throws Exception {
        openRoot();
        tap(mRoot, "キャスト");
        awaitText(mRoot, "つきみ るな");
        tap(mRoot, "ほしの みらい");
        awaitText(mRoot, "みんなの一番星になりたい！");
        assertTrue(shows("星空観察・カラオケ"));
        assertEquals("https://hoshizora-cafe.example/cast/mirai", tapAndAwaitIntent(app(R.string.hp)).getDataString());
        assertEquals("https://blog.hoshizora-cafe.example/mirai", tapAndAwaitIntent(app(R.string.blog)).getDataString());
        // LINE is not installed: the stamp's web page opens instead of the LINE store.
        assertEquals("http", tapAndAwaitIntent(app(R.string.line_stamp)).getData().getScheme());

        // A cast without HP, blog or LINE stamp shows none of those rows.
        mRoot.onBackPressed();
        // Back returns to the cast list, where a cast without any links is opened next.
        tap(mRoot, "あまの ひかり");
        awaitText(mRoot, "12月デビューしました！よろしくお願いします");
        assertTrue(!shows(app(R.string.hp)) && !shows(app(R.string.blog)) && !shows(app(R.string.line_stamp)));
    }

    @Test
    public void menuCategoryListsItsItemsAndAnItemItsDetail() throws Exception {
        openOthersMenu("メニュー");
        awaitText(mRoot, "フード");
        tap(mRoot, "フード");
        awaitText(mRoot, "オムライス");
        assertTrue(shows("1,650円（税込）"));
        tap(mRoot, "オムライス");
        awaitText(mRoot, "キャストがケチャップでお絵かきします");
        assertTrue(shows("1,320円（税込）"));
    }

    @Test
    public void storeInfoShowsTheStoreAndOffersMapCallAndWebSite() throws Exception {
        openOthersMenu("お店情報");
        awaitText(mRoot, "毎週火曜日");
        assertTrue(shows("平日 16:00〜23:00 / 土日祝 12:00〜23:00") && shows("コンセプトカフェ 星空"));
        // The shop's theme (kAppMeThemeId 1) is CLUB: the header shows its ornament.
        assertEquals(View.VISIBLE, mRoot.findViewById(R.id.ornamentImageView).getVisibility());
        // The address row shows (and maps) the address with its building.
        assertEquals("geo:0,0?q=東京都千代田区外神田3-12-8 星空ビル4F",
                tapAndConfirm("東京都千代田区外神田3-12-8 星空ビル4F").getDataString());
        Intent call = tapAndConfirm("03-1234-5678");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:03-1234-5678", call.getDataString());
        // The web site row opens without a confirmation dialog, unlike the address and phone rows.
        assertEquals("https://hoshizora-cafe.example/", tapAndAwaitIntent("https://hoshizora-cafe.example/").getDataString());
    }

    @Test
    public void systemShowsThePriceRows() throws Exception {
        openOthersMenu("料金システム");
        awaitText(mRoot, "お一人様 1,000円（60分）");
        assertTrue(shows("ワンドリンク制"));
    }

    @Test
    public void recruitShowsItsRowsAndAppliesByMailPhoneAndWeb() throws Exception {
        openOthersMenu("求人");
        awaitText(mRoot, "ホールキャスト・キッチンスタッフ");
        // Mail applies at once with ACTION_SENDTO and a mailto: URI; phone applies only after a
        // confirmation.
        Intent mail = tapAndAwaitIntent(app(R.string.apply_by_email));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:recruit@hoshizora-cafe.example", mail.getDataString());
        assertEquals("tel:03-1234-5678", tapAndConfirm(app(R.string.apply_by_phone)).getDataString());
        assertEquals("https://hoshizora-cafe.example/recruit", tapAndAwaitIntent(app(R.string.apply_hp)).getDataString());
    }

    @Test
    public void withoutTheBackendSystemAndRecruitShowTheirEmptyTexts() throws Exception {
        openRoot();
        tap(mRoot, "その他");
        awaitText(mRoot, "求人");
        // The server stops after the grid has loaded, so only the two screens opened next fail to
        // load.
        mServer.stop();
        tap(mRoot, "料金システム");
        awaitText(mRoot, app(R.string.empty));
        mRoot.onBackPressed();
        tap(mRoot, "求人");
        awaitText(mRoot, app(R.string.empty_recruit_information));
    }

    @Test
    public void shareOpensTwitterAndLineOrTellsFacebookIsNotInstalled() throws Exception {
        // Registering this package makes LINE count as installed, while Facebook is left
        // uninstalled.
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        openOthersMenu("友だち紹介");
        awaitText(mRoot, app(R.string.twitter));
        assertTrue(tapAndAwaitIntent(app(R.string.twitter)).getDataString().startsWith("http://twitter.com/share?text=%23"));
        assertTrue(tapAndAwaitIntent(app(R.string.line)).getDataString().startsWith("line://msg/text/"));
        tap(mRoot, app(R.string.facebook));
        // The not-installed message is searched in the dialog's own window, since Root's view tree
        // does not hold it.
        assertTrue(findByText(awaitDialog().getWindow().getDecorView(), app(R.string.error_not_installed_facebook)) != null);
        // Facebook starts nothing, and the two earlier intents were already taken, so the queue is
        // empty.
        assertNull(shadowOf(mRoot).getNextStartedActivity());
    }

    @Test
    public void othersGridAddsNinjaLockOrItsMarketPageAndOpensTheAdSite() throws Exception {
        openRoot();
        tap(mRoot, "その他");
        awaitText(mRoot, "NinjaLock");
        assertEquals("linough-ninjalock://", tapAndAwaitIntent("NinjaLock").getDataString());
        // Without the NinjaLock app nothing takes its scheme: its market page opens.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.linough.android.ninjalock"));
        // Only the market intent gets a resolver; with activity checks on, starting the lock app's
        // scheme fails, so the app falls back to the market page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(market.getDataString(), tapAndAwaitIntent("NinjaLock").getDataString());

        Intent adSite = tapAndAwaitIntent("広告サイト");
        // Robolectric only records started intents, so the ad site intent is built into its own
        // activity to check what it shows.
        AdSiteActivity activity = Robolectric.buildActivity(AdSiteActivity.class, adSite).setup().get();
        assertTrue(findByText(activity.getWindow().getDecorView(), "広告サイト") != null);
    }
}
