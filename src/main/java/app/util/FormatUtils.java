/*
 * Formats and parses the strings the app stores: times as "HH : MM : SS", dates as a month
 * abbreviation, day and year, weights with two decimals, and ratings as drawable ids. The time
 * parsers read fixed character offsets, so they only work on strings laid out exactly as
 * formatTime writes them, which isValidTime can check first. Toast and banner-size helpers sit
 * alongside.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;

import java.util.Locale;

import self.is.ccahill.com.au.beantracker.R;

public class FormatUtils {

    public static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    public static final int[] RATING_IMAGES = {R.drawable.rating_0, R.drawable.rating_1,
            R.drawable.rating_2, R.drawable.rating_3, R.drawable.rating_4, R.drawable.rating_5,
            R.drawable.rating_6, R.drawable.rating_7, R.drawable.rating_8, R.drawable.rating_9,
            R.drawable.rating_10};

    // times are kept as "HH : MM : SS"
    public static String formatTime(int hours, int minutes, int seconds) {
        return String.format(Locale.US, "%02d : %02d : %02d", hours, minutes, seconds);
    }

    /**
     * Drops any fraction before splitting, e.g. 3725.9 becomes 3725, giving 1 h, 125 % 60... so 2
     * min and 5 s, "01 : 02 : 05".
     */
    public static String formatTime(double seconds) {
        long total = (long) seconds;
        return formatTime((int) (total / 3600), (int) (total % 3600 / 60), (int) (total % 60));
    }

    /**
     * The offsets assume two-digit hours; a time of 100 hours or more, which formatTime can
     * produce, shifts every field.
     */
    public static int parseHours(String time) {
        return Integer.parseInt(time.substring(0, 2));
    }

    public static int parseMinutes(String time) {
        // Minutes sit at characters 5-6 and seconds at 10-11, after each " : " separator.
        return Integer.parseInt(time.substring(5, 7));
    }

    public static int parseSeconds(String time) {
        return Integer.parseInt(time.substring(10, 12));
    }

    /**
     * Inverse of formatTime(double) for whole seconds, e.g. "01 : 02 : 05" gives 3600 + 120 + 5 =
     * 3725.
     */
    public static int parseTime(String time) {
        return parseHours(time) * 3600 + parseMinutes(time) * 60 + parseSeconds(time);
    }

    // dates are kept as "MAR / 07 / 2024"; month runs 1 - 12
    public static String formatDate(int day, int month, int year) {
        return String.format(Locale.US, "%s / %02d / %04d", MONTHS[month - 1], day, year);
    }

    public static boolean isValidDate(String date) {
        // Days 01 - 31 pass for any month, so the check covers layout only.
        return date.matches("(" + String.join("|", MONTHS) + ") / (0[1-9]|[12]\\d|3[01]) / \\d{4}");
    }

    public static boolean isValidTime(String time) {
        // Hours accept any two digits, while minutes and seconds must be 00 - 59.
        return time.matches("\\d{2} : [0-5]\\d : [0-5]\\d");
    }

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String formatTemperature(int degrees) {
        return degrees + " \u00b0C";
    }

    // a weight or stock with two decimals
    public static String formatWeight(String weight) {
        return String.format(Locale.US, "%.2f", Double.parseDouble(weight));
    }

    public static double round(double value, int places) {
        double scale = Math.pow(10, places);
        // E.g. round(1.256, 2) scales to 125.6, rounds to 126, then divides back to 1.26.
        return Math.round(value * scale) / scale;
    }

    // the image of a rating 0 - 10; an unrated roast ("") has none
    public static int getRatingResource(String rating) {
        // Any other text that is not an integer 0 - 10 throws instead of returning a resource.
        return rating.equals("") ? 0 : RATING_IMAGES[Integer.parseInt(rating)];
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // the adaptive banner size for the display's width in dp
    public static AdSize getAdSize(Display display, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Converts pixels to dp, e.g. 1080 px at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
