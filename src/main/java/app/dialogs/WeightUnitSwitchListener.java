/*
 * Switches the settings screen between pound and kilo weight units. It updates the settings
 * object, shows a toast, and has the activity relabel its units. It then stores the choice under
 * weight in myprefs.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.SettingsActivity;

public class WeightUnitSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public WeightUnitSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means pounds and unchecked means kilos.
        if (isChecked) {
            activity.settings.weightUnit = "Pounds";
            FormatUtils.showToast(activity.getApplicationContext() , "Preference Saved - Pounds");
            activity.showPoundUnits();
        } else {
            activity.settings.weightUnit = "Kilos";
            FormatUtils.showToast(activity.getApplicationContext() , "Preference Saved - Kilos");
            activity.showKiloUnits();
        }
        // Saving after the branch stores whichever unit was just set, and a toast appears on every
        // change.
        SharedPreferences userPrefs = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("weight", activity.settings.weightUnit);
        editor.apply();
    }
}
