/*
 * Writes the hour, minute and second chosen in the time picker, formatted by
 * FormatUtils.formatTime, onto the activity's second-crack-end button as its label.
 */
package app.dialogs;

import com.ikovac.timepickerwithseconds.TimePicker;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;

import app.util.FormatUtils;

import self.is.ccahill.com.au.beantracker.Activities.EditRoastActivity;

public class SecondCrackEndTimeListener implements MyTimePickerDialog.OnTimeSetListener {

	public final EditRoastActivity activity;

	public SecondCrackEndTimeListener(EditRoastActivity editRoastActivity) {
		this.activity = editRoastActivity;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int h, int m, int s) {
		String timeString = FormatUtils.formatTime(h, m, s);

		this.activity.secondCrackEndButton.setText(timeString);
	}
}
