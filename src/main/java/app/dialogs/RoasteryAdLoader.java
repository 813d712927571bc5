/*
 * Runnable that creates and loads a banner ad on the roastery screen, using the homepage ad unit
 * and showing the view in adFrame.
 */
package app.dialogs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.RoasteryActivity;
import self.is.ccahill.com.au.beantracker.R;

public class RoasteryAdLoader implements Runnable {

    public final RoasteryActivity activity;

    public RoasteryAdLoader(RoasteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        //Load the ads
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.homepageAdID));
        // Clearing adFrame first means running this again replaces the ad instead of adding
        // another.
        activity.adFrame.removeAllViews();
        activity.adFrame.addView(activity.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        // FormatUtils works out the size from the default display, and the size is set before
        // loadAd runs.
        activity.adView.setAdSize(FormatUtils.getAdSize(activity.getWindowManager().getDefaultDisplay(), activity));
        activity.adView.loadAd(adRequest);
    }

}
