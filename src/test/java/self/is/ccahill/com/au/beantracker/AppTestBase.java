/*
 * Base for the Robolectric tests. Before each test it empties the static bean and roast lists,
 * drops the three database holders, sets the static RoasteryActivity flag and resets the
 * application's weight unit, currency and default sort. The helpers seed beans and roasts into
 * both the in-memory stores and the database tables, start screens with an optional "id" extra,
 * find views by id or by text, answer dialogs and count table rows with raw SQL. Every helper that
 * acts on the UI ends by idling the main looper, so work posted by a click has run before the test
 * asserts.
 */
package self.is.ccahill.com.au.beantracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;
import app.csvio.SupplierDatabase;
import self.is.ccahill.com.au.beantracker.Activities.RoasteryActivity;
import self.is.ccahill.com.au.beantracker.Model.CurSettings;

/** Shared set-up of the app's tests: a fresh app state, seed data and taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The running application cast to CurSettings; tests change its settings before starting a
     * screen.
     */
    protected CurSettings app;

    @Before
    public void freshApp() {
        // The stores are static lists, so they would otherwise carry rows from one test into the
        // next.
        BeanStore.beans.clear();
        RoastStore.roasts.clear();
        // Nulling the static holders leaves nothing from an earlier test's application referenced.
        BeanDatabase.instance = null;
        RoastDatabase.instance = null;
        SupplierDatabase.instance = null;
        RoasteryActivity.dataLoaded = true;
        // The cast only succeeds when the manifest's application class is CurSettings.
        app = (CurSettings) RuntimeEnvironment.getApplication();
        app.weightUnit = "Kilos";
        app.currency = "Dollar - $";
        app.defaultSort = "stock";
    }

    /**
     * Each bean gets the "Washed" process, the "Sweet Maria" supplier, dollars and kilos, and is
     * put in both the store and BEANTABLE so that both agree. In these tests, beans added in turn
     * end up with ids "1", "2" and so on.
     */
    protected Bean addBean(String name, String country, String code, String price, String stock) {
        Bean bean = new Bean(name, country, "Washed", "Sweet Maria", "Dollar - $", price, "Kilos", "", code, stock);
        BeanStore.beans.add(bean);
        BeanDatabase.getInstance(app).insertBean(bean);
        return bean;
    }

    /**
     * The fixed values are temp "220", roasted weight "0.85", second crack start "00 : 12 : 00",
     * total time "00 : 15 : 00", bean count "1", and crack ends "00 : 11 : 00" and "00 : 13 : 00".
     * firstCrack is the first crack start.
     */
    protected Roast addRoast(Bean bean, String date, String green, String rating, String firstCrack) {
        Roast roast = new Roast(bean, "1", date, green, "220", "0.85", firstCrack, "00 : 12 : 00",
                "00 : 15 : 00", "", rating, "", "1", "00 : 11 : 00", "00 : 13 : 00");
        RoastStore.roasts.add(roast);
        RoastDatabase.getInstance(app).insertRoast(roast);
        return roast;
    }

    protected static <T extends Activity> T start(Class<T> type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The detail and edit screens read the bean to show from the "id" extra. A null id starts
        // the screen without one.
        if (id != null) intent.putExtra("id", id);
        return open(type, intent);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Under the paused looper, posted runnables wait until idled; without this, dialogs and
        // list updates would not yet exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the view that shows this text (buttons without an id). */
    protected static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given text. If none matches it returns null and tap then throws a NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static Dialog dialog() {
        // The looper is idled first so that a dialog shown by posted work has been created. The
        // result is null when no dialog was ever shown.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button (DialogInterface.BUTTON_…) of the latest dialog, platform or AppCompat. */
    protected static void answer(int which) {
        Dialog dialog = dialog();
        // An AppCompat AlertDialog is not a platform AlertDialog, so the getButton call has to
        // match the dialog's class.
        Button button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    protected static Intent started(Activity activity) {
        // Each call consumes one started intent, so a second call returns the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The number of rows of a table that a WHERE clause selects ("" for all rows). */
    protected static int count(SQLiteOpenHelper db, String table, String where) {
        // The SQL is built by concatenation and an empty where selects every row;
        // try-with-resources closes the cursor.
        try (Cursor cursor = db.getReadableDatabase().rawQuery(
                "select * from " + table + (where.isEmpty() ? "" : " where " + where), null)) {
            return cursor.getCount();
        }
    }

    /**
     * Short names for the dialog button constants passed to answer.
     */
    protected static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    protected static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    protected static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
}
