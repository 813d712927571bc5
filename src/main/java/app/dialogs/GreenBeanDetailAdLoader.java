package app.dialogs;

import app.helpers.FormatUtils;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanDetailActivity;
import self.is.ccahill.com.au.beantracker.R;

public class GreenBeanDetailAdLoader implements Runnable {

    public final GreenBeanDetailActivity activity;

    public GreenBeanDetailAdLoader(GreenBeanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        c.b.b.a.a.e_2 adRequest;
        //Load the ads
        activity.adView = new c.b.b.a.a.h(activity);
        activity.adView.setAdUnitId(activity.getString(R.string.viewGreenAdID));
        activity.adFrame.removeAllViews();
        activity.adFrame.addView(activity.adView);
        c.b.b.a.a.e_2.a_2 adRequestBuilder = new c.b.b.a.a.e_2.a_2();
        adRequest = new c.b.b.a.a.e_2(adRequestBuilder);
        activity.adView.setAdSize(FormatUtils.adSize(activity.getWindowManager().getDefaultDisplay(), activity));
        activity.adView.b(adRequest);
    }

}
