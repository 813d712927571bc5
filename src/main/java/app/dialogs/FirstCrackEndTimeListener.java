/*
 * Writes the hour, minute and second chosen in the time picker, formatted by
 * FormatUtils.formatTime, onto the activity's first-crack-end button as its label.
 */
package app.dialogs;

import com.ikovac.timepickerwithseconds.TimePicker;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;

import app.util.FormatUtils;

import self.is.ccahill.com.au.beantracker.Activities.EditRoastActivity;

public class FirstCrackEndTimeListener implements MyTimePickerDialog.OnTimeSetListener {

	public final EditRoastActivity activity;

	public FirstCrackEndTimeListener(EditRoastActivity editRoastActivity) {
		this.activity = editRoastActivity;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int h, int m, int s) {
		activity.firstCrackEndButton.setText(FormatUtils.formatTime(h, m, s));
	}
}
