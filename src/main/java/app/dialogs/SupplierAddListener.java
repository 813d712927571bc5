/*
 * Adds the supplier name typed into a dialog's text field to the supplier database. It then
 * reloads the activity's supplier list and selects the last entry in the supplier spinner.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import app.csvio.SupplierDatabase;
import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;

public class SupplierAddListener implements DialogInterface.OnClickListener {

    public final AddGreenBeanActivity activity;
    public final EditText input;

    public SupplierAddListener(AddGreenBeanActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SupplierDatabase
                .getInstance(activity.getApplicationContext())
                .insertSupplier(input.getText().toString());
        activity.loadSuppliers();
        // Selects index size minus one, expecting the newly inserted supplier to be last after the
        // reload.
        activity.supplierSpinner.setSelection(activity.suppliers.size() - 1);
    }
}
