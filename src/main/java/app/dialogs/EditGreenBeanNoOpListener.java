/*
 * Dialog button handler for the edit-green-bean screen that takes no action of its own when
 * clicked.
 */
package app.dialogs;

import android.content.DialogInterface;

import self.is.ccahill.com.au.beantracker.Activities.EditGreenBeanActivity;

public class EditGreenBeanNoOpListener implements DialogInterface.OnClickListener {
    public EditGreenBeanNoOpListener(EditGreenBeanActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
