package app.dialogs;

import self.is.ccahill.com.au.beantracker.Activities.BeanStatsActivity;

public class BeanStatsAdListener implements c.b.b.a.a.x.c_2 {


    public BeanStatsAdListener(BeanStatsActivity activity) {

    }

    @Override
    public void a(c.b.b.a.a.x.b_2 initializationStatus) {

    }
}
