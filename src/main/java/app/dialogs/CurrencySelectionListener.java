/*
 * Saves the currency chosen in the settings spinner. It maps the position to a label with a symbol
 * and stores it on the activity's settings object and in the myprefs shared preferences under
 * currency. It then confirms with a toast, except on the first selection.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.SettingsActivity;

public class CurrencySelectionListener implements AdapterView.OnItemSelectedListener {

    public final SettingsActivity activity;

    public CurrencySelectionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {
        String currency;
        // Positions 0 to 4 map to dollar, euro, pound, yen and rupee in that order, so the spinner
        // entries must keep this order; any other position falls back to dollar.
        if (position == 0) {
            currency = "Dollar - $";
        } else if (position == 1) {
            currency = "Euro - \u20ac";
        } else if (position == 2) {
            currency = "Pound - \u00a3";
        } else if (position == 3) {
            currency = "Yen - \u00a5";
        } else if (position == 4) {
            currency = "Rupee - \u20b9";
        } else {
            currency = "Dollar - $";
        }
        activity.settings.currency = currency;
        SharedPreferences userPrefs = activity.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("currency", currency);
        // apply writes in the background, so the method returns before the value reaches storage.
        editor.apply();
        // The first call after setup only clears the initialized flag and shows no toast; every
        // later selection shows one. This covers the selection a spinner reports on its own when
        // first laid out.
        if (activity.initialized) {
            activity.initialized = false;
        } else {
            FormatUtils.showToast(activity.getApplicationContext() , "Preference Saved - ".concat(currency));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
