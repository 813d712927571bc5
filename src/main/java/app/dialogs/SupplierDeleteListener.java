/*
 * Deletes the supplier checked in a single-choice alert dialog from SUPPLIERTABLE, then reloads
 * the activity's supplier list so the spinner drops it.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import app.csvio.SupplierDatabase;
import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;

public class SupplierDeleteListener implements DialogInterface.OnClickListener {

    public final AddGreenBeanActivity activity;

    public SupplierDeleteListener(AddGreenBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog must be an AlertDialog showing a list, since both the cast and getListView
        // depend on it.
        ListView supplierToDelete = ((AlertDialog) dialog).getListView();
        // String.valueOf turns the checked adapter item into the name compared with the SUPPLIER
        // column.
        String supplierName = String.valueOf(
                supplierToDelete.getAdapter().getItem(
                        supplierToDelete.getCheckedItemPosition()
                )
        );
        // Every row whose SUPPLIER equals the name is removed, so duplicate names go together; the
        // name is bound as a query argument.
        SupplierDatabase
                .getInstance(activity.getApplicationContext())
                .getWritableDatabase()
                .delete(
                        "SUPPLIERTABLE",
                        "SUPPLIER = ?",
                        new String[]{supplierName}
                );
        activity.loadSuppliers();
    }
}
