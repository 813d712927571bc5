/*
 * Dialog button handler for the backup screen whose click performs no action of its own.
 */
package app.dialogs;

import android.content.DialogInterface;

import self.is.ccahill.com.au.beantracker.Activities.BackUpActivity;

public class BackUpNoOpListener implements DialogInterface.OnClickListener {
    public BackUpNoOpListener(BackUpActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
