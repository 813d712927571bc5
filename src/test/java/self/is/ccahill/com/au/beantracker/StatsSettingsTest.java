/*
 * Tests the statistics screen, the settings screen and the placement of banner ads. The statistics
 * are checked by assertTexts against the views in STATS, fed by roasts added straight to
 * RoastStore. Each setting is checked both in the application's fields and in the "myprefs"
 * preferences. The ad test checks the AdView that each ad screen adds to its frame.
 */
package self.is.ccahill.com.au.beantracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.csvio.Bean;
import app.csvio.Roast;
import app.csvio.RoastStore;
import self.is.ccahill.com.au.beantracker.Activities.BeanStatsActivity;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanDetailActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoastDetailActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoasteryActivity;
import self.is.ccahill.com.au.beantracker.Activities.SettingsActivity;

public class StatsSettingsTest extends AppTestBase {
    /**
     * Statistics views in the order assertTexts compares them, so expected text i belongs to
     * STATS[i].
     */
    private static final int[] STATS = {R.id.beanStatsTV1, R.id.beanStatsTV2, R.id.beanStatsTV3, R.id.beanStatsTV4,
            R.id.beanStatsTV5, R.id.beanStatsTV6, R.id.beanStatsTV7, R.id.beanStatsTV8, R.id.beanStatsTV10,
            R.id.beanStatsTV11, R.id.beanStatsTV12, R.id.beanStatsTV14, R.id.beanStatsTV15, R.id.beanStatsTV16,
            R.id.beanStatsTV17};

    /**
     * Adds a roast to RoastStore only, not to the table. Times are given as "mm : ss" and prefixed
     * to "00 : mm : ss", and a zero time counts as not recorded.
     */
    private static void roast(Bean bean, String green, String roasted, String fc, String fcEnd, String sc,
                              String scEnd, String total, String rating) {
        RoastStore.roasts.add(new Roast(bean, "1", "MAR / 07 / 2024", green, "220", roasted, "00 : " + fc,
                "00 : " + sc, "00 : " + total, "", rating, "", "1", "00 : " + fcEnd, "00 : " + scEnd));
    }

    private static void assertTexts(Activity activity, String... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) activity.findViewById(STATS[i])).getText().toString());
        }
    }

    /** Statistics over known beans and roasts; unrated roasts and unrecorded (zero) times are left out. */
    @Test
    public void statisticsAverageKnownDataAndShowEmptyFormsWithoutData() {
        // With no beans or roasts, every figure shows its empty form: zero counts and weights,
        // zero times and blank gaps.
        assertTexts(start(BeanStatsActivity.class, null), "0 Green Beans", "0 Roasts", "0.0 kg Current Stock",
                "0.0 kg Green Beans Roasted", "0.0 kg Roasted Beans", "0.0 ", "0.0", "0.0 ", "00 : 00 : 00",
                "00 : 00 : 00", "", "00 : 00 : 00", "00 : 00 : 00", "", "00 : 00 : 00");

        // Weights carry the lb label but are not converted: stock 3.00 + 1.25 = 4.25, green 0.50 +
        // 0.40 + 0.25 + 0.35 + 0.50 = 2.0, roasted 0.42 + 0.34 + 0.21 + 0.30 + 0.43 = 1.7.
        app.weightUnit = "Pounds";
        Bean supremo = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        Bean sidamo = addBean("Sidamo", "Ethiopia", "251", "14.00", "1.25");
        // Ratings are averaged per bean and overall, leaving out the unrated fifth roast. Sidamo
        // (9 + 7) / 2 = 8.0 is shown as the top bean and Supremo (8 + 6) / 2 = 7.0 as the bottom
        // one; overall (8 + 6 + 9 + 7) / 4 = 7.5.
        roast(supremo, "0.50", "0.42", "09 : 30", "11 : 00", "12 : 00", "13 : 00", "15 : 00", "8");
        roast(supremo, "0.40", "0.34", "08 : 30", "10 : 00", "00 : 00", "00 : 00", "14 : 00", "6");
        roast(sidamo, "0.25", "0.21", "10 : 00", "12 : 30", "13 : 00", "14 : 30", "16 : 30", "9");
        roast(sidamo, "0.35", "0.30", "09 : 00", "11 : 30", "00 : 00", "00 : 00", "15 : 30", "7");
        roast(sidamo, "0.50", "0.43", "00 : 00", "00 : 00", "00 : 00", "00 : 00", "00 : 00", "");

        // Times average only non-zero values. First crack is (9:30 + 8:30 + 10:00 + 9:00) / 4 =
        // 9:15, its end is 11:15, and the gap is 2:00. Second crack, from two roasts, runs 12:30
        // to 13:45, a gap of 1:15. Total is 3660 / 4 = 915 s = 15:15.
        assertTexts(start(BeanStatsActivity.class, null), "2 Green Beans", "5 Roasts", "4.25 lb Current Stock",
                "2.0 lb Green Beans Roasted", "1.7 lb Roasted Beans", "8.0 Ethiopia Sidamo", "7.5",
                "7.0 Colombia Supremo", "00 : 09 : 15", "00 : 11 : 15", "00 : 02 : 00", "00 : 12 : 30",
                "00 : 13 : 45", "00 : 01 : 15", "00 : 15 : 15");
    }

    /** The unit switch, currency spinner and sort buttons save to "myprefs" and CurSettings; the links open. */
    @Test
    public void settingsSaveUnitCurrencyAndSortAndOpenPolicyAndStoreLinks() {
        app.weightUnit = "Pounds";
        app.currency = "Yen - \u00a5";
        app.defaultSort = "country";
        SettingsActivity settings = start(SettingsActivity.class, null);
        SharedPreferences prefs = app.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SwitchCompat unit = settings.findViewById(R.id.prefSwitchKiloPound);
        Spinner currency = settings.findViewById(R.id.currencySpinner);
        // The screen reflects the preset fields: Pounds checks the switch, and Yen sits at
        // currency position 3.
        assertTrue(unit.isChecked());
        assertEquals(3, currency.getSelectedItemPosition());

        // Each tap flips the unit and saves it at once, both to the application field and to the
        // preferences.
        tap(settings, R.id.prefSwitchKiloPound);
        assertFalse(unit.isChecked());
        assertEquals("Kilos", app.weightUnit);
        assertEquals("Kilos", prefs.getString("weight", null));
        tap(settings, R.id.prefSwitchKiloPound);
        assertEquals("Pounds", app.weightUnit);
        assertEquals("Pounds", prefs.getString("weight", null));

        // Choosing position 2 saves the pound currency and confirms it with a toast that names it.
        currency.setSelection(2);
        idle();
        assertEquals("Pound - \u00a3", app.currency);
        assertEquals("Pound - \u00a3", prefs.getString("currency", null));
        assertEquals("Preference Saved - Pound - \u00a3", ShadowToast.getTextOfLatestToast());

        int[] radios = {R.id.idRadioButton, R.id.stockRadioButton, R.id.countryRadioButton};
        String[] sorts = {"id", "stock", "country"};
        // Each radio button saves its sort key as soon as it is tapped.
        for (int i = 0; i < radios.length; i++) {
            tap(settings, radios[i]);
            assertEquals(sorts[i], app.defaultSort);
            assertEquals(sorts[i], prefs.getString("defaultSort", null));
        }

        // Both links open as ACTION_VIEW intents; the policy address comes from a string resource,
        // and the rating link names this app's package.
        tap(settings, "Privacy Policy");
        Intent policy = started(settings);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(settings.getString(R.string.PPLINk), policy.getDataString());
        tap(settings, "Rate App");
        Intent rate = started(settings);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=self.is.ccahill.com.au.beantracker", rate.getDataString());
    }

    /** Each screen with a banner places an AdView sized for the display (420dp at 2x: 60dp = 120px). */
    @Test
    @Config(qualifiers = "w420dp-h800dp-xhdpi")
    public void adScreensPlaceAnAdaptiveBannerInTheirAdFrame() {
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        Roast roast = addRoast(bean, "MAR / 07 / 2024", "0.50", "8", "00 : 09 : 30");
        // Screens and ad frames are paired by index. At 420dp wide and density 2, the banner
        // height is 420 / 7 = 60 dp, inside the 50..90 dp range, which is 120 px set as the
        // AdView's minimum height.
        Activity[] screens = {start(RoasteryActivity.class, null), start(GreenBeanDetailActivity.class, bean.id),
                start(RoastDetailActivity.class, roast.id), start(BeanStatsActivity.class, null)};
        int[] frames = {R.id.roasteryAdaptiveAd, R.id.viewGreenAdaptiveAd, R.id.roastDetailAdaptiveAd,
                R.id.beanStatsAdaptiveAdd};
        for (int i = 0; i < screens.length; i++) {
            ViewGroup frame = screens[i].findViewById(frames[i]);
            // Each frame must hold exactly one child, and that child must be the AdView.
            assertEquals(1, frame.getChildCount());
            assertTrue(frame.getChildAt(0) instanceof AdView);
            assertEquals(120, frame.getChildAt(0).getMinimumHeight());
            assertEquals(125, ((ConstraintLayout) screens[i].findViewById(R.id.adFrame)).getMinHeight());
        }
    }
}
