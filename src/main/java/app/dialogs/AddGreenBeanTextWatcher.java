/*
 * Keeps the add-green-bean screen's add button in step with the bean name field. After each edit
 * it enables the button in the accent colour when a name is present, and disables and greys it
 * when the field is empty.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;
import self.is.ccahill.com.au.beantracker.R;

public class AddGreenBeanTextWatcher implements TextWatcher {

    public final AddGreenBeanActivity activity;

    public AddGreenBeanTextWatcher(AddGreenBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads beanNameInput directly instead of the Editable passed in, so the result always
        // follows that field.
        String nameEntered = String.valueOf(activity.beanNameInput.getText());
        // Only a completely empty string disables the button; a name of just spaces counts as
        // entered.
        if (nameEntered.equals("")) {
            activity.addButton.setEnabled(false);
            // The colour is set alongside the enabled flag so a disabled button also looks
            // disabled.
            activity.addButton.setTextColor(
                    ContextCompat.getColor(
                            activity.getApplicationContext(),
                            R.color.disabledGrey
                    )
            );

        } else {
            activity.addButton.setEnabled(true);
            activity.addButton.setTextColor(
                    ContextCompat.getColor(
                            activity.getApplicationContext(),
                            R.color.colorAccent
                    )
            );
        }
    }
}
