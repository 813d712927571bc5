/*
 * Shows the temperature set on the roast screen's seek bar as formatted text, updating on every
 * progress change from the user or from code.
 */
package app.dialogs;

import android.widget.SeekBar;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.RoastActivity;

public class RoastTempSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RoastActivity activity;

    public RoastTempSeekListener(RoastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress goes to FormatUtils for formatting, so the seek bar's range decides
        // which temperatures can appear.
        activity.temperatureView.setText(FormatUtils.formatTemperature(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
