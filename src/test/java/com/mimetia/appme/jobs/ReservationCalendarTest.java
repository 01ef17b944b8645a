/*
 * Fills and sends the reservation form, checks its validation and external-URL modes, and walks
 * the Caldroid calendar, all from a logged-in root built by TopCouponNoticeTest.startRoot. Form
 * items are compound views; field reaches the EditText inside each one, and the date, time and
 * cast items open a picker or a screen when touched. The calendar's months are pages of a
 * ViewPager that holds neighbouring pages as well. cell picks the page whose left edge equals the
 * pager's scroll position, and marked treats a ColorDrawable background as an event day.
 */
package com.mimetia.appme.jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.common.dialogs.SupportProgressDialogFragment;
import com.mimetia.appme.controllers.activities.CastChoosingActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.models.prefs.SettingPrefs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10–11: the reservation form and the calendar, for a registered user against the stand-in. */
@Config(qualifiers = "h1400dp")
public class ReservationCalendarTest extends AppTestCase {

    private static EditText field(View form, int id) {
        // Every item view wraps its input under the shared id R.id.editText.
        return (EditText) form.findViewById(id).findViewById(R.id.editText);
    }

    private static void touch(View view) {
        // A down then an up at (0,0) with zero times and no meta state, as a finger tap delivers
        // them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static View openReservation(RootActivity root) throws Exception {
        tap(root, "予約");
        // The form lives in id_scr_main; the note appearing shows its settings have loaded.
        View form = root.findViewById(R.id.id_scr_main);
        await("the reserve note", () -> findByText(form, "ご予約は前日までにお願いします。確認のお電話をさせていただく場合がございます。") != null);
        return form;
    }

    @Test
    public void reservationFormIsFilledThroughItsDialogsAndSent() throws Exception {
        ActivityController<RootActivity> rootController = TopCouponNoticeTest.startRoot();
        RootActivity root = rootController.get();
        View form = openReservation(root);
        field(form, R.id.nameReservationItemView).setText("ほしの たろう");
        field(form, R.id.peopleReservationItemView).setText("2");
        field(form, R.id.phoneReservationItemView).setText("090-1234-5678");
        field(form, R.id.noteReservationItemView).setText("窓際の席希望");

        touch(field(form, R.id.dateReservationItemView));
        // Day 24 is tapped on the month the date dialog shows, which is the current month.
        tapView(cell(awaitDialog().getWindow().getDecorView(), "24"));
        // The expected value is the current month formatted as yyyy/MM/, followed by the tapped
        // day "24".
        assertEquals(new SimpleDateFormat("yyyy/MM/").format(new Date()) + "24", field(form, R.id.dateReservationItemView).getText().toString());

        touch(field(form, R.id.timeReservationItemView));
        await("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 19 h 30 min must come back as "19:30".
        time.updateTime(19, 30);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("19:30", field(form, R.id.timeReservationItemView).getText().toString());

        // Casts: a tap toggles one, free input adds a name; the form keeps its input meanwhile.
        touch(field(form, R.id.chosenCastReservationItemView));
        // Paused while the cast screen is in front, then resumed once it closes.
        rootController.pause();
        CastChoosingActivity casts = Robolectric.buildActivity(CastChoosingActivity.class, awaitStarted(root)).setup().get();
        awaitText(casts, "つきみ るな");
        // The last row ("no nomination") has no subtitle; its view reused for a cast shows the cast's.
        ListView list = casts.findViewById(R.id.listView);
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(list.getCount() - 1, null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.subtitleTextView).getVisibility());
        tap(casts, "つきみ るな");
        tap(casts, "ほしの みらい");
        // A second tap on the first cast deselects it, so only the second cast and the free-input
        // name remain.
        tap(casts, "つきみ るな");
        tap(casts, "自由入力");
        AlertDialog freeInput = (AlertDialog) awaitDialog();
        ((EditText) freeInput.findViewById(R.id.editText)).setText("ゲスト");
        freeInput.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Lets the free-input result reach the form before the root resumes.
        shadowOf(getMainLooper()).idle();
        rootController.resume();
        assertEquals("ほしの たろう", field(form, R.id.nameReservationItemView).getText().toString());
        String chosen = field(form, R.id.chosenCastReservationItemView).getText().toString();
        // Both orders are accepted; only the two names matter.
        assertTrue(chosen, chosen.equals("ほしの みらい, ゲスト") || chosen.equals("ゲスト, ほしの みらい"));

        tap(root, "予約する");
        await("the completion", () -> "予約を送信しました".equals(ShadowToast.getTextOfLatestToast()));
        // Sending clears the form, so the name field is empty.
        assertEquals("", field(form, R.id.nameReservationItemView).getText().toString());
    }

    @Test
    public void externalReserveUrlIsShownInsteadOfTheForm() throws Exception {
        RootActivity root = TopCouponNoticeTest.startRoot().get();
        // Once an external URL is stored, the tab shows the WebView loading it in place of the
        // form.
        SettingPrefs.putLatestAppExternalReserveUrl("https://hoshizora-cafe.example/reserve");
        tap(root, "予約");
        WebView web = (WebView) root.findViewById(R.id.id_web_main);
        assertTrue(web.isShown());
        assertFalse(root.findViewById(R.id.id_scr_main).isShown());
        assertEquals("https://hoshizora-cafe.example/reserve", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void reservationMissingItsTimeShowsTheValidationErrorAndSendsNothing() throws Exception {
        RootActivity root = TopCouponNoticeTest.startRoot().get();
        View form = openReservation(root);
        field(form, R.id.nameReservationItemView).setText("ほしの たろう");
        // The date is typed in directly; the time is left empty on purpose.
        field(form, R.id.dateReservationItemView).setText("2026/12/24");
        field(form, R.id.phoneReservationItemView).setText("090-1234-5678");
        tap(root, "予約する");
        shadowOf(getMainLooper()).idle();
        assertEquals("未入力の項目があります", ShadowToast.getTextOfLatestToast());
        // No progress dialog means no request was started.
        assertNull(root.getSupportFragmentManager().findFragmentByTag(SupportProgressDialogFragment.TAG));
        // A failed validation keeps what was typed.
        assertEquals("ほしの たろう", field(form, R.id.nameReservationItemView).getText().toString());
    }

    private static String month(RootActivity root) {
        // Header text such as "DECEMBER 2026", the form the month search below compares against.
        return ((TextView) root.findViewById(com.caldroid.R.id.calendar_month_year_textview)).getText().toString();
    }

    /** The cell of the day on the month page the calendar under root shows, or null. */
    private static View cell(View root, String day) {
        ViewPager pager = (ViewPager) root.findViewById(com.caldroid.R.id.months_infinite_pager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            // Only the page whose left edge equals the scroll position is the one on screen;
            // neighbour pages are skipped.
            View text = pager.getChildAt(i).getLeft() == pager.getScrollX() ? findByText(pager.getChildAt(i), day) : null;
            if (text != null) {
                // The day's text view sits inside the cell, so its parent is returned; the result
                // is null without a pager or a matching day.
                return (View) text.getParent();
            }
        }
        return null;
    }

    private static View cell(RootActivity root, String day) {
        return cell(root.getWindow().getDecorView(), day);
    }

    private static int dayColor(View cell) {
        return ((TextView) cell.findViewById(R.id.dayTextView)).getCurrentTextColor();
    }

    private static boolean marked(View cell) {
        // Cells without an event have another background or none, and a null cell counts as
        // unmarked.
        return cell != null && cell.getBackground() instanceof ColorDrawable;
    }

    private static RootActivity openCalendar() throws Exception {
        RootActivity root = TopCouponNoticeTest.startRoot().get();
        tap(root, "その他");
        awaitText(root, "カレンダー");
        tap(root, "カレンダー");
        // The calendar is ready once the event data has marked day 7.
        await("the events", () -> marked(cell(root, "7")));
        return root;
    }

    private static void arrow(RootActivity root, int id) {
        root.findViewById(id).performClick();
        // Idles for a second so the page change after the arrow click has finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void calendarMarksEventDaysShowsATappedDaysEventAndMovesToToday() throws Exception {
        RootActivity root = openCalendar();
        // A grey cell of a neighbouring month, reused for a day of the shown month, is black again.
        GridView grid = (GridView) cell(root, "8").getParent();
        View grey = null;
        int shownDay = -1;
        // Each position is rendered without a recycled view: black cells are days of the shown
        // month, others are neighbours, and the last of each kind is kept.
        for (int i = 0; i < grid.getCount(); i++) {
            View fresh = grid.getAdapter().getView(i, null, grid);
            if (dayColor(fresh) == Color.BLACK) shownDay = i; else grey = fresh;
        }
        // Rebinding the grey view to a shown-month day must reset its color to black.
        assertEquals(Color.BLACK, dayColor(grid.getAdapter().getView(shownDay, grey, grid)));
        assertTrue(marked(cell(root, "22")));
        assertFalse(marked(cell(root, "8")));
        assertTrue(((TextView) cell(root, "8").findViewById(R.id.rokuyoTextView)).getText().toString()
                .matches("先勝|友引|先負|仏滅|大安|赤口"));
        tapView(cell(root, "7"));
        Dialog alert = awaitDialog();
        // The dialog shows the tapped day as yyyy/MM/07 of the current month, together with that
        // day's event.
        assertNotNull(findByText(alert.getWindow().getDecorView(), new SimpleDateFormat("yyyy/MM/").format(new Date()) + "07"));
        assertNotNull(findByText(alert.getWindow().getDecorView(), "みらい生誕祭"));
        alert.dismiss();

        String thisMonth = month(root);
        arrow(root, com.caldroid.R.id.calendar_right_arrow);
        assertNotEquals(thisMonth, month(root));
        // After one month forward, the today button must bring the header back.
        tap(root, "今日");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(thisMonth, month(root));
    }

    @Test
    public void calendarShowsRokuyoAndEventPeriodOfAFixedDay() throws Exception {
        RootActivity root = openCalendar();
        // Steps back at most 240 months until the header shows the wanted month.
        for (int i = 0; i < 240 && !"DECEMBER 2026".equals(month(root)); i++) {
            arrow(root, com.caldroid.R.id.calendar_left_arrow);
        }
        // 2026/12/24 is the 16th day of the 11th old-calendar month: (11 + 16) % 6 == 3, 友引.
        assertEquals("友引", ((TextView) cell(root, "24").findViewById(R.id.rokuyoTextView)).getText().toString());
        // The event covers the 24th and the 25th but ends before the 26th.
        assertTrue(marked(cell(root, "24")) && marked(cell(root, "25")));
        assertFalse(marked(cell(root, "26")));
        tapView(cell(root, "25"));
        assertNotNull(findByText(awaitDialog().getWindow().getDecorView(), "クリスマスライブ"));
    }
}
