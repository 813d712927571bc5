/*
 * Callback for the end of ads library initialisation on the roast detail screen; it ignores the
 * status and does nothing on completion.
 */
package app.dialogs;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import self.is.ccahill.com.au.beantracker.Activities.RoastDetailActivity;

public class RoastDetailAdListener implements OnInitializationCompleteListener {


    public RoastDetailAdListener(RoastDetailActivity activity) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
