/*
 * Cancels the dialog it is attached to; the activity passed to the constructor is not stored.
 */
package app.dialogs;

import android.content.DialogInterface;

import self.is.ccahill.com.au.beantracker.Activities.EditGreenBeanActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

	public CancelDialogListener(EditGreenBeanActivity editBeanActivity) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
