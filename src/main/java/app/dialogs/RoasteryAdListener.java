package app.dialogs;

import self.is.ccahill.com.au.beantracker.Activities.RoasteryActivity;

public class RoasteryAdListener implements c.b.b.a.a.x.c_2 {


    public RoasteryAdListener(RoasteryActivity activity) {

    }

    @Override
    public void a(c.b.b.a.a.x.b_2 initializationStatus) {

    }
}
