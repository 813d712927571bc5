/*
 * Dialog button handler on the roast screen that closes the whole screen by finishing the
 * activity, not just the dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

import self.is.ccahill.com.au.beantracker.Activities.RoastActivity;

public class RoastFinishListener implements DialogInterface.OnClickListener {

    public final RoastActivity activity;

    public RoastFinishListener(RoastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
