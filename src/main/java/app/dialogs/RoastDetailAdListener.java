package app.dialogs;

import self.is.ccahill.com.au.beantracker.Activities.RoastDetailActivity;

public class RoastDetailAdListener implements c.b.b.a.a.x.c_2 {


    public RoastDetailAdListener(RoastDetailActivity activity) {

    }

    @Override
    public void a(c.b.b.a.a.x.b_2 initializationStatus) {

    }
}
