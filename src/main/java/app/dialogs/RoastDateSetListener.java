/*
 * Writes the date picked in the roast screen's date picker onto its date button as formatted text.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.RoastActivity;

public class RoastDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final RoastActivity activity;

    public RoastDateSetListener(RoastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months start at zero, so one is added; picking March gives month 2, which is
        // passed on as 3.
        String text = FormatUtils.formatDate(day, month+1, year);
        activity.dateButton.setText(text);
    }
}
