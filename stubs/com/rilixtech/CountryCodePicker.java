// Stand-in for the rilixtech CountryCodePicker library (not served here): a text view showing
// the selected country; tapping it opens a list of countries to choose from.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountryCodePicker extends TextView {
    public static final class Country {
        public final String name;
        public final String nameCode;
        public final int phoneCode;

        private Country(String name, String nameCode, int phoneCode) {
            this.name = name;
            this.nameCode = nameCode;
            this.phoneCode = phoneCode;
        }
    }

    /**
     * Only these twenty countries exist in this stub, unlike the library, which lists nearly every
     * country, so name codes or phone codes outside them are treated as unknown.
     */
    private static final Country[] COUNTRIES = {
        new Country("Australia", "AU", 61), new Country("Brazil", "BR", 55),
        new Country("Colombia", "CO", 57), new Country("Costa Rica", "CR", 506),
        new Country("Ethiopia", "ET", 251), new Country("Guatemala", "GT", 502),
        new Country("Honduras", "HN", 504), new Country("India", "IN", 91),
        new Country("Indonesia", "ID", 62), new Country("Kenya", "KE", 254),
        new Country("Mexico", "MX", 52), new Country("Nicaragua", "NI", 505),
        new Country("Panama", "PA", 507), new Country("Papua New Guinea", "PG", 675),
        new Country("Peru", "PE", 51), new Country("Rwanda", "RW", 250),
        new Country("Tanzania", "TZ", 255), new Country("Uganda", "UG", 256),
        new Country("Vietnam", "VN", 84), new Country("Yemen", "YE", 967),
    };

    /** When true the full country name is shown, otherwise its two-letter name code. */
    public boolean showFullName;
    /** The default country; never null. */
    public Country defaultCountry = COUNTRIES[2];
    private Country selected = defaultCountry;
    private boolean hidePhoneCode;
    private boolean tapToChoose = true;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (tapToChoose) {
                showChooser();
            }
        });
        refresh();
    }

    private void showChooser() {
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = COUNTRIES[i].name;
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> setSelectedCountry(COUNTRIES[which]))
                .show();
    }

    private void refresh() {
        String label = showFullName ? selected.name : selected.nameCode;
        setText(hidePhoneCode ? label : label + " (+" + selected.phoneCode + ")");
    }

    public void setHidePhoneCode(boolean hide) {
        hidePhoneCode = hide;
        refresh();
    }

    public void setSelectedCountry(Country country) {
        selected = country != null ? country : defaultCountry;
        refresh();
    }

    /** Sets the default country; an unknown name code leaves it unchanged. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        for (Country c : COUNTRIES) {
            if (c.nameCode.equalsIgnoreCase(nameCode)) {
                defaultCountry = c;
            }
        }
    }

    /** Selects the default country. */
    public void resetToDefaultCountry() {
        setSelectedCountry(defaultCountry);
    }

    /** Whether tapping the view opens the country chooser. */
    public void setCcpClickable(boolean enabled) {
        tapToChoose = enabled;
    }

    public String getSelectedCountryName() {
        return selected.name;
    }

    public String getSelectedCountryCode() {
        return String.valueOf(selected.phoneCode);
    }

    /** Selects the country with this phone code; an unknown code selects the default. */
    public void setCountryForPhoneCode(int phoneCode) {
        Country found = null;
        for (Country c : COUNTRIES) {
            if (c.phoneCode == phoneCode) {
                found = c;
            }
        }
        setSelectedCountry(found);
    }
}
