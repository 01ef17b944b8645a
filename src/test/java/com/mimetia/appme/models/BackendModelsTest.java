/*
 * Tests the app's models against the ShopServer held in mServer through their real API classes:
 * the common model's app fetch and its database fallback, and a registration followed by a point
 * grant, a refused and an accepted point use. Each test starts a request on a model, then waits
 * for the finished event that the model posts on the Otto bus and checks its isError and the
 * model's state. The test instance registers on the bus before each test; its handlers only
 * collect events into mEvents, and await idles the main looper and takes the first collected event
 * of the asked type.
 */
package com.mimetia.appme.models;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.events.AbstractResultEvent;
import com.mimetia.appme.models.events.CommonModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.events.FinishedUsePointsEvent;
import com.mimetia.appme.models.events.PointModelFinishedFetchAllEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGiveCheckEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;
import com.mimetia.appme.models.events.UserRegistrationFinishedEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The app's own models against the backend stand-in (stubs/server), through their real API classes.
 */
public class BackendModelsTest extends AppTestCase {

    /** The shop password of stubs/server/shop.json. */
    private static final String SHOP_PASSWORD = "1234";

    /**
     * Collected finished events; await removes each one it returns, so the same type can be
     * awaited again later in a test.
     */
    private final List<AbstractResultEvent> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // Registering before each test lets the handlers below receive the events the models post.
        BusProvider.getInstance().register(this);
    }

    /**
     * The handlers only store the event; type matching and removal happen in await.
     */
    @Subscribe public void on(CommonModelFinishedRequestFetchAllEvent event) { mEvents.add(event); }
    @Subscribe public void on(UserRegistrationFinishedEvent event) { mEvents.add(event); }
    @Subscribe public void on(PointPublisherModelFinishedGiveCheckEvent event) { mEvents.add(event); }
    @Subscribe public void on(PointPublisherModelFinishedGivePointsEvent event) { mEvents.add(event); }
    @Subscribe public void on(PointModelFinishedFetchAllEvent event) { mEvents.add(event); }
    @Subscribe public void on(FinishedUsePointsEvent event) { mEvents.add(event); }

    @Test
    public void fetchAllSavesTheAppAndLoadsItBackFromTheDatabase() {
        CommonModel commonModel = ModelLocator.getInstance().getCommonModel();
        commonModel.requestFetchAll();
        assertFalse(await(CommonModelFinishedRequestFetchAllEvent.class).isError());
        // The fetched app is expected to carry 13 menus, with the top menu first.
        assertEquals(13, commonModel.getApp().appMenus.size());
        assertEquals("トップ", commonModel.getApp().appMenus.get(0).appMenuName);

        // With the backend gone the fetch fails, and the saved App still comes from the database.
        mServer.stop();
        commonModel.requestFetchAll();
        assertFalse(await(CommonModelFinishedRequestFetchAllEvent.class).isError());
        // With the server stopped, the menus must still come back from the database, checked
        // through the third entry.
        assertEquals("ポイント", commonModel.getApp().appMenus.get(2).appMenuName);
    }

    @Test
    public void pointsAreUsedOnlyWithTheShopPassword() {
        ModelLocator models = ModelLocator.getInstance();
        // A logged-in user is needed before the point publisher and point models can act for them.
        models.getUserLoginModel().requestUserRegistration("さくら", "1995/04/01", GenderType.WOMAN, 2);
        assertFalse(await(UserRegistrationFinishedEvent.class).isError());

        // A visit: the give-check opens one grant and the give adds the visit point.
        models.getPointPublisherModel().requestPonitGiveCheck();
        assertFalse(await(PointPublisherModelFinishedGiveCheckEvent.class).isError());
        models.getPointPublisherModel().requestGivePoints();
        assertFalse(await(PointPublisherModelFinishedGivePointsEvent.class).isError());
        models.getPointModel().requestFetchAll();
        assertFalse(await(PointModelFinishedFetchAllEvent.class).isError());
        // One give-check and one give are expected to add exactly one point.
        assertEquals(1, models.getPointModel().getTotalPoints());

        Point point = models.getPointModel().getPoint();
        // Index 0 selects the first point entry for both the selected points and their data.
        List<Integer> first = Collections.singletonList(0);
        models.getPointUseModel().requestUsePoints(point.toSelectedPoints(first, true),
                point.toSelectedPointDatas(first), "0000");
        // The wrong password must end in an error event and use nothing.
        assertTrue(await(FinishedUsePointsEvent.class).isError());

        models.getPointUseModel().requestUsePoints(point.toSelectedPoints(first, true),
                point.toSelectedPointDatas(first), SHOP_PASSWORD);
        assertFalse(await(FinishedUsePointsEvent.class).isError());
        models.getPointModel().requestFetchAll();
        await(PointModelFinishedFetchAllEvent.class);
        // After the accepted use, a fresh fetch must show the single point spent.
        assertEquals(0, models.getPointModel().getTotalPoints());
    }

    /** Idles the main looper until the model posts an event of the type (at most 10 s). */
    private <T extends AbstractResultEvent> T await(Class<T> type) {
        // 500 rounds of idling plus a 20 ms sleep give the 10 s limit; idling runs the main-thread
        // posts that deliver the events.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            for (AbstractResultEvent event : mEvents) {
                if (type.isInstance(event)) {
                    // Removing during the loop is allowed here because the method returns at once
                    // and the iteration never continues.
                    mEvents.remove(event);
                    return type.cast(event);
                }
            }
            try {
                // The sleep lets work off the main thread progress before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no " + type.getSimpleName());
        // fail throws, so this return is never reached.
        return null;
    }
}
