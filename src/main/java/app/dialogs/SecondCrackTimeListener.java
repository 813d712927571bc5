package app.dialogs;

import com.ikovac.timepickerwithseconds.TimePicker;

import c.c.a.a_2;

import common.util.FormatUtils;

import self.is.ccahill.com.au.beantracker.Activities.EditRoastActivity;

public class SecondCrackTimeListener implements a_2.a_3 {

	public final EditRoastActivity activity;

	public SecondCrackTimeListener(EditRoastActivity editRoastActivity) {
		this.activity = editRoastActivity;
	}

	@Override
	public void a(TimePicker timePicker, int h, int m, int s) {
		String timeString = FormatUtils.formatTime(h, m, s);

		this.activity.secondCrackButton.setText(timeString);
	}
}
