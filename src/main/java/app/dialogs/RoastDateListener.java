/*
 * Puts the date chosen in the roast date dialog onto the activity's date button, as text built by
 * FormatUtils.formatDate from day, month and year.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.util.FormatUtils;

import self.is.ccahill.com.au.beantracker.Activities.EditRoastActivity;

public class RoastDateListener implements DatePickerDialog.OnDateSetListener {

	public final EditRoastActivity activity;

	public RoastDateListener(EditRoastActivity editRoastActivity) {
		this.activity = editRoastActivity;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
		// DatePicker months are zero-based
		String dateString = FormatUtils.formatDate(dayOfMonth, month + 1, year);

		this.activity.dateButton.setText(dateString);
	}
}
