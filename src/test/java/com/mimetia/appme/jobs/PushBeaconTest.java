/*
 * Delivers push messages and beacon sightings the way the phone would, then checks notifications,
 * alerts, stored flags and opened screens. startRoot registers a user and builds the splash, then
 * the root from the splash's intent, and keeps the root in mRoot for awaitOpened. A push is a
 * RECEIVE broadcast; runStartedService then takes the service the app started from Robolectric's
 * queue and runs it by hand. Each service controller is recorded in mServices, and @After destroys
 * them all. Beacons come in through BeaconManager.deliverSighting and deliverLoss, which the
 * running BeaconMonitoringService observes, and notifications are counted by title with notified.
 */
package com.mimetia.appme.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.BaseActivity;
import com.mimetia.appme.controllers.activities.BeaconMessageActivity;
import com.mimetia.appme.controllers.activities.LoginActivity;
import com.mimetia.appme.controllers.activities.NewsDetailActivity;
import com.mimetia.appme.controllers.activities.PushIndividualActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.models.service.BeaconMonitoringService;
import com.mimetia.appme.models.service.GcmIntentService;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13, 21, 22: push messages and beacon sightings delivered as the phone would. */
public class PushBeaconTest extends AppTestCase {
    /**
     * Every sighting uses this UUID with major 100, so minors 1 and 2 are beacons of one store.
     */
    private static final String UUID = "b9407f30-f5f8-466e-aff9-25556b57fe6d";
    /**
     * Titles the entry and exit notifications must carry.
     */
    private static final String ENTRY = "星空カフェにご来店ありがとうございます！";
    private static final String EXIT = "またのご来店をお待ちしています。";

    /**
     * Filled by runStartedService and destroyed after each test; job22 takes its service out of
     * the list early to stop it.
     */
    private final List<ServiceController<?>> mServices = new ArrayList<>();
    private RootActivity mRoot;

    @After
    public void stopServices() {
        for (ServiceController<?> service : mServices) {
            service.destroy();
        }
    }

    /** A registered user at the root screen, as the splash opens it. */
    private RootActivity startRoot() throws Exception {
        SettingPrefs.putBootAgreement(true);
        ModelLocator.getInstance().getUserLoginModel().requestUserRegistration("みらい", "1990/07/07", GenderType.WOMAN, 20);
        await("registered", () -> ModelLocator.getInstance().getUserModel().isLogined());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent root = awaitStarted(splash.get());
        // The splash is torn down before the root is built, so only the root is left to start
        // further screens.
        splash.pause().stop().destroy();
        mRoot = Robolectric.buildActivity(RootActivity.class, root).setup().get();
        return mRoot;
    }

    /** Runs the service of that type the app has started, as the phone would. */
    private <T extends Service> T runStartedService(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // Each poll takes the next started service out of the queue, so services of other types
        // are consumed and dropped until one of the requested type appears; the one-element array
        // lets the lambda hand the intent out.
        await(type.getSimpleName() + " started", () -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && type.getName().equals(started[0].getComponent().getClassName()));
        // Runs onCreate, then onStartCommand with no flags and start id 1.
        ServiceController<T> service = Robolectric.buildService(type, started[0]).create().startCommand(0, 1);
        mServices.add(service);
        return service.get();
    }

    /** The push service delivering a GCM message to the app's manifest receiver. */
    private void push(String... extras) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras are taken as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        GcmIntentService service = runStartedService(GcmIntentService.class);
        // The message counts as handled once the service stops itself.
        await("message handled", () -> shadowOf(service).isStoppedBySelf());
        // Runs the work the service posted to the main thread, such as dialogs and activity
        // starts, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int notified(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int count = 0;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into "null", so an untitled notification never
            // matches a real title.
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                count++;
            }
        }
        return count;
    }

    private static AlertDialog awaitAlert(String title) throws Exception {
        await("alert " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The root screen opened the given screen, which shows the text. */
    private ActivityController<? extends BaseActivity> awaitOpened(Class<? extends BaseActivity> type, String text) throws Exception {
        // The next activity the root started must be of the expected type; it is built and shown
        // with full setup.
        Intent intent = awaitStarted(mRoot);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends BaseActivity> activity = Robolectric.buildActivity(type, intent).setup();
        awaitText(activity.get(), text);
        return activity;
    }

    /** Entry, a near beacon and exit seen by the radio, with the service watching it. */
    private void enterNearExit() throws Exception {
        // Two minors are seen at 2.0; together they must produce only one entry.
        BeaconManager.deliverSighting(UUID, 100, 1, 2.0);
        BeaconManager.deliverSighting(UUID, 100, 2, 2.0);
        await("entry notice", () -> notified(ENTRY) > 0);
        assertTrue(SettingPrefs.getInsideOfStore());
        awaitAlert(app(R.string.thank_you_for_visiting)).dismiss();

        // Minor 2 at 0.3 counts as near and opens the beacon message screen.
        BeaconManager.deliverSighting(UUID, 100, 2, 0.3);
        awaitOpened(BeaconMessageActivity.class, "ステージ前へようこそ！ライブは毎日20時からです。");

        // Losing minor 1 ends the stay, which clears the inside flag.
        BeaconManager.deliverLoss(UUID, 100, 1);
        await("exit notice", () -> notified(EXIT) > 0);
        assertFalse(SettingPrefs.getInsideOfStore());
        // The store's beacons share one region: one entry, one exit.
        assertEquals(1, notified(ENTRY));
        assertEquals(1, notified(EXIT));
    }

    @Test
    public void job21_pushShowsNotificationLatestNewsAndIndividualNotice() throws Exception {
        startRoot();
        // Each notification is counted by its title, which has to match the message text sent.
        push("content-available", "true", "message", "冬の新メニューが登場しました");
        assertEquals(1, notified("冬の新メニューが登場しました"));
        // Confirming the notice alert opens the latest news detail.
        awaitAlert(app(R.string.notice)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ActivityController<? extends BaseActivity> news = awaitOpened(NewsDetailActivity.class, "年末年始の営業のお知らせ");
        // Turned, the screen is made again and still shows the news.
        awaitText(news.recreate().get(), "年末年始の営業のお知らせ");

        // With an individualId, the push opens the individual notice instead of the news.
        push("content-available", "true", "message", "あなたへのお知らせ", "individualId", "2");
        awaitOpened(PushIndividualActivity.class, "クリスマスライブのお知らせ");
    }

    @Test
    public void job21_localNoticeOnlyInsideTheStore() throws Exception {
        startRoot();
        push("localNoticeId", "1");
        // Outside the store, the local notice gives no notification.
        assertEquals(0, notified("店内限定のお知らせ"));

        SettingPrefs.putInsideOfStore(true);
        push("localNoticeId", "1");
        // Once the flag says the user is inside, the same push gives exactly one.
        assertEquals(1, notified("店内限定のお知らせ"));
    }

    @Test
    public void job22_beaconMonitoringService() throws Exception {
        startRoot();
        runStartedService(BeaconMonitoringService.class);
        enterNearExit();

        // Stopped, the service watches no more.
        mServices.remove(0).destroy();
        BeaconManager.deliverSighting(UUID, 100, 1, 2.0);
        // The inside flag was cleared by the exit and stays false, because no service is watching
        // any more.
        assertFalse(SettingPrefs.getInsideOfStore());
    }

    @Test
    public void job13_visitPoints() throws Exception {
        RootActivity root = startRoot();
        runStartedService(BeaconMonitoringService.class);
        BeaconManager.deliverSighting(UUID, 100, 1, 2.0);
        // Confirming the welcome alert asks for visit points; the points alert and the card's 1 pt
        // follow.
        awaitAlert(app(R.string.thank_you_for_visiting)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAlert(app(R.string.got_points));
        awaitText(root, "1 pt");
    }

    @Test
    public void job13_registeringInsideTheStoreOffersVisitPoints() throws Exception {
        SettingPrefs.putBootAgreement(true);
        // No user is registered here, so the splash starts the login screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent loginIntent = awaitStarted(splash.get());
        splash.pause().stop().destroy();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        runStartedService(BeaconMonitoringService.class);
        BeaconManager.deliverSighting(UUID, 100, 1, 2.0);
        // The visit is recorded before registration, while the user is still on the login screen.
        await("inside", SettingPrefs::getInsideOfStore);

        ModelLocator.getInstance().getUserLoginModel().requestUserRegistration("みらい", "1990/07/07", GenderType.WOMAN, 20);
        // Registration moves login on to the root, which still finds the user inside and offers
        // the visit points.
        Intent root = awaitStarted(login);
        Robolectric.buildActivity(RootActivity.class, root).setup();
        awaitAlert(app(R.string.thank_you_for_visiting));
    }
}
