/*
 * Runnable that creates and loads a banner ad on the bean statistics screen, storing the new
 * AdView on the activity and placing it in the adaptive ad container.
 */
package app.dialogs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.BeanStatsActivity;
import self.is.ccahill.com.au.beantracker.R;

public class BeanStatsAdLoader implements Runnable {

    public final BeanStatsActivity activity;

    public BeanStatsAdLoader(BeanStatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        //Load the ads
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.beanStatsAdID));
        // Clearing the container first means a second run replaces the earlier ad instead of
        // stacking another beside it.
        activity.adaptiveAdContainer.removeAllViews();
        activity.adaptiveAdContainer.addView(activity.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        // FormatUtils works out the size from the default display, and the size is set before
        // loadAd is called.
        activity.adView.setAdSize(FormatUtils.getAdSize(activity.getWindowManager().getDefaultDisplay(), activity));
        activity.adView.loadAd(adRequest);
    }
}
