/*
 * Checks FormatUtils without an Android screen. It covers times as "HH : MM : SS", dates as "MON /
 * DD / YYYY", integer and number checks, weights to two decimals, rounding to a number of places,
 * and one distinct drawable for each rating from 0 to 10.
 */
package self.is.ccahill.com.au.beantracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import app.util.FormatUtils;

public class FormatUtilsTest {

    @Test
    public void timesFormatParseAndValidate() {
        assertEquals("01 : 02 : 03", FormatUtils.formatTime(1, 2, 3));
        // 3725.9 seconds is 1 h, 2 min and 5.9 s. The fraction is dropped, giving "01 : 02 : 05",
        // and NaN gives all zeros.
        assertEquals("01 : 02 : 05", FormatUtils.formatTime(3725.9));
        assertEquals("00 : 00 : 00", FormatUtils.formatTime(Double.NaN));
        // 1 × 3600 + 2 × 60 + 5 = 3725 seconds.
        assertEquals(3725, FormatUtils.parseTime("01 : 02 : 05"));
        assertEquals(12, FormatUtils.parseHours("12 : 34 : 56"));
        assertEquals(34, FormatUtils.parseMinutes("12 : 34 : 56"));
        assertEquals(56, FormatUtils.parseSeconds("12 : 34 : 56"));
        assertEquals("10 : 59 : 59", FormatUtils.formatTime((double) FormatUtils.parseTime("10 : 59 : 59")));
        assertTrue(FormatUtils.isValidTime("00 : 09 : 30"));
        // Rejected: minutes or seconds of 60, an unpadded hour, missing spaces, letters and the
        // empty string.
        for (String bad : new String[]{"00 : 60 : 00", "00 : 09 : 60", "0 : 09 : 30", "00:09:30", "ab : cd : ef", ""}) {
            assertFalse(bad, FormatUtils.isValidTime(bad));
        }
    }

    @Test
    public void datesFormatAndValidate() {
        // The arguments are day, month, year, so (7, 3, 2024) gives "MAR / 07 / 2024".
        assertEquals("MAR / 07 / 2024", FormatUtils.formatDate(7, 3, 2024));
        assertEquals("JAN / 01 / 2024", FormatUtils.formatDate(1, 1, 2024));
        assertEquals("DEC / 31 / 1999", FormatUtils.formatDate(31, 12, 1999));
        assertTrue(FormatUtils.isValidDate("MAR / 07 / 2024"));
        assertTrue(FormatUtils.isValidDate("DEC / 31 / 1999"));
        // Rejected: day 32 or 00, a mixed-case month, an unpadded day, an unknown month, a
        // two-digit year, a numeric date and the empty string.
        for (String bad : new String[]{"MAR / 32 / 2024", "MAR / 00 / 2024", "Mar / 07 / 2024", "MAR / 7 / 2024",
                "XYZ / 07 / 2024", "MAR / 07 / 24", "03/07/2024", ""}) {
            assertFalse(bad, FormatUtils.isValidDate(bad));
        }
    }

    @Test
    public void numberChecksWeightsRoundingAndRatingImages() {
        assertTrue(FormatUtils.isInteger("42") && FormatUtils.isInteger("-3"));
        assertFalse(FormatUtils.isInteger("4.2") || FormatUtils.isInteger("") || FormatUtils.isInteger("x"));
        assertTrue(FormatUtils.isNumber("4.25") && FormatUtils.isNumber("-1") && FormatUtils.isNumber("7"));
        assertFalse(FormatUtils.isNumber("") || FormatUtils.isNumber("abc") || FormatUtils.isNumber("1,5"));
        assertEquals("1.50", FormatUtils.formatWeight("1.5"));
        assertEquals("2.00", FormatUtils.formatWeight("2"));
        // Always two decimals: 1.5 is padded to "1.50" and 3.14159 is cut to "3.14".
        assertEquals("3.14", FormatUtils.formatWeight("3.14159"));
        // A delta of 0 requires exact doubles. 8 / 3 = 2.666… rounds to 2.67.
        assertEquals(1.3, FormatUtils.round(1.26, 1), 0);
        assertEquals(2.67, FormatUtils.round(8.0 / 3, 2), 0);
        // An empty rating maps to 0 (no image), while "0" to "10" map to eleven different non-zero
        // drawables.
        assertEquals(0, FormatUtils.getRatingResource(""));
        assertEquals(R.drawable.rating_7, FormatUtils.getRatingResource("7"));
        Set<Integer> images = new HashSet<>();
        for (int i = 0; i <= 10; i++) {
            images.add(FormatUtils.getRatingResource(String.valueOf(i)));
        }
        assertEquals(11, images.size());
        assertFalse(images.contains(0));
    }
}
