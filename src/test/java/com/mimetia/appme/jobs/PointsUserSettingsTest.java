/*
 * Drives the points card, the user info screen and the settings screen end to end in Robolectric,
 * with mServer answering the app's API calls. Each test logs in through startLoggedIn, which
 * registers a user through the model and then builds SplashActivity and the RootActivity it
 * starts. The root controller is kept in mRoot so that helpers can pause and resume the root
 * around child screens. Stamps are seeded through the staff API in giveStamps and read back from
 * the point model by dates. Child screens are built by hand from the intent the root started, and
 * dialogs, toasts and alerts are waited for with the await helpers inherited from AppTestCase.
 */
package com.mimetia.appme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import bolts.Task;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.LoginActivity;
import com.mimetia.appme.controllers.activities.PointEditActivity;
import com.mimetia.appme.controllers.activities.PointUseActivity;
import com.mimetia.appme.controllers.activities.PrivacyPolicyActivity;
import com.mimetia.appme.controllers.activities.QRCodeReaderActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.PointManuallyApi;
import com.mimetia.appme.models.apis.PointManuallyAuthApi;
import com.mimetia.appme.models.entities.PointHistory;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 (points), 14 (user info) and 15 (settings), from the root tabs against the backend stand-in. */
@Config(qualifiers = "h1280dp")
public class PointsUserSettingsTest extends AppTestCase {
    /**
     * Password the point-use dialog accepts; "0000" is the wrong answer the tests type into both
     * password dialogs.
     */
    private static final String SHOP_PASSWORD = "1234";
    /**
     * Staff password, accepted both by PointManuallyAuthApi in giveStamps and by the edit screen's
     * dialog.
     */
    private static final String STAFF_PASSWORD = "5678";
    /**
     * The first scan of this code grants a point; a second scan of the same code is refused by the
     * server.
     */
    private static final String QR_CODE = "https://hoshizora-cafe.example/qr/welcome";

    /**
     * Set by startLoggedIn; scan, the edit test and the refetch step pause and resume it, so the
     * root goes through the life-cycle it would around a child screen.
     */
    private ActivityController<RootActivity> mRoot;

    @Test
    public void pointCardIsShownUsedWithTheShopPasswordAndExplained() throws Exception {
        RootActivity root = startLoggedIn();
        giveStamps(2);
        tap(root, "ポイント");
        // The two stamps are seeded before the tab opens, so the card must show them on its first
        // fetch.
        awaitText(root, "2 pt");

        // The first slot must be selected before the use button has a stamp to spend.
        selectStamp(root, 0);
        tap(root, "ポイント使用");
        // A wrong shop password is expected to surface as the connection-failure toast, with the
        // count left at 2.
        answerDialog("0000");
        await("the error", () -> app(R.string.connection_failure).equals(ShadowToast.getTextOfLatestToast()));
        awaitText(root, "2 pt");

        tap(root, "ポイント使用");
        // The right password spends the selected stamp, so the count goes 2 → 1 after the
        // completion alert.
        answerDialog(SHOP_PASSWORD);
        awaitAlert(app(R.string.complete_using_points));
        awaitText(root, "1 pt");

        tap(root, "特典を見る");
        // Robolectric does not launch started activities, so the benefits screen is built from the
        // intent the root started.
        Activity info = Robolectric.buildActivity(PointUseActivity.class, awaitStarted(root)).setup().get();
        awaitText(info, "2026/12/01");

        // A refetch that fails shows the same card again, in the same order.
        List<String> shown = dates();
        // Otto delivers the fetch-finished event whether the fetch succeeded or not, so its
        // arrival marks the end of the refetch.
        List<PointModelFinishedFetchAllEvent> fetches = new ArrayList<>();
        BusProvider.getInstance().register(new Object() {
            @Subscribe public void on(PointModelFinishedFetchAllEvent event) { fetches.add(event); }
        });
        // With the server stopped, the refetch that resume triggers has to fail.
        mServer.stop();
        mRoot.pause().resume();
        await("the failed fetch", () -> !fetches.isEmpty());
        // Lists are compared in order, so a cleared card, a lost stamp or a reordering all fail
        // the test.
        assertEquals(shown, dates());
    }

    @Test
    public void staffEditRemovesAndAddsStampsPastAFullCard() throws Exception {
        RootActivity root = startLoggedIn();
        // 29 stamps, so the edit screen's 30th slot (index 29) is the last free one and index 30
        // lies past it.
        giveStamps(29);
        tap(root, "ポイント");
        awaitText(root, "29 pt");
        List<String> before = dates();   // as the card shows them, slot by slot
        giveStamps(1);                   // meanwhile: the edit screen shows the stamps it fetches

        tap(root, app(R.string.point_edit));
        answerDialog("0000");
        // Unlike the shop dialog, a wrong staff password yields the password-incorrect toast.
        await("the staff error", () -> app(R.string.password_is_incorrect).equals(ShadowToast.getTextOfLatestToast()));
        tap(root, app(R.string.point_edit));
        answerDialog(STAFF_PASSWORD);
        // Paused before the edit screen is built, as the root would be behind it.
        mRoot.pause();
        // The edit screen fetches the stamps itself, so it sees 30 while the root's model still
        // holds the 29 read into before.
        PointEditActivity edit = Robolectric.buildActivity(PointEditActivity.class, awaitStarted(root)).setup().get();
        awaitText(edit, "30 pt");
        selectStamp(edit, 0);   // the card's first stamp: removed
        selectStamp(edit, 29);  // empty slots: added, the second one past the full card
        selectStamp(edit, 30);
        // 30 fetched, minus slot 0, plus slots 29 and 30, gives 31.
        awaitText(edit, "31 pt");
        tap(edit, "決定");
        await("the edit committed", edit::isFinishing);
        // The edit screen finishes with RESULT_OK only once the commit has gone through.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        mRoot.resume();
        // On resume the root refetches and shows the committed total.
        awaitText(root, "31 pt");
        List<String> after = dates();
        assertFalse("the edit screen's first slot is the card's", after.contains(before.get(0)));
        // Of the 29 dates in before, only the removed first one is gone, so 28 remain; the stamp
        // from giveStamps(1) and the two added ones were never in before.
        before.retainAll(after);
        assertEquals(28, before.size());
    }

    @Test
    public void qrReaderGrantsPointsAndShowsAFailure() throws Exception {
        RootActivity root = startLoggedIn();
        tap(root, "ポイント");
        // A freshly registered user starts with an empty card.
        awaitText(root, "0 pt");

        scan(root, QR_CODE);
        awaitAlert(app(R.string.congrats_on_getting_points));
        awaitText(root, "1 pt");

        // The same code a second time: the server's refusal text is shown as a toast and the count
        // stays at 1.
        scan(root, QR_CODE);
        await("the failure", () -> "このQRコードはすでに使用済みです".equals(ShadowToast.getTextOfLatestToast()));
        awaitText(root, "1 pt");

        // A plus sign, and a percent sign that encodes nothing, reach the shop as scanned.
        scan(root, "https://hoshizora-cafe.example/qr/friend+family");
        awaitAlert(app(R.string.congrats_on_getting_points));
        awaitText(root, "2 pt");
        // 'o' is not a hex digit, so "%of" is no escape; only the code as scanned earns the third
        // point.
        scan(root, "https://hoshizora-cafe.example/qr/100%off");
        awaitAlert(app(R.string.congrats_on_getting_points));
        awaitText(root, "3 pt");
    }

    @Test
    public void userInfoShowsTheUserAndLogsOut() throws Exception {
        RootActivity root = startLoggedIn();
        tap(root, "その他");
        awaitText(root, "ユーザー情報");
        tap(root, "ユーザー情報");
        // The user info screen is ready once the registered name is on it.
        awaitText(root, "さくら");
        // The remaining rows come from the birthday, gender and age value passed at registration
        // in startLoggedIn.
        for (String row : new String[]{"1995/04/01", "男性", "30代"}) {
            assertNotNull(row, findByText(root.getWindow().getDecorView(), row));
        }

        tap(root, app(R.string.log_out));
        AlertDialog confirm = (AlertDialog) awaitDialog();
        // Confirming the log-out dialog logs the user out; the row then offers registration
        // instead.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(root, app(R.string.user_registration));
        assertFalse(ModelLocator.getInstance().getUserModel().isLogined());

        tap(root, app(R.string.user_registration));
        // After log-out the registration row opens the login screen.
        assertEquals(LoginActivity.class.getName(), awaitStarted(root).getComponent().getClassName());
    }

    @Test
    public void settingsSwitchPushAndOpenPolicyTermsAndVersion() throws Exception {
        RootActivity root = startLoggedIn();
        tap(root, "その他");
        awaitText(root, "設定");
        tap(root, "設定");
        // The settings screen is ready once the version row shows.
        awaitText(root, "2.0.1");
        // The push label's parent is the whole row, which holds the switch under
        // R.id.accessorySwitch.
        View pushRow = (View) findByText(root.getWindow().getDecorView(), app(R.string.push)).getParent();
        Switch push = pushRow.findViewById(R.id.accessorySwitch);

        // Push is on until turned off: the root registered at its start.
        await("registered", () -> SettingPrefs.getRegistrationId() != null);
        String token = SettingPrefs.getRegistrationId();
        // The switch starts checked, and the server knows the token the root stored.
        assertTrue(push.isChecked() && mServer.hasDeviceToken(token));

        // Turning push off clears the stored id and the server's copy of the token.
        push.performClick();
        await("unregistered", () -> SettingPrefs.getRegistrationId() == null);
        assertFalse(SettingPrefs.getPushEnabled() || mServer.hasDeviceToken(token));

        push.performClick();
        // Waiting on the old token requires the re-registration to produce the same token again.
        await("registered again", () -> SettingPrefs.getPushEnabled() && mServer.hasDeviceToken(token));

        tap(root, app(R.string.about_pp_content));
        assertEquals(PrivacyPolicyActivity.class.getName(), awaitStarted(root).getComponent().getClassName());
        tap(root, app(R.string.about_riyou_kiyaku_wo_hyouji));
        assertEquals(AgreementActivity.class.getName(), awaitStarted(root).getComponent().getClassName());
    }

    /** A registered user (terms agreed) through Splash to the root tabs. */
    private RootActivity startLoggedIn() throws Exception {
        // The agreement flag is set so that the splash goes on as it would for a user who has
        // already agreed to the terms.
        SettingPrefs.putBootAgreement(true);
        ModelLocator.getInstance().getUserLoginModel().requestUserRegistration("さくら", "1995/04/01", GenderType.MAN, 2);
        // Registration finishes asynchronously; the splash is only built once the user is logged
        // in, so that it starts the root.
        await("the registration", () -> ModelLocator.getInstance().getUserModel().isLogined());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The root is built from the intent the splash started, and its controller is stored for
        // later pause and resume.
        mRoot = Robolectric.buildActivity(RootActivity.class, awaitStarted(splash)).setup();
        return mRoot.get();
    }

    /** Stamps given by the staff (their API, as PointEditActivity uses it). */
    private static void giveStamps(int count) throws Exception {
        // Staff authentication has to finish before the commit below is sent.
        Task<Object> auth = PointManuallyAuthApi.authTask(STAFF_PASSWORD);
        await("the staff password", auth::isCompleted);
        Task<Object> commit = PointManuallyApi.commitPointsTask(count, Collections.<String>emptyList());
        await("the stamps", commit::isCompleted);
        // In bolts, isCompleted is also true for a faulted task, so a failed commit has to be
        // checked for separately.
        assertFalse(commit.isFaulted());
    }

    /** The QR button, the scanner app answering the code, and back to the root. */
    private void scan(RootActivity root, String code) throws Exception {
        tap(root, "QRコード");
        mRoot.pause();
        Activity reader = Robolectric.buildActivity(QRCodeReaderActivity.class, awaitStarted(root)).setup().get();
        Intent scanIntent = awaitStarted(reader);
        assertEquals("com.google.zxing.client.android.SCAN", scanIntent.getAction());
        shadowOf(reader).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        await("the reader closed", reader::isFinishing);
        mRoot.resume();
    }

    /**
     * Reads the stamp dates from the point model, in the model's order, not from the screen.
     */
    private static List<String> dates() {
        List<String> dates = new ArrayList<>();
        for (PointHistory stamp : ModelLocator.getInstance().getPointModel().getPoint().pointHistorys) {
            dates.add(stamp.pointGetUseDate);
        }
        return dates;
    }

    private static void selectStamp(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView);
        // No item view is passed; the slot index doubles as the item id.
        grid.performItemClick(null, position, position);
    }

    private static void answerDialog(String text) throws Exception {
        // Fills the EditText of the latest dialog, found by R.id.editText, and confirms with the
        // positive button.
        AlertDialog dialog = (AlertDialog) awaitDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void awaitAlert(String message) throws Exception {
        // Matches when the message appears anywhere in the latest dialog's window, and that dialog
        // is still showing.
        await("an alert \"" + message + "\"", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
    }
}
