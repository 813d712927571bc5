/*
 * Live-filters the green bean list as the user types in a search view, building a fresh adapter
 * from activity.beans on every change.
 */
package app.dialogs;

import android.widget.SearchView;

import java.util.ArrayList;

import app.csvio.Bean;
import app.ui.adapters.BeanAdapter;
import self.is.ccahill.com.au.beantracker.Activities.GreenBeanActivity;

public class BeanSearchListener implements SearchView.OnQueryTextListener {

    public final GreenBeanActivity activity;

    public BeanSearchListener(GreenBeanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<Bean> matchingBeans = new ArrayList<>();

        for (Bean bean : activity.beans) {
            // Case-insensitive substring match on country and name joined by one space, so "kenya
            // aa" matches country Kenya with name AA, and an empty query matches every bean.
            if ((bean.country + " " + bean.name)
                    .toLowerCase()
                    .contains(newText.toLowerCase())) {
                matchingBeans.add(bean);
            }
        }

        BeanAdapter theNewAdapter = new BeanAdapter(activity.getApplicationContext(), matchingBeans);
        activity.beanList.setAdapter(theNewAdapter);
        // Returning false leaves the search view's default handling in place.
        return false;
    }
}
