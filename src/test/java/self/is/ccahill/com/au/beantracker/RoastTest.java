/*
 * Robolectric tests of the roast workflow: recording a roast and its stock deduction, the crack
 * timer and its service, the roast list and its filter, the detail, edit, delete and rating
 * screens, and loading a row from an older database schema. Each test builds beans and roasts with
 * addBean and addRoast, then drives the screens by tapping views and answering dialogs. It then
 * checks both the in-memory stores (BeanStore, RoastStore) and the matching SQLite tables, so the
 * two must stay in step.
 */
package self.is.ccahill.com.au.beantracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;
import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.AllRoastsActivity;
import self.is.ccahill.com.au.beantracker.Activities.EditRoastActivity;
import self.is.ccahill.com.au.beantracker.Activities.RateActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoastActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoastDetailActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoasteryActivity;
import self.is.ccahill.com.au.beantracker.Activities.TimerActivity;
import self.is.ccahill.com.au.beantracker.Model.TimerService;

public class RoastTest extends AppTestBase {
    /**
     * How a time that has not been recorded is displayed, in the hours : minutes : seconds form
     * that every time field uses.
     */
    private static final String ZERO = "00 : 00 : 00";

    /**
     * Opens the Roast screen as a fresh entry; the timer test arrives with "yes" instead, which
     * makes the screen refill from the timer roast.
     */
    private RoastActivity roastScreen() {
        return open(RoastActivity.class, new Intent(app, RoastActivity.class).putExtra("fromTimer", "no"));
    }

    /**
     * Taps the time button and returns the picker of the dialog it opens, so callers can read the
     * preset time before changing it.
     */
    private static TimePicker picker(Activity activity, int button) {
        tap(activity, button);
        return ((MyTimePickerDialog) dialog()).getTimePicker();
    }

    /**
     * Sets a crack time through its picker dialog and confirms it; minute 9, second 5 ends up
     * stored as "00 : 09 : 05".
     */
    private static void setTime(Activity activity, int button, int m, int s) {
        TimePicker picker = picker(activity, button);
        picker.setCurrentMinute(m);
        picker.setCurrentSecond(s);
        answer(POSITIVE);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Resource id the view's drawable was created from, read through the Robolectric shadow, so
     * rating images can be compared with R.drawable ids.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Concatenates the roast ids in list order, e.g. "321" for roasts 3, 2, 1; the ids here are
     * single digits, which keeps this string unambiguous.
     */
    private static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.append(((Roast) list.getItemAtPosition(i)).id);
        return ids.toString();
    }

    /**
     * Counts ROASTTABLE rows that match a SQL where clause, so the test checks what reached the
     * database and not only the store.
     */
    private int roastRows(String where) {
        return count(RoastDatabase.getInstance(app), "ROASTTABLE", where);
    }

    /** Job 6: a roast entered on the Roast screen is stored and lowers its bean's stock, never below 0, with a point
     *  in a decimal-comma locale too. */
    @Test
    @Config(qualifiers = "de")
    public void recordRoastStoresItAndLowersStockNeverBelowZero() {
        // Supremo becomes bean 1 and Yirga bean 2. Yirga already has roast 1, so the roast entered
        // here becomes roast id 2 and that bean's second roast.
        addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        Bean bean = addBean("Yirga", "Ethiopia", "251", "14.00", "1.00");
        addRoast(bean, "MAR / 07 / 2024", "0.50", "", "00 : 09 : 30");
        RoastActivity roast = roastScreen();
        // Position 1 is Yirga; idle lets the selection listener run, and it fills the name field
        // with the bean's next roast number.
        roast.beanSpinner.setSelection(1);
        idle();
        assertEquals("2", text(roast.nameView));
        tap(roast, R.id.displayDateRoast);
        ((DatePickerDialog) dialog()).updateDate(2024, 1, 29);
        answer(POSITIVE);
        roast.tempSeekBar.setProgress(215);
        assertEquals("215 \u00b0C", text(roast.temperatureView));
        setTime(roast, R.id.firstCrackRoast, 9, 5);
        setTime(roast, R.id.firstCrackRoastEnd, 10, 0);
        setTime(roast, R.id.secondCrackRoast, 11, 30);
        setTime(roast, R.id.secondCrackRoastEnd, 12, 0);
        setTime(roast, R.id.totalTimeRoast, 13, 15);
        // Weights are typed with a point under the German locale and still stored with two
        // decimals, "0.60" and "0.50".
        roast.greenBeanWeightInput.setText("0.6");
        roast.beanWeightInput.setText("0.5");
        tap(roast, R.id.addRoastButton);

        assertTrue(roast.isFinishing());
        Roast added = RoastStore.findById("2");
        assertSame(bean, added.bean);
        // Joined with "|" so that a single assertion reports every field at once; the leading
        // field is the bean count.
        assertEquals("2|FEB / 29 / 2024|0.60|215|0.50|00 : 09 : 05|00 : 10 : 00|00 : 11 : 30|00 : 12 : 00|00 : 13 : 15",
                String.join("|", added.beanCount, added.date, added.greenBeanWeight, added.temp, added.roastedBeanWeight,
                        added.firstCrackStart, added.firstCrackEnd, added.secondCrackStart, added.secondCrackEnd, added.totalTime));
        assertEquals(1, roastRows("ID='2' AND BEANID='2' AND NAME='2' AND DATE='FEB / 29 / 2024' AND TEMP='215' AND "
                + "GREENBEANWEIGHT='0.60' AND FIRSTCRACK='00 : 09 : 05' AND SECONDCRACKEND='00 : 12 : 00'"));
        // Stock drops by the green weight, 1.00 - 0.60 = 0.40, on the same Bean object the store
        // holds.
        assertEquals("0.40", bean.stock);

        roast = roastScreen();
        roast.beanSpinner.setSelection(1);
        idle();
        assertEquals("3", text(roast.nameView));
        // 0.9 is more than the remaining 0.40, so stock stops at 0.00 instead of reaching -0.50,
        // in the store and the table alike, while bean 1 keeps 3.00.
        roast.greenBeanWeightInput.setText("0.9");
        tap(roast, R.id.addRoastButton);
        assertEquals("0.00", BeanStore.findById("2").stock);
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", "ID='2' AND STOCK='0.00'"));
        assertEquals("3.00", BeanStore.findById("1").stock);

        // With no beans loaded, the screen hides its main layout and shows a dialog whose neutral
        // answer closes it. The property switches Robolectric to real spinner selection only while
        // the screen is created. It is cleared in finally so it cannot leak into later tests.
        BeanStore.beans.clear();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            roast = roastScreen();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        assertEquals(View.INVISIBLE, roast.mainLayout.getVisibility());
        answer(NEUTRAL);
        assertTrue(roast.isFinishing());
    }

    /** Job 7: the timer started from the Roast screen ticks, records cracks in turn, resets and saves back. */
    @Test
    public void timerRecordsCracksInTurnResetsAndSavesTimesToTheRoast() {
        addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        RoastActivity roast = roastScreen();
        // Use Timer copies the partly entered roast into app.timerRoast, with the weight formatted
        // as "0.70", so it survives the trip through the timer screen.
        roast.greenBeanWeightInput.setText("0.7");
        tap(roast, "Use Timer");
        assertEquals("0.70", app.timerRoast.greenBeanWeight);
        TimerActivity timer = open(TimerActivity.class, started(roast));
        // Parallel arrays: crack button i records into text view i, in the order first start,
        // first end, second start, second end.
        Button[] cracks = {timer.firstCrackStartButton, timer.firstCrackEndButton,
                timer.secondCrackStartButton, timer.secondCrackEndButton};
        TextView[] times = {timer.firstCrackText, timer.firstCrackEndText, timer.secondCrackText, timer.secondCrackEndText};
        // No crack can be recorded before the timer has started.
        assertFalse(cracks[0].isEnabled());

        tap(timer, R.id.timerStartButton);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), service.getComponent().getClassName());
        assertEquals("Stop", text(timer.startButton));
        // The started intent is replayed into a service built by hand, and its TickTask is run
        // directly instead of waiting on real time.
        ServiceController<TimerService> ticker = Robolectric.buildService(TimerService.class, service).create();
        // Each pass checks that only crack i is enabled, with the next one off until i is tapped,
        // then ticks to the end of minute i + 1 and records it. TickTask(n) displays n + 1
        // seconds: 59 shows 00 : 01 : 00, and 119 shows 00 : 02 : 00.
        for (int i = 0; i < 4; i++) {
            assertTrue(cracks[i].isEnabled());
            if (i < 3) assertFalse(cracks[i + 1].isEnabled());
            ticker.get().new TickTask(60 * i + 59).run();
            idle();
            String time = "00 : 0" + (i + 1) + " : 00";
            assertEquals(time, text(timer.timerValueText));
            tap(timer, cracks[i].getId());
            assertEquals(time, text(times[i]));
        }
        // Stop stops the service. Starting again passes the elapsed 240 seconds (the last display,
        // 00 : 04 : 00) as timeExtra, so counting resumes from there.
        tap(timer, R.id.timerStartButton);
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        tap(timer, R.id.timerStartButton);
        assertEquals(240.0, shadowOf(app).getNextStartedService().getDoubleExtra("timeExtra", 0), 0);
        // 3660 displays 3661 s = 01 : 01 : 01; tapping a crack that is already recorded asks for
        // confirmation before the time is overwritten.
        ticker.get().new TickTask(3660).run();
        idle();
        tap(timer, cracks[0].getId());
        answer(POSITIVE);
        assertEquals("01 : 01 : 01", text(times[0]));

        // Once confirmed, Reset turns the button back to Start, zeroes the clock and all four
        // crack times, and disables every crack after the first.
        tap(timer, "Reset");
        answer(POSITIVE);
        assertEquals("Start", text(timer.startButton));
        assertEquals(ZERO, text(timer.timerValueText));
        for (int i = 0; i < 4; i++) {
            assertEquals(ZERO, text(times[i]));
            if (i > 0) assertFalse(cracks[i].isEnabled());
        }
        // 89 displays 00 : 01 : 30, which is saved as both the first crack and the total time.
        ticker.get().new TickTask(89).run();
        idle();
        tap(timer, cracks[0].getId());
        tap(timer, "Save");
        ticker.destroy();

        // Save starts the Roast screen with fromTimer "yes". The screen then shows the recorded
        // crack and total times, the unrecorded second crack end as zero, the green weight typed
        // earlier, and the bean's roast number 1.
        Intent back = started(timer);
        assertEquals("yes", back.getStringExtra("fromTimer"));
        roast = open(RoastActivity.class, back);
        assertEquals("00 : 01 : 30", text(roast.firstCrackButton));
        assertEquals("00 : 01 : 30", text(roast.totalTimeButton));
        assertEquals(ZERO, text(roast.secondCrackEndButton));
        assertEquals("0.70", text(roast.greenBeanWeightInput));
        assertEquals("1", text(roast.nameView));
    }

    /** A timer running through a rotation is stopped by the next tap; Go Back stops it too. */
    @Test
    public void timerStopsAfterARotationAndOnGoBack() {
        // After recreate, the new screen must know the timer is running: its first tap stops the
        // service instead of starting another.
        ActivityController<TimerActivity> controller = Robolectric.buildActivity(TimerActivity.class).setup();
        tap(controller.get(), R.id.timerStartButton);
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TimerActivity timer = controller.recreate().get();
        tap(timer, R.id.timerStartButton);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Restarts the timer; leaving by back press with confirmation finishes the screen and
        // stops the service as well.
        tap(timer, R.id.timerStartButton);
        timer.onBackPressed();
        answer(POSITIVE);
        assertTrue(timer.isFinishing());
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Job 8: all roasts newest first, filtered to one bean, a row opens its detail. */
    @Test
    public void allRoastsNewestFirstFilterByBeanAndRowOpensDetail() {
        // Roasts 1 and 3 belong to Supremo and roast 2 to Yirga; dates rise with id, so newest
        // first gives "321".
        Bean a = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        Bean b = addBean("Yirga", "Ethiopia", "251", "14.00", "1.00");
        addRoast(a, "MAR / 07 / 2024", "0.50", "", "00 : 09 : 30");
        addRoast(b, "MAR / 08 / 2024", "0.50", "", "00 : 09 : 30");
        addRoast(a, "MAR / 09 / 2024", "0.50", "7", "00 : 09 : 30");
        AllRoastsActivity all = start(AllRoastsActivity.class, null);
        assertEquals("321", ids(all.roastList));
        TextView cell = all.roastList.getChildAt(0).findViewById(R.id.roastCellRoastName);
        assertEquals("MAR / 09 / 2024     No. 1", text(cell));

        // The filter shows only the roasts of the bean chosen in the filter spinner: Supremo at
        // position 0 gives "31", Yirga at position 1 gives "2". A second tap removes the filter.
        tap(all, R.id.roastfilterbutton);
        assertEquals("31", ids(all.roastList));
        all.beanFilterSpinner.setSelection(1);
        idle();
        assertEquals("2", ids(all.roastList));
        // The clicked row's roast id is passed to the detail screen as the "id" extra.
        all.roastList.performItemClick(all.roastList.getChildAt(0), 0, 0);
        Intent detail = started(all);
        assertEquals(RoastDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        tap(all, R.id.roastfilterbutton);
        assertEquals("321", ids(all.roastList));
    }

    /** Job 9: the detail shows the roast, its days of ageing and its rating image (none when unrated). */
    @Test
    public void roastDetailShowsRoastAgeingAndRatingImage() {
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        // A roast date twelve days before today, in the app's date form; Calendar months are
        // zero-based, hence the + 1.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -12);
        String date = FormatUtils.formatDate(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        // Roast 1 is rated 8 and roast 2 is unrated; the weight "0.5" must be shown as "0.50 kg".
        addRoast(bean, date, "0.5", "8", "00 : 09 : 30");
        addRoast(bean, date, "0.5", "", "00 : 09 : 30");
        RoastDetailActivity detail = start(RoastDetailActivity.class, "1");
        assertEquals("Roast: 1", text(detail.headerView));
        assertEquals("Colombia Supremo", text(detail.countryView) + " " + text(detail.beanNameView));
        assertEquals(date, text(detail.roastDateView));
        assertEquals("12 days", text(detail.daysAgingView));
        assertEquals("220 \u00b0C", text(detail.heatProfileView));
        assertEquals("00 : 09 : 30", text(detail.firstCrackView));
        assertEquals("00 : 11 : 00", text(detail.firstCrackEndView));
        assertEquals("0.50 kg", text(detail.greenWeightView));
        assertEquals(R.drawable.rating_8, image(detail.ratingImage));
        // An unrated roast leaves the rating image with no drawable at all, whereas the rate
        // screen starts such a roast at rating_0.
        assertNull(start(RoastDetailActivity.class, "2").ratingImage.getDrawable());
    }

    /** Job 10: edits are saved to store and table; Delete removes the roast and opens All Roasts. */
    @Test
    public void editRoastSavesChangesAndDeleteRemovesIt() {
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        addRoast(bean, "MAR / 07 / 2024", "0.50", "8", "00 : 09 : 30");
        EditRoastActivity edit = start(EditRoastActivity.class, "1");
        assertEquals("0.50", text(edit.greenWeightInput));
        assertEquals("220 \u00b0C", text(edit.tempLabel));
        edit.greenWeightInput.setText("0.45");
        edit.beanWeightInput.setText("0.4");
        edit.tempSeekBar.setProgress(230);
        assertEquals("230 \u00b0C", text(edit.tempLabel));
        // The picker opens preset to the stored first crack, 9 × 60 + 30 = 570 seconds, before it
        // is moved to 10 : 05.
        TimePicker picker = picker(edit, R.id.firstCrackRoastEdit);
        assertEquals(9 * 60 + 30, picker.getCurrentMinute() * 60 + picker.getCurrentSecond());
        picker.setCurrentMinute(10);
        picker.setCurrentSecond(5);
        answer(POSITIVE);
        tap(edit, "Save");

        assertTrue(edit.isFinishing());
        // Weights are stored with two decimals ("0.4" becomes "0.40"), and the first crack end,
        // which was not touched, keeps 00 : 11 : 00.
        Roast roast = RoastStore.findById("1");
        assertEquals("0.45|0.40|230|00 : 10 : 05|00 : 11 : 00", String.join("|", roast.greenBeanWeight,
                roast.roastedBeanWeight, roast.temp, roast.firstCrackStart, roast.firstCrackEnd));
        assertEquals(1, roastRows("ID='1' AND GREENBEANWEIGHT='0.45' AND ROASTEDBEANWEIGHT='0.40' AND TEMP='230' "
                + "AND FIRSTCRACK='00 : 10 : 05'"));

        // Deletion needs a confirmed dialog; it then empties both the store and the table and
        // moves on to the All Roasts screen.
        EditRoastActivity delete = start(EditRoastActivity.class, "1");
        tap(delete, "Delete Roast");
        answer(POSITIVE);
        assertTrue(RoastStore.roasts.isEmpty());
        assertEquals(0, roastRows(""));
        assertEquals(AllRoastsActivity.class.getName(), started(delete).getComponent().getClassName());
    }

    /** Job 11: the rating seek bar changes the image; Save stores rating and review. */
    @Test
    public void rateRoastChangesImageAndSavesRatingAndReview() {
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        addRoast(bean, "MAR / 07 / 2024", "0.50", "", "00 : 09 : 30");
        RateActivity rate = start(RateActivity.class, "1");
        // An unrated roast starts at rating_0, and the image then follows the seek bar with one
        // drawable per value.
        assertEquals(R.drawable.rating_0, image(rate.ratingImage));
        rate.ratingBar.setProgress(7);
        assertEquals(R.drawable.rating_7, image(rate.ratingImage));
        rate.reviewInput.setText("Fruity");
        // Saving stores the bar value as the text "7" together with the review, in the store and
        // the table, and closes the screen.
        tap(rate, "Save Review");

        assertTrue(rate.isFinishing());
        Roast roast = RoastStore.findById("1");
        assertEquals("7 Fruity", roast.rating + " " + roast.review);
        assertEquals(1, roastRows("ID='1' AND RATING='7' AND REVIEW='Fruity'"));
    }

    /** A row of a version-1 database (no crack ends) loads after the upgrade and edits with ends "00 : 00 : 00". */
    @Test
    public void versionOneRoastWithoutCrackEndsOpensInEditWithZeroEnds() {
        // The bean is written to its table and then the store is cleared, so the bean can only
        // come back by loading from the database.
        addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        BeanStore.beans.clear();
        // Creates ROASTDATABASE at version 1, whose schema has no FIRSTCRACKEND or SECONDCRACKEND
        // column, and adds one roast row. The replace turns the name list into column definitions,
        // e.g. "ID TEXT, BEANID TEXT, … BEANCOUNT TEXT". onUpgrade is empty because this helper is
        // only ever used at version 1.
        SQLiteOpenHelper v1 = new SQLiteOpenHelper(app, "ROASTDATABASE", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                String columns = "ID, BEANID, NAME, DATE, GREENBEANWEIGHT, TEMP, ROASTEDBEANWEIGHT, FIRSTCRACK, "
                        + "SECONDCRACK, TOTALTIME, COMMENT, RATING, REVIEW, BEANCOUNT";
                db.execSQL("CREATE TABLE ROASTTABLE(COUNTER INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + columns.replace(",", " TEXT,") + " TEXT)");
                db.execSQL("INSERT INTO ROASTTABLE(" + columns + ") VALUES('1', '1', '1', 'MAR / 07 / 2024', "
                        + "'0.50', '220', '0.42', '00 : 09 : 30', '00 : 12 : 00', '00 : 15 : 00', '', '', '', '1')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening the database runs onCreate; closing it releases the file, so the app's own
        // helper can then open and upgrade it.
        v1.getWritableDatabase();
        v1.close();
        RoasteryActivity.dataLoaded = true;
        start(RoasteryActivity.class, null);
        // The upgraded row loads with no value for the first crack end.
        assertNull(RoastStore.findById("1").firstCrackEnd);

        EditRoastActivity edit = start(EditRoastActivity.class, "1");
        // The edit screen shows both missing ends as ZERO; saving writes that value into the new
        // column next to the second crack end that was set.
        assertEquals(ZERO, text(edit.firstCrackEndButton));
        assertEquals(ZERO, text(edit.secondCrackEndButton));
        setTime(edit, R.id.secondCrackRoastEndEdit, 13, 0);
        tap(edit, "Save");
        assertEquals(1, roastRows("ID='1' AND FIRSTCRACKEND='00 : 00 : 00' AND SECONDCRACKEND='00 : 13 : 00'"));
    }
}
