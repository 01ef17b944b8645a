package com.mimetia.appme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.db.DataBaseHelper;
import com.mimetia.appme.server.ShopServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's Robolectric tests: a backend stand-in per test, the endpoint settings pointed
 * at it, a bounded wait on the main looper, and after each test the app's process-wide singletons
 * dropped, as a new process would start without them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ShopServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new ShopServer(0);
        mServer.start();
        System.setProperty("appme.api.endpoint", mServer.getUrl());
        System.setProperty("appme.youtube.endpoint", mServer.getUrl());
        System.setProperty("appme.picture.endpoint", mServer.getUrl());
    }

    @After
    public void resetProcess() throws Exception {
        mServer.stop();
        setStatic(DataBaseHelper.class, "instance", null);
        setStatic(ModelLocator.class, "sInstance", null);
        for (String name : new String[]{"handlersByType", "producersByType"}) {
            Field field = BusProvider.getInstance().getClass().getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the activity shows a view with the text; returns that view. */
    protected static View awaitText(final Activity activity, final String text) throws Exception {
        await("\"" + text + "\"", () -> findByText(activity.getWindow().getDecorView(), text) != null);
        return findByText(activity.getWindow().getDecorView(), text);
    }

    /** The activity the given one started last, after waiting for it. */
    protected static Intent awaitStarted(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        await("an activity started from " + from.getClass().getSimpleName(), () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    /** The dialog on top, after waiting for it. */
    protected static Dialog awaitDialog() throws Exception {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The first shown view under root whose text is the given one. */
    protected static View findByText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
                return root;
            }
            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findByText(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the given text, or its nearest clickable parent. */
    protected static void tap(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows \"" + text + "\"", view);
        tapView(view);
    }

    protected static void tapView(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static String app(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
