package app.dialogs;

import app.helpers.FormatUtils;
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
        activity.adView = new c.b.b.a.a.h(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.homepageAdID));
        activity.adFrame.removeAllViews();
        activity.adFrame.addView(activity.adView);
        c.b.b.a.a.e_2.a_2 adRequestBuilder = new c.b.b.a.a.e_2.a_2();
        c.b.b.a.a.e_2 adRequest = new c.b.b.a.a.e_2(adRequestBuilder);
        activity.adView.setAdSize(FormatUtils.adSize(activity.getWindowManager().getDefaultDisplay(), activity));
        activity.adView.b(adRequest);
    }

}
