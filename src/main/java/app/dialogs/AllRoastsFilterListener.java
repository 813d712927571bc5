/*
 * Filters the all-roasts list by the bean picked in a spinner. It rebuilds the list adapter with
 * only the roasts made from that bean, and asks the activity to refresh the full list when nothing
 * is selected.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.csvio.Bean;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.ui.adapters.RoastAdapter;
import self.is.ccahill.com.au.beantracker.Activities.AllRoastsActivity;

public class AllRoastsFilterListener implements AdapterView.OnItemSelectedListener {

    public final AllRoastsActivity activity;

    public AllRoastsFilterListener(AllRoastsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {
        ArrayList<Roast> parsedRoasts = new ArrayList<>();
        // The spinner position indexes BeanStore.beans directly, so the spinner must list beans in
        // that same order.
        Bean selectedBean = BeanStore.beans.get(position);
        for (Roast roast : activity.roasts) {
            // Roasts with no bean are skipped, and matching uses Bean.equals.
            if (roast.bean != null && roast.bean.equals(selectedBean)) parsedRoasts.add(roast);
        }
        RoastAdapter adapter = new RoastAdapter(activity.getApplicationContext(), parsedRoasts);
        activity.roastList.setAdapter(adapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.refreshList();
    }
}
