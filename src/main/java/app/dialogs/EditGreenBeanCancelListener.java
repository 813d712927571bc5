/*
 * Dialog button handler for the edit-green-bean screen; a click cancels the dialog without acting
 * on anything else.
 */
package app.dialogs;

import android.content.DialogInterface;

import self.is.ccahill.com.au.beantracker.Activities.EditGreenBeanActivity;

public class EditGreenBeanCancelListener implements DialogInterface.OnClickListener {
    public EditGreenBeanCancelListener(EditGreenBeanActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
