/*
 * Callback for the end of ads library initialisation on the bean statistics screen; it ignores the
 * status and does nothing on completion.
 */
package app.dialogs;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import self.is.ccahill.com.au.beantracker.Activities.BeanStatsActivity;

public class BeanStatsAdListener implements OnInitializationCompleteListener {


    public BeanStatsAdListener(BeanStatsActivity activity) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
