/*
 * Reacts to a bean being chosen on the roast screen. It stores the bean on the activity and shows
 * the number the next roast of that bean would get. It also labels both weight fields with the
 * bean's weight unit.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

import app.csvio.Bean;
import app.csvio.BeanStore;
import app.csvio.RoastStore;
import self.is.ccahill.com.au.beantracker.Activities.RoastActivity;

public class RoastSelectionListener implements AdapterView.OnItemSelectedListener {

    public final RoastActivity activity;

    public RoastSelectionListener(RoastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {
        // The spinner position indexes BeanStore.beans directly, so the spinner must list beans in
        // that order.
        activity.selectedBean = BeanStore.beans.get(position);
        Bean selectedBean = activity.selectedBean;
        // Starting at 1 makes the shown number one more than the existing roasts of this bean;
        // with two such roasts it shows 3.
        int nameCount = 1;
        for (int i = 0; i < RoastStore.roasts.size(); i++){
            // Roasts with no bean are skipped so their bean id is never read.
            if (RoastStore.roasts.get(i).bean==null) {
                continue;
            }
            // Matching is by bean id, not by Bean equality.
            if (RoastStore.roasts.get(i).bean.id.equals(selectedBean.id)) {
                nameCount += 1;
            }
        }

        String nameValue = String.valueOf(nameCount);
        activity.nameView.setText(nameValue);
        activity.beanWeightView.setText(activity.selectedBean.weightUnit());
        activity.greenWeightView.setText(activity.selectedBean.weightUnit());

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
