/*
 * The start command's launcher: it does the phone's part and no more. It starts the backend
 * stand-in on 127.0.0.1, points the app at it, launches SplashActivity under Robolectric, runs
 * the main looper, prints the screen, and takes lines from stdin:
 *   tap TEXT                     tap the shown view with that text, (hint) or #id (a dialog's first)
 *   type NAME TEXT               type into the field (or turn the number picker to TEXT) named NAME as
 *                                printed (its id name, id.N where N fields share the id) or (hint)
 *   back                         press back (closes a shown dialog first)
 *   wait MS                      let the app run for MS milliseconds
 *   shot FILE.png                save a screenshot of the screen
 *   beacon UUID MAJOR MINOR DIST a beacon seen at DIST metres (the BLE radio)
 *   lost UUID MAJOR MINOR        that beacon no longer seen
 *   push KEY=VALUE ...           a push message as the push service delivers it
 *   scan TEXT                    the barcode scanner app answers with TEXT
 * End of input quits.
 */
package com.mimetia.appme.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.server.ShopServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the Phone test class in this process through JUnitCore so Robolectric's runner hosts the
 * app. The server URL reaches the app only through system properties, so they must be set before
 * the runner starts.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        // Robolectric reads this when its runner starts, so it has to be set before JUnitCore runs
        // Phone.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ShopServer server = new ShopServer(0);
        server.start();
        // Set only after start, from getUrl, so all three endpoints point at the running server.
        System.setProperty("appme.api.endpoint", server.getUrl());
        System.setProperty("appme.youtube.endpoint", server.getUrl());
        System.setProperty("appme.picture.endpoint", server.getUrl());
        System.out.println("backend stand-in on " + server.getUrl());
        // Blocks until Phone.run returns, which happens when stdin ends; each failure's stack
        // trace is printed below.
        org.junit.runner.Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        server.stop();
        // The exit code is 0 only if the test passed, and System.exit also ends any threads the
        // app or the server left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The phone: Robolectric hosts the app while stdin plays the user and the radio. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "h1400dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {
        /**
         * Back stack of activity controllers, bottom first, whose last entry is the activity top
         * returns. It runs parallel to mRequests: index i of both lists describes the same
         * activity, and every add or remove must touch both.
         */
        private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
        /**
         * Holds the Intent that started each activity in mStack. When that activity finishes, the
         * intent is handed back as the request so the activity below receives the result against
         * it.
         */
        private final List<Intent> mRequests = new ArrayList<>();
        /**
         * Holds every started service's instance, and its size plus one gives the start id of the
         * next service.
         */
        private final List<Service> mServices = new ArrayList<>();
        /**
         * The last barcode-scan intent the app sent, which scan answers as a result; it is null
         * until the app asks for a scan.
         */
        private Intent mScanRequest;

        @Test
        public void run() throws Exception {
            // setup takes the splash through create, start and resume, while later activities are
            // added by system.
            mStack.add(Robolectric.buildActivity(SplashActivity.class).setup());
            // Keeps mRequests aligned with mStack, since the splash was started by no request
            // intent.
            mRequests.add(null);
            // Gives the splash 1.5 s of looper time before the first command is read.
            settle(1500);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // readLine returns null at end of input, which ends run and, with it, the launcher.
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped with no echo and no settle.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                // Each command gets 0.8 s of looper time afterwards, so its effects are printed
                // before the next line is read.
                settle(800);
            }
        }

        private void command(String line) throws Exception {
            String[] words = line.split("\\s+");
            // rest keeps the inner spacing, so tap can match text with several words: "tap Sign
            // in" gives rest "Sign in".
            String rest = line.substring(words[0].length()).trim();
            switch (words[0]) {
                case "tap":
                    View view = find(rest);
                    if (view == null) {
                        System.out.println("! nothing shows \"" + rest + "\"");
                    } else {
                        tap(view);
                    }
                    break;
                case "type":
                    // text is everything after the field name: "type name Ann Lee" gives words[1]
                    // "name" and text "Ann Lee".
                    String text = rest.substring(words[1].length()).trim();
                    // A name in parentheses is a hint and is found as tap finds text; any other
                    // name is looked up among the printed field names, such as phone or phone.2.
                    View field = words[1].startsWith("(") ? find(words[1]) : field(words[1]);
                    if (field instanceof NumberPicker) {
                        // As the wheel does: within its range, the app's value-change listener told.
                        NumberPicker picker = (NumberPicker) field;
                        // Reached by reflection because the method is private; its second
                        // argument, true, is the notify flag.
                        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                        turn.setAccessible(true);
                        // The number is clamped to the picker's range first: with range 1..12,
                        // "type month 15" sets 12 and "type month -3" sets 1.
                        turn.invoke(picker, Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), Integer.parseInt(text))), true);
                    } else {
                        ((TextView) field).setText(text);
                    }
                    break;
                case "back":
                    // A shown dialog gets the key through its own decor view, so back closes the
                    // dialog rather than the activity. Down is sent before up, as in a real key
                    // press.
                    if (dialogRoot() != null) {
                        dialogRoot().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        dialogRoot().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    } else {
                        // With no dialog the activity handles back; if that finishes it, system
                        // pops it on the next settle.
                        top().onBackPressed();
                    }
                    break;
                case "wait":
                    // The looper runs for MS and then the screen is printed if it changed; the
                    // loop's 0.8 s settle follows.
                    settle(Long.parseLong(words[1]));
                    break;
                case "shot":
                    // Captures the dialog when one is shown, otherwise the whole window of the top
                    // activity. NATIVE graphics mode makes draw produce real pixels.
                    View root = dialogRoot() != null ? dialogRoot() : top().getWindow().getDecorView();
                    // Sized from the laid-out view; the h1400dp qualifier makes the window 1400dp
                    // tall, so the picture is that tall too.
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    File file = new File(words[1]);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + file.getAbsolutePath());
                    break;
                case "beacon":
                    // The arguments are UUID, major, minor and distance in metres. A word that
                    // isn't a number throws NumberFormatException, which run prints.
                    org.altbeacon.beacon.BeaconManager.deliverSighting(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]), Double.parseDouble(words[4]));
                    break;
                case "lost":
                    org.altbeacon.beacon.BeaconManager.deliverLoss(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    break;
                case "push":
                    // Built as the push receive broadcast: that action, plus the app's package as
                    // category, is what the app's receiver for pushes matches.
                    Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
                    push.addCategory(com.mimetia.appme.BuildConfig.APPLICATION_ID);
                    for (int i = 1; i < words.length; i++) {
                        String[] pair = words[i].split("=", 2);
                        // Each word after push is one extra, so "push title=Hi body=x" gives title
                        // Hi and body x. A value can't hold spaces. The split stops at the first
                        // =, so "a=b=c" gives a the value "b=c", and a word with no = becomes a
                        // key with an empty value.
                        push.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                    app().sendBroadcast(push);
                    break;
                case "scan":
                    // The whole rest of the line is the result text, spaces included.
                    Intent answer = new Intent().putExtra("SCAN_RESULT", rest);
                    // Delivered to the current top activity as the result of the request recorded
                    // by system; the same request is answered again on each later scan.
                    shadowOf(top()).receiveResult(mScanRequest, Activity.RESULT_OK, answer);
                    break;
                default:
                    System.out.println("! unknown command " + words[0]);
            }
        }

        /** Runs the main looper for about the given time, its clock passing with it, doing what the system does on the way. */
        private void settle(long millis) throws Exception {
            // Wall-clock deadline: each turn moves the looper clock 20 ms and also sleeps 20 ms,
            // so other threads get real time while main-thread timers see about the same time
            // pass. Zero or a negative value still runs one turn.
            long end = System.currentTimeMillis() + millis;
            do {
                // Runs the main-thread tasks that fall due within the next 20 ms of paused-looper
                // time; a postDelayed of 1000 ms fires after about 50 turns.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                // Done on every turn, so an activity started or finished by a task is in place
                // before the next idle.
                system();
                // After the last activity finishes mStack is empty and top would throw.
                if (!mStack.isEmpty()) {
                    dropRemovedViews(top().getWindow().getDecorView());
                }
                Thread.sleep(20);
            } while (System.currentTimeMillis() < end);
            // Runs once per settle, after all turns; print itself skips a screen that has not
            // changed.
            print();
        }

        /**
         * A removed view keeps being drawn while its exit animation runs; on a phone the parent's draw
         * drops it at the animation's end, a draw that never runs here: drop it now.
         */
        private static void dropRemovedViews(View view) {
            // Walks the whole tree, because any group can hold views whose exit animation is still
            // running.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).clearDisappearingChildren();
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    dropRemovedViews(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** Starts the services and activities the app asked for, and closes finished activities. */
        @SuppressWarnings("unchecked")
        private void system() throws Exception {
            // Empties Robolectric's queue of startService intents. Robolectric only records these,
            // so each service is built here, created and given onStartCommand.
            for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; ) {
                // The class is loaded from the name in the intent's explicit component.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                System.out.println("[service " + type.getSimpleName() + "]");
                // Start ids run 1, 2, 3 across all services, taken from the list's size; the flags
                // are 0.
                mServices.add(Robolectric.buildService(type, service).create().startCommand(0, mServices.size() + 1).get());
            }
            // Takes every startActivity intent the app made since the last turn, oldest first.
            for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
                // An intent with no component is for another app, such as a browser or a scanner.
                // It is only printed, and nothing is pushed onto the stack.
                if (intent.getComponent() == null) {
                    System.out.println("[intent " + intent.getAction() + " " + intent.getData() + "]");
                    // Only the scan action is remembered, so that a later scan command can answer
                    // it.
                    if ("com.google.zxing.client.android.SCAN".equals(intent.getAction())) {
                        mScanRequest = intent;
                    }
                    continue;
                }
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // Follows the device's lifecycle order: the old top pauses and the new activity is
                // created and resumed. Then the old one stops, or, if it called finish before
                // starting the new one, it is destroyed and removed.
                mStack.get(mStack.size() - 1).pause();
                mStack.add(Robolectric.buildActivity(type, intent).setup());
                mRequests.add(intent);
                ActivityController<? extends Activity> below = mStack.get(mStack.size() - 2);
                if (below.get().isFinishing()) {
                    // Removing at size - 2 from both lists keeps them aligned: a splash that
                    // finishes as it starts the main screen leaves just the main screen and its
                    // intent.
                    mStack.remove(mStack.size() - 2).destroy();
                    mRequests.remove(mRequests.size() - 2);
                } else {
                    below.stop();
                }
            }
            // Pops finished activities from the top down, repeating because the activity uncovered
            // may be finishing too.
            while (!mStack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = mStack.remove(mStack.size() - 1);
                // The request that started the finished activity; handing it back lets Robolectric
                // match the result to the startActivityForResult call.
                Intent request = mRequests.remove(mRequests.size() - 1);
                // The finished activity is torn down completely before the one below restarts.
                done.pause().stop().destroy();
                if (mStack.isEmpty()) {
                    System.out.println("[the app finished]");
                    // Nothing is left to resume; from now on print shows no screen.
                    return;
                }
                ActivityController<? extends Activity> back = mStack.get(mStack.size() - 1);
                // First restart, then the result, then resume, so onActivityResult runs before
                // onResume. The code and data are whatever the finished activity set.
                back.restart();
                shadowOf(back.get()).receiveResult(request, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                back.resume();
            }
        }

        private Activity top() {
            // Requires a non-empty mStack.
            return mStack.get(mStack.size() - 1).get();
        }

        private static Application app() {
            return RuntimeEnvironment.getApplication();
        }

        /** The top dialog still shown, if any. */
        private static View dialogRoot() {
            // Robolectric keeps every dialog ever shown, oldest first; walking backwards finds the
            // newest one still showing and skips the dismissed ones.
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing()) {
                    return dialogs.get(i).getWindow().getDecorView();
                }
            }
            return null;
        }

        /** The names the screen prints the root's shown fields (EditText, NumberPicker) with. */
        private static Map<View, String> fieldNames(View root) {
            List<View> found = new ArrayList<>();
            collectFields(root, found);
            // Two passes: first count the fields for each id name, then number only the ids that
            // repeat, in tree order. Ids name, phone, phone give "name", "phone.1" and "phone.2",
            // and fields without an id share "?" and are numbered the same way.
            Map<String, Integer> counts = new HashMap<>();
            for (View field : found) {
                counts.merge(idName(field), 1, Integer::sum);
            }
            // Keyed by identity, so each view instance gets its own name.
            Map<View, String> names = new IdentityHashMap<>();
            Map<String, Integer> seen = new HashMap<>();
            for (View field : found) {
                String id = idName(field);
                names.put(field, counts.get(id) > 1 ? id + "." + seen.merge(id, 1, Integer::sum) : id);
            }
            return names;
        }

        private static void collectFields(View view, List<View> found) {
            // An invisible or gone view hides its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // A field is a leaf, so a NumberPicker's inner EditText is never collected on its own.
            if (view instanceof EditText || view instanceof NumberPicker) {
                found.add(view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Skips covered children, so the names match the fields print shows.
                    if (!covered((ViewGroup) view, i)) {
                        collectFields(((ViewGroup) view).getChildAt(i), found);
                    }
                }
            }
        }

        /** The field with that printed name, a dialog's first. */
        private View field(String name) {
            // The dialog is tried first, then the activity. Names are counted within one root, so
            // the dialog's phone.1 may be a different view from the activity's.
            View found = dialogRoot() != null ? field(dialogRoot(), name) : null;
            return found != null ? found : field(top().getWindow().getDecorView(), name);
        }

        private static View field(View root, String name) {
            // The map has no order, but names are distinct within one root, so at most one entry
            // matches.
            for (Map.Entry<View, String> field : fieldNames(root).entrySet()) {
                if (field.getValue().equals(name)) {
                    return field.getKey();
                }
            }
            return null;
        }

        private View find(String text) {
            View found = dialogRoot() != null ? find(dialogRoot(), text) : null;
            // Falls back to the activity only when the dialog has no match, and returns null once
            // the app has finished.
            return found != null ? found : mStack.isEmpty() ? null : find(top().getWindow().getDecorView(), text);
        }

        private static View find(View view, String text) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            // Four kinds of match: the exact text; the hint in parentheses, for an empty TextView,
            // e.g. "(Password)"; the content description; or # plus the id name, e.g. "#submit".
            if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                    || ((TextView) view).getText().length() == 0 && text.equals("(" + ((TextView) view).getHint() + ")"))
                    || text.equals(String.valueOf(view.getContentDescription()))
                    || view.getId() != View.NO_ID && text.equals("#" + idName(view))) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Depth first, parent before children, so the first match in tree order wins:
                    // with two "OK" texts, the earlier one is returned.
                    View found = covered((ViewGroup) view, i) ? null : find(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static String idName(View view) {
            // Views with no id print as "?". getResourceEntryName drops the package and type, so
            // R.id.submit gives "submit".
            return view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
        }

        /** Off screen: a fragment under the top one of a tab's stack (its R.id.fragment frame), a pager's other pages. */
        private static boolean covered(ViewGroup group, int i) {
            View child = group.getChildAt(i);
            // In the fragment frame every child but the last counts as covered, so with three
            // stacked fragments only index 2 is read. In a ViewPager only the page whose left edge
            // equals the scroll offset counts: with 1080 px pages scrolled to 1080, the page at
            // left 1080 is kept.
            return group.getId() == com.mimetia.appme.R.id.fragment && i < group.getChildCount() - 1
                    || group instanceof ViewPager && child.getLeft() != group.getScrollX();
        }

        /** Touches the view or its nearest clickable parent; a list row is clicked as an item. */
        private static void tap(View view) {
            // Walks up from the found view, such as a label inside a button, to its first
            // clickable ancestor.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // A non-clickable direct child of an AdapterView counts as a list row. It is
                // clicked as an item, which calls the list's item-click listener with that row's
                // position and id.
                if (v.getParent() instanceof AdapterView && !v.isClickable()) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.isClickable()) {
                    view = v;
                    break;
                }
            }
            // If no ancestor is clickable, the found view itself is touched.
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Down and up carry the same time and hit the view's centre in its own
                // coordinates, so they form a tap rather than a long press.
                MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                // Dispatched straight to the view, so no parent sees or intercepts the touch.
                view.dispatchTouchEvent(event);
                event.recycle();
            }
        }

        /** Prints the screen: the foreground activity, its texts, and a dialog's texts. */
        private void print() {
            NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // Each notification instance prints once, because mNotified compares by identity.
                if (mNotified.add(notification)) {
                    System.out.println("[notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "]");
                }
            }
            Toast toast = ShadowToast.getLatestToast();
            // Only the newest toast is checked, so when two toasts appear in one settle only the
            // second is printed.
            if (toast != null && toast != mToast) {
                mToast = toast;
                System.out.println("[toast " + ShadowToast.getTextOfLatestToast() + "]");
            }
            // Once the app has finished, notifications and toasts still print but no screen does.
            if (mStack.isEmpty()) {
                return;
            }
            StringBuilder screen = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
            // The field names are computed per root, so they match what type accepts for the same
            // root.
            texts(top().getWindow().getDecorView(), screen, fieldNames(top().getWindow().getDecorView()));
            if (dialogRoot() != null) {
                screen.append("-- dialog\n");
                texts(dialogRoot(), screen, fieldNames(dialogRoot()));
            }
            String now = screen.toString();
            // An unchanged screen is not printed again, so a wait prints only when something
            // changed.
            if (!now.equals(mLastScreen)) {
                System.out.print(now);
                mLastScreen = now;
            }
        }

        /**
         * The last screen text printed; null until the first print.
         */
        private String mLastScreen;
        /**
         * The last toast printed, compared by identity.
         */
        private Toast mToast;
        /**
         * Notifications already printed, held by identity.
         */
        private final Set<Notification> mNotified = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());

        private static void texts(View view, StringBuilder out, Map<View, String> fieldNames) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof EditText || view instanceof NumberPicker) {
                // Field line "_name_ value": a picker's number, an EditText's text, or its hint in
                // parentheses when empty, e.g. "_phone.2_ (Phone)". A field is a leaf, so its
                // children are not walked.
                out.append("_").append(fieldNames.get(view)).append("_ ").append(view instanceof NumberPicker
                        ? String.valueOf(((NumberPicker) view).getValue()) : ((EditText) view).getText().length() > 0
                        ? ((EditText) view).getText() : "(" + ((EditText) view).getHint() + ")").append('\n');
                return;
            } else if (view instanceof Checkable && !(view instanceof TextView && ((TextView) view).getText().length() > 0)) {
                // A checkable with no text, such as a bare check box, prints its state and id:
                // "[x] #agree".
                out.append(((Checkable) view).isChecked() ? "[x] #" : "[ ] #").append(idName(view)).append('\n');
            } else if (view instanceof TextView && ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() != null) {
                // An empty TextView that has a hint prints it in parentheses, e.g. "  (Search)".
                out.append("  (").append(((TextView) view).getHint()).append(")\n");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Newlines in the text become spaces, and a checkable with text gets its box: "[ ]
                // Remember me".
                out.append(view instanceof Checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "  ")
                        .append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
            }
            // Children come after the view's own line, so a parent's text prints first; a view
            // that fits none of the cases prints nothing, but its children are still walked.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (!covered((ViewGroup) view, i)) {
                        texts(((ViewGroup) view).getChildAt(i), out, fieldNames);
                    }
                }
            }
        }
    }
}
