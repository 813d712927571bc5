/*
 * Updates the rating image on the rate screen whenever its seek bar moves, whether the user or
 * code moved it.
 */
package app.dialogs;

import android.widget.SeekBar;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.RateActivity;

public class RateSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RateActivity activity;

    public RateSeekListener(RateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is passed to FormatUtils as a string, and FormatUtils chooses the drawable
        // for that rating.
        activity.ratingImage.setImageResource(FormatUtils.getRatingResource(String.valueOf(progress)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
