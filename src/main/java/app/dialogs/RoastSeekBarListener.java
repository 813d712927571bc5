/*
 * Mirrors the temperature seek bar onto the activity's temperature label as the value changes; the
 * start and stop of a touch need no handling.
 */
package app.dialogs;

import android.widget.SeekBar;

import app.util.FormatUtils;

import self.is.ccahill.com.au.beantracker.Activities.EditRoastActivity;

public class RoastSeekBarListener implements  SeekBar.OnSeekBarChangeListener {

	public final EditRoastActivity activity;

	public RoastSeekBarListener(EditRoastActivity editRoastActivity) {
		this.activity = editRoastActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so setting the bar's progress in code also updates the label.
		activity.tempLabel.setText(FormatUtils.formatTemperature(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
