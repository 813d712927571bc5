package app.dialogs;

import self.is.ccahill.com.au.beantracker.Activities.GreenBeanDetailActivity;

public class GreenBeanDetailAdListener implements c.b.b.a.a.x.c_2 {


    public GreenBeanDetailAdListener(GreenBeanDetailActivity activity) {

    }

    @Override
    public void a(c.b.b.a.a.x.b_2 initializationStatus) {

    }
}
