package self.is.ccahill.com.au.beantracker.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.AllRoastsFilterListener;
import app.dialogs.AllRoastsItemClickListener;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastStore;
import app.ui.adapters.RoastAdapter;

import java.util.Collections;
import java.util.List;

import self.is.ccahill.com.au.beantracker.R;

/**
 * Lists every roast in descending order of Roast's natural ordering, with an optional filter by
 * bean.
 */
public class AllRoastsActivity extends AppCompatActivity {

    public ListView roastList;

    public List<Roast> roasts;
    // TRUE while the filter section is hidden
    public Boolean filterHidden = Boolean.TRUE;
    public LinearLayout.LayoutParams filterLayoutParams;
    public Spinner beanFilterSpinner;
    public Button filterButton;


    /**
     * Toggles the filter section. When it is open, a tap hides it and refreshes the list.
     */
    public void filterRoastsTapped(View v){
        // Just calls the hide/refresh of filter if it is already open
        // Otherwise, open the filter!
        if(filterHidden){

                    beanFilterSpinner.setVisibility(View.VISIBLE);
                    filterLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    filterButton.setText(R.string.hide);
                    filterHidden = false;

                    // The bean choices are rebuilt every time the filter opens, so they reflect
                    // the current BeanStore.
                    String[] beanLabels = BeanStore.toDisplayStrings();
                    ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinner_item, beanLabels);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    beanFilterSpinner.setAdapter(aa);
                    beanFilterSpinner.setOnItemSelectedListener(new AllRoastsFilterListener(this));

        } else {
            // This needs to happen if spinner was open but the filterButton clicked to close again
            hideFilter();
        }

    }

    // Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_roasts);

        roastList = findViewById(R.id.RoastListView);
        beanFilterSpinner = findViewById(R.id.beanSpinnerForRoastFilter);
        filterButton = findViewById(R.id.roastfilterbutton);
        LinearLayout filterLayout = findViewById(R.id.filterRoastLinear);
        filterLayoutParams = (LinearLayout.LayoutParams) filterLayout.getLayoutParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updating the UI here

        // Populating roastList and setting up everything in general
        refreshList();
        roastList.setOnItemClickListener(new AllRoastsItemClickListener(this));

        // Ensuring the filter is closed by default
        hideFilter();
    }

    public final void refreshList() {
        /*
        Method specifically to refresh roastList's contents (it is does not affect spinners, buttons etc.)
         Use if roast info is edited when filter is closed
         */
        roasts = RoastStore.roasts;

        // Ensure roasts is in descending order
        Collections.sort(roasts);
        // Sorting ascending and then reversing gives descending order.
        Collections.reverse(roasts);

        // Generate the roastList adapter
        RoastAdapter roastAA = new RoastAdapter(getApplicationContext(), roasts);

        // Populate roastList
        roastList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        roastList.setAdapter(roastAA);
    }

    public final void hideFilter() {
        /*
        All of the code required to hide the filter section.
        Note: will include code to refresh list (same code can be used for roast refilter op)
        */
        // Close the filter
        beanFilterSpinner.setVisibility(View.INVISIBLE);
        // A height of 0 collapses the row. INVISIBLE alone would still keep its space.
        filterLayoutParams.height = 0;
        filterButton.setText(R.string.filter);
        filterHidden = true;

        // Refresh roastList
        refreshList();
    }
}
