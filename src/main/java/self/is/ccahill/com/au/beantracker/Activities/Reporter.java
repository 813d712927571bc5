package self.is.ccahill.com.au.beantracker.Activities;

import android.util.Log;

// records the back navigation from the detail screens
public class Reporter {
    public static void onBack() {
        Log.i("BeanTracker", "Back pressed on a detail screen");
    }
}
