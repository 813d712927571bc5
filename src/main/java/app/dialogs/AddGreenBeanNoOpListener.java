/*
 * Dialog button handler for the add-green-bean screen that takes no action of its own when
 * clicked.
 */
package app.dialogs;

import android.content.DialogInterface;

import self.is.ccahill.com.au.beantracker.Activities.AddGreenBeanActivity;

public class AddGreenBeanNoOpListener implements DialogInterface.OnClickListener {
    public AddGreenBeanNoOpListener(AddGreenBeanActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
