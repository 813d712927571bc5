/*
 * Shows and edits app-wide preferences held on the CurSettings application object: weight unit,
 * currency and default sort order, plus links to the privacy policy and the store listing.
 * onCreate reads the current values from that object to set the switch, the accent-coloured unit
 * label, the spinner position and the highlighted sort button, and only then attaches the change
 * listeners. Weight and currency changes go to listener objects built with this activity. Sort
 * changes arrive through defaultSortTapped, which updates the application object and writes the
 * choice to the "myprefs" shared preferences.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.dialogs.CurrencySelectionListener;
import app.dialogs.WeightUnitSwitchListener;

import java.util.ArrayList;
import java.util.List;

import self.is.ccahill.com.au.beantracker.Model.CurSettings;
import self.is.ccahill.com.au.beantracker.R;

public class SettingsActivity extends AppCompatActivity {
    public TextView prefKiloTextView;
    public TextView prefPoundTextView;
    public SwitchCompat kiloPoundSwitch;
    /**
     * The same object every screen gets from getApplication(), so values changed here are the ones
     * other screens read.
     */
    public CurSettings settings;
    public Spinner currencySpinner;
    public RadioButton stockRadio;
    public RadioButton idRadio;
    public RadioButton countryRadio;
    public boolean initialized = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        prefKiloTextView = findViewById(R.id.prefKiloTV);
        prefPoundTextView = findViewById(R.id.prefPoundTV);
        kiloPoundSwitch = findViewById(R.id.prefSwitchKiloPound);
        currencySpinner = findViewById(R.id.currencySpinner);
        stockRadio = findViewById(R.id.stockRadioButton);
        idRadio = findViewById(R.id.idRadioButton);
        countryRadio = findViewById(R.id.countryRadioButton);

        // The cast only succeeds when the manifest's application class is CurSettings; otherwise
        // it throws ClassCastException here.
        settings = (CurSettings) getApplication();

        //Handling the weight metric display
        if (settings.weightUnit.equals("Kilos")) {
            // Unchecked means kilos and checked means pounds; if weightUnit holds any other
            // string, neither branch runs and the switch and label colours keep their layout
            // defaults.
            kiloPoundSwitch.setChecked(false);
            showKiloUnits();
        } else if (settings.weightUnit.equals("Pounds")) {
            kiloPoundSwitch.setChecked(true);
            showPoundUnits();
        }
        // Attached after setChecked, so setting the initial state above does not call the
        // listener.
        kiloPoundSwitch.setOnCheckedChangeListener(new WeightUnitSwitchListener(this));

        //Handling Currency
        List<String> currencyList = new ArrayList<String>();
        // These display strings double as the values compared with settings.currency in the switch
        // below, so editing an entry here needs the same edit in its case label.
        currencyList.add("Dollar - $");
        currencyList.add("Euro - €");
        currencyList.add("Pound - £");
        currencyList.add("Yen - ¥");
        currencyList.add("Rupee - ₹");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, currencyList);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(spinnerArrayAdapter);

        //Handling displayed currency
        int spinnerPosition = 0;
        // Maps the saved string to its list index; for example "Yen - ¥" gives 3, and an unmatched
        // string leaves position 0, the dollar entry.
        switch (settings.currency) {
            case "Dollar - $":
                spinnerPosition = 0;
                break;
            case "Euro - €":
                spinnerPosition = 1;
                break;
            case "Pound - £":
                spinnerPosition = 2;
                break;
            case "Yen - ¥":
                spinnerPosition = 3;
                break;
            case "Rupee - ₹":
                spinnerPosition = 4;
                break;
        }
        currencySpinner.setSelection(spinnerPosition);
        currencySpinner.setOnItemSelectedListener(new CurrencySelectionListener(this));

        //Set checked toggle on load
        if (settings.defaultSort.equals("stock")){
            // The three checks are independent; a defaultSort value other than these leaves every
            // button with the background the layout gives it.
            highlightSortButton(stockRadio);
        }
        if (settings.defaultSort.equals("id")){
            highlightSortButton(idRadio);
        }
        if (settings.defaultSort.equals("country")){
            highlightSortButton(countryRadio);
        }
    }


    @SuppressLint("NonConstantResourceId")
    public void defaultSortTapped(View view) {
        // Click handler shared by all three sort radio buttons, where the view id picks the key.
        // The key is stored whether or not the button reports checked, but the highlight only
        // moves when it does.
        boolean isChecked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.idRadioButton:
                if (isChecked) {
                    highlightSortButton(idRadio);
                }
                settings.defaultSort = "id";
                break;
            case R.id.countryRadioButton:
                if (isChecked) {
                    highlightSortButton(countryRadio);
                }
                settings.defaultSort = "country";
                break;
            case R.id.stockRadioButton:
                if (isChecked) {
                    highlightSortButton(stockRadio);
                }
                settings.defaultSort = "stock";
                break;
        }

        //Update default settings
        final SharedPreferences prefs = getSharedPreferences(
                "myprefs", MODE_PRIVATE);
        // apply() writes in the background without blocking. Whatever defaultSort holds is
        // written, so an unmatched view id simply rewrites the previous value.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("defaultSort", settings.defaultSort);
        editor.apply();

    }


    public void linkToPrivacyPolicy(View view) {
        // Opens the address from the PPLINk string resource in whatever app handles ACTION_VIEW
        // for it.
        Uri uri = Uri.parse(getString(R.string.PPLINk));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void rateAppTapped(View view) {
        //Show app listing in store app or play store
        try {
            // The market: scheme opens a store app if one is installed. Without one, startActivity
            // throws ActivityNotFoundException and the catch opens the web listing for the same
            // package name instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public final void highlightSortButton(RadioButton radioButton) {
        // Every button is reset to radio_off before the chosen one gets radio_on, so exactly one
        // shows as selected, whatever was highlighted before.
        idRadio.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_off));
        countryRadio.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_off));
        stockRadio.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_off));
        radioButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.radio_on));
    }

    public final void showKiloUnits() {

        // The accent colour marks the active unit; showPoundUnits swaps the two colours.
        prefKiloTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        prefPoundTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    public final void showPoundUnits() {

        prefKiloTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
        prefPoundTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }


}
