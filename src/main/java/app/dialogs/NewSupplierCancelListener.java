/*
 * Dialog button handler used on the add-green-bean screen that cancels the dialog and changes no
 * supplier data.
 */
package app.dialogs;

import android.content.DialogInterface;

import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;

public class NewSupplierCancelListener implements DialogInterface.OnClickListener {
    public NewSupplierCancelListener(AddGreenBeanActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
