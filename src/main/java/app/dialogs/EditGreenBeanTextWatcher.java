/*
 * Ties the edit-green-bean screen's save button to the name field. After every edit it enables the
 * button in the accent colour when a name is present, and disables and greys it when the field is
 * empty.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import self.is.ccahill.com.au.beantracker.Activities.EditGreenBeanActivity;
import self.is.ccahill.com.au.beantracker.R;

public class EditGreenBeanTextWatcher implements TextWatcher {

    public final EditGreenBeanActivity activity;

    public EditGreenBeanTextWatcher(EditGreenBeanActivity activity) {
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
        // Reads nameEdit directly instead of the Editable passed in, so the state tracks that
        // field.
        String nameEntered = String.valueOf(activity.nameEdit.getText());
        // Only an empty string disables saving; a whitespace-only name still counts as entered.
        if (nameEntered.equals("")) {
            activity.saveButton.setEnabled(false);
            activity.saveButton.setTextColor(
                    ContextCompat.getColor(
                            activity.getApplicationContext(),
                            R.color.disabledGrey)
            );

        } else {
            activity.saveButton.setEnabled(true);
            activity.saveButton.setTextColor(
                    ContextCompat.getColor(
                            activity.getApplicationContext(),
                            R.color.colorAccent)
            );
        }
    }
}
