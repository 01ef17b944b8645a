/*
 * Robolectric tests that drive the splash, login, root and agreement screens against the
 * ShopServer held in mServer, and check which activity each screen starts and what ends up in
 * UserDao, the user model and SettingPrefs. Each test builds activities with Robolectric, acts
 * through their views and dialogs, then waits with the AppTestCase helpers until an intent,
 * dialog, toast or task appears. The private helpers fill the login form through its birthday and
 * generation pickers, read the fragment on top of the current tab, replay an activity result in
 * lifecycle order, and bring a server back after a test has stopped it.
 */
package com.mimetia.appme.jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.LoginActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.controllers.fragments.CastFragment;
import com.mimetia.appme.controllers.fragments.MenuFragment;
import com.mimetia.appme.controllers.fragments.OthersFragment;
import com.mimetia.appme.controllers.fragments.TopFragment;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.UserRegistrationApi;
import com.mimetia.appme.models.db.UserDao;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.models.service.BeaconMonitoringService;
import com.mimetia.appme.server.ShopServer;

import bolts.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–4 of the GUIDE: start, register, log in, tabs and terms. */
public class StartJobsTest extends AppTestCase {

    @Test
    public void startAlertsOfflineWithNothingStoredThenOpensLogin() throws Exception {
        // With no user stored and the server stopped, the splash cannot finish its start-up, so
        // the test expects the initialization error alert instead of a new screen.
        mServer.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The progress dialog shows first; the alert follows it.
        await("the error alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && app(R.string.error_initialize_process)
                .equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the alert ends the splash; idling the main looper runs the posted
        // work before isFinishing and the started service are checked.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The beacon monitoring service is expected as the next service the application started,
        // even on this failing path.
        assertEquals(BeaconMonitoringService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // restartServer puts a running server and its URL in place, so the second splash can start
        // normally and, with still no user stored, goes to login.
        restartServer();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpened(LoginActivity.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithStoredUserOpensRootAlsoOfflineFromTheStoredApp() throws Exception {
        User user = new User();
        user.setUserId(1);
        user.setNickname("ほし");
        user.setAuthToken("token");
        // The user is saved and the task awaited before the splash is built, so the splash already
        // finds a stored user.
        awaitTask(UserDao.getSynchronizeIfNeededTask(user));
        assertOpened(RootActivity.class, Robolectric.buildActivity(SplashActivity.class).setup().get());

        // With the server stopped, the splash must still reach RootActivity from the stored user
        // and app alone.
        mServer.stop();
        assertOpened(RootActivity.class, Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void registerThroughTheFormSavesTheUserAndOpensRoot() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Generation -1 leaves the generation picker untouched, so registration is refused locally
        // with the validation toast.
        fillForm(login, "ほし", 2, 0, -1);
        tap(login, app(R.string.registration));
        assertEquals(app(R.string.error_validation), ShadowToast.getTextOfLatestToast());

        // The test expects month value 2 and day value 0 to be saved as "3/1", and generation item
        // 1 as age 1.
        fillForm(login, "ほし", 2, 0, 1);
        // Choosing the woman button is what gives sex 2 in the stored user.
        tap(login, app(R.string.woman));
        tap(login, app(R.string.registration));
        // A request sent above would have taken this nickname and birthday already.
        assertOpened(RootActivity.class, login);
        User user = UserDao.load();
        assertEquals("ほし", user.getNickname());
        assertEquals("3/1", user.getBirthday());
        assertEquals(2, user.getSex());
        assertEquals(1, user.getAge());
        // A registration through the form must also leave the user model logged in, not only write
        // UserDao.
        assertTrue(ModelLocator.getInstance().getUserModel().isLogined());
    }

    @Test
    public void skipOrLogInByNicknameAndBirthday() throws Exception {
        LoginActivity skipping = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Skipping reaches RootActivity without logging in.
        tap(skipping, app(R.string.skip));
        assertOpened(RootActivity.class, skipping);
        assertFalse(ModelLocator.getInstance().getUserModel().isLogined());

        // A user is registered straight through the API with birthday "3/1", so the form below has
        // a record to match.
        awaitTask(UserRegistrationApi.getCreateTask("ほし", "3/1", "id", "Android", "info", 2, 1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This first tap on the log-in label comes before the form is filled; only the second one,
        // after filling, is expected to send the request.
        tap(login, app(R.string.log_in));
        // Day value 1 differs from the registered birthday, so the server is expected to refuse
        // the login.
        fillForm(login, "ほし", 2, 1, 1);
        tap(login, app(R.string.log_in));
        await("the login error", () -> app(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Day value 0 gives the registered "3/1", so this login succeeds and the user is stored.
        fillForm(login, "ほし", 2, 0, 1);
        tap(login, app(R.string.log_in));
        assertOpened(RootActivity.class, login);
        assertEquals("ほし", UserDao.load().getNickname());
        assertTrue(ModelLocator.getInstance().getUserModel().isLogined());
    }

    @Test
    public void rootTabsFromTheAppMenusKeepTheirStacksBehindTheTermsGate() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is run and its start awaited first, so what it prepares is in place before
        // RootActivity is built directly.
        awaitStarted(splash);
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = controller.get();
        // With the terms not agreed, RootActivity starts AgreementActivity; its intent is kept to
        // hand a result back later.
        Intent agreement = awaitStarted(root);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());

        // The first four menus and Others; the fifth menu is reached through Others.
        for (String tab : new String[]{"トップ", "キャスト", "ポイント", "予約", "その他"}) {
            // The tab label is passed as the assertion message, so a failure names the missing
            // tab.
            assertTrue(tab, findByText(root.getWindow().getDecorView(), tab) != null);
        }
        assertNull(findByText(root.getWindow().getDecorView(), "メニュー"));
        assertTrue(tabFragment(root) instanceof TopFragment);
        tap(root, "キャスト");
        assertTrue(tabFragment(root) instanceof CastFragment);
        tap(root, "その他");
        assertTrue(tabFragment(root) instanceof OthersFragment);
        // The menu label is awaited because it appears only once the Others screen has been shown.
        awaitText(root, "メニュー");
        tap(root, "メニュー");
        await("the menu screen", () -> tabFragment(root) instanceof MenuFragment);
        tap(root, "トップ");
        // Switching tabs keeps each tab's own stack: going back to Others must show the menu
        // screen that was pushed there.
        assertTrue(tabFragment(root) instanceof TopFragment);
        tap(root, "その他");
        assertTrue(tabFragment(root) instanceof MenuFragment);
        // Back pops the Others tab's stack to OthersFragment instead of finishing RootActivity.
        root.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(tabFragment(root) instanceof OthersFragment);
        assertFalse(root.isFinishing());

        // Back from the terms leaves them unagreed; agreeing is remembered.
        returnWithResult(controller, agreement, Activity.RESULT_CANCELED);
        // After a cancelled result, RootActivity is expected to start the agreement screen again.
        assertOpened(AgreementActivity.class, root);
        // The agreement screen is built from the same request intent, so its result belongs to
        // that request.
        AgreementActivity terms = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        tap(terms, "同意する");
        assertTrue(terms.isFinishing());
        // The result code set by the agreement screen is handed to RootActivity just as Android
        // would deliver it.
        returnWithResult(controller, agreement, shadowOf(terms).getResultCode());
        assertTrue(SettingPrefs.isBootAgreement());
        // Once agreement is stored, RootActivity starts no further agreement screen.
        assertNull(shadowOf(root).getNextStartedActivity());
    }

    /** Types the nickname and picks the birthday and (when not -1) the generation, as a user does. */
    private static void fillForm(LoginActivity login, String nickname, int month, int day, int generation) throws Exception {
        ((EditText) login.findViewById(R.id.nicknameEditText)).setText(nickname);
        // Tapping the birthday field opens a dialog with two number pickers, for month and day.
        tapView(login.findViewById(R.id.birthdayTextView));
        AlertDialog picker = (AlertDialog) awaitDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker1)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.number_picker2)).setValue(day);
        // The positive button commits the picked values to the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A negative generation skips its list dialog, so the form is left without a generation.
        if (generation >= 0) {
            tapView(login.findViewById(R.id.generationTextView));
            // The generation dialog is a list; clickOnItem picks the row with that index.
            shadowOf((AlertDialog) awaitDialog()).clickOnItem(generation);
        }
        // Idling the main looper lets the form apply the picked values before the caller taps a
        // button.
        shadowOf(getMainLooper()).idle();
    }

    /** The fragment on top of the current tab's own stack. */
    private static Fragment tabFragment(RootActivity root) {
        // getCurrentFragment is the tab's container; its child fragment manager holds that tab's
        // own stack, whose top sits in R.id.fragment.
        return root.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Root comes back to the front with the result of the screen it started, as Android orders it. */
    private static void returnWithResult(ActivityController<RootActivity> controller, Intent request, int resultCode) {
        // Root is paused, stopped and restarted before the result arrives and resumed after it, so
        // onActivityResult runs before onResume, as on a device.
        controller.pause().stop().restart();
        shadowOf(controller.get()).receiveResult(request, resultCode, null);
        controller.resume();
    }

    private static void assertOpened(Class<? extends Activity> expected, Activity from) throws Exception {
        assertEquals(expected.getName(), awaitStarted(from).getComponent().getClassName());
    }

    private static void awaitTask(Task<?> task) throws Exception {
        await("the task", task::isCompleted);
        // A faulted task fails the test with the task's error as the message.
        assertFalse(String.valueOf(task.getError()), task.isFaulted());
    }

    private void restartServer() throws Exception {
        mServer = new ShopServer(0);
        mServer.start();
        // The endpoint property is set to the new server's URL, so later screens in the test use
        // the restarted server.
        System.setProperty("appme.api.endpoint", mServer.getUrl());
    }
}
