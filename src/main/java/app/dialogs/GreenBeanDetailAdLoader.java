/*
 * Runnable that creates and loads a banner ad on the green bean detail screen, storing the new
 * AdView on the activity and showing it in adFrame.
 */
package app.dialogs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.util.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanDetailActivity;
import self.is.ccahill.com.au.beantracker.R;

public class GreenBeanDetailAdLoader implements Runnable {

    public final GreenBeanDetailActivity activity;

    public GreenBeanDetailAdLoader(GreenBeanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        AdRequest adRequest;
        //Load the ads
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.viewGreenAdID));
        // Clearing adFrame first means a repeat run swaps in the new ad rather than adding a
        // second one.
        activity.adFrame.removeAllViews();
        activity.adFrame.addView(activity.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequest = adRequestBuilder.build();
        // FormatUtils works out the size from the default display, and the size is set before
        // loadAd runs.
        activity.adView.setAdSize(FormatUtils.getAdSize(activity.getWindowManager().getDefaultDisplay(), activity));
        activity.adView.loadAd(adRequest);
    }

}
