/*
 * Opens the roast detail screen for a tapped roast, passing the roast's id as a string extra named
 * id.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.csvio.Roast;
import self.is.ccahill.com.au.beantracker.Activities.AllRoastsActivity;
import self.is.ccahill.com.au.beantracker.Activities.RoastDetailActivity;

public class AllRoastsItemClickListener implements AdapterView.OnItemClickListener {

    public final AllRoastsActivity activity;

    public AllRoastsItemClickListener(AllRoastsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from roastList's current adapter, so after filtering the position refers
        // to the filtered list that was tapped.
        Roast roast = (Roast) activity.roastList.getItemAtPosition(position);
        Intent viewRoastIntent = new Intent(activity.getApplicationContext(), RoastDetailActivity.class);
        // The id is sent as a String, so the detail screen must read it with a string getter.
        viewRoastIntent.putExtra("id", String.valueOf(roast.id));
        activity.startActivity(viewRoastIntent);
    }
}
