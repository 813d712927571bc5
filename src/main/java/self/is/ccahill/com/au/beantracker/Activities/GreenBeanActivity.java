/*
 * Shows the green beans from BeanStore in a list that can be sorted by stock, ID or country and
 * searched through a collapsible search row. Each sort reorders the shared BeanStore.beans list in
 * place and attaches a new BeanAdapter. The sort starts from the app's defaultSort setting, and
 * onResume resets it to that setting and collapses the sort and filter rows. sortKey records the
 * active sort so the sort row can highlight the matching button when it is opened.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.dialogs.BeanSearchListener;
import app.dialogs.GreenBeanItemClickListener;
import app.ui.adapters.BeanAdapter;
import app.csvio.Bean;
import app.csvio.BeanStore;

import java.util.Collections;
import java.util.List;

import self.is.ccahill.com.au.beantracker.Model.CurSettings;
import self.is.ccahill.com.au.beantracker.R;

/**
 * Green Bean Activity -  Provides an overview of All Green Coffees added by a user
 *
 * The list can be filtered, sorted and searched.
 *
 * The list can be sorted by the following parameters:
 * Stock, ID & country
 *
 * The initial sort order is taken from the application settings.
 *
 */
public class GreenBeanActivity extends AppCompatActivity {

    //List Views
    public ListView beanList;
    /**
     * Set to "id", "stock" or "country" by the tap handlers; when taken from the settings it is
     * whatever string defaultSort holds.
     */
    public String sortKey;
    /**
     * Holds the same list object as BeanStore.beans, not a copy, so sorting here changes the order
     * wherever that list is read.
     */
    public List<Bean> beans;

    //Buttons & LinearLayouts
    public Button sortButton;
    public Button filterButton;
    /**
     * These are the layouts' own parameter objects, so setting their height to 0 or WRAP_CONTENT
     * collapses or expands the row.
     */
    public LinearLayout.LayoutParams filterParams;
    public LinearLayout.LayoutParams sortParams;
    public LinearLayout filterLayout;
    public LinearLayout sortLayout;
    public SearchView searchView;
    /**
     * True while the matching row is collapsed; the tap handlers use these flags as toggles.
     */
    public Boolean sortHidden = true;
    public Boolean filterHidden = true;
    public Button sortStockButton;
    public Button sortIdButton;
    public Button sortCountryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_bean);
        beanList = findViewById(R.id.GreenBeanListView);
        sortButton = findViewById(R.id.beansSortbutton);
        filterButton = findViewById(R.id.beansfilterbutton);
        filterLayout =  findViewById(R.id.filterBeanLinear);
        filterParams = (LinearLayout.LayoutParams) filterLayout.getLayoutParams();
        sortLayout = findViewById(R.id.sortGroup);
        sortParams = (LinearLayout.LayoutParams)sortLayout.getLayoutParams();
        searchView = findViewById(R.id.beanSearchBar);
        sortStockButton = findViewById(R.id.sortByStock);
        sortIdButton = findViewById(R.id.sortByID);
        sortCountryButton = findViewById(R.id.sortByCountry);

        beans =  BeanStore.beans;
        // Must run after the list view is found above, because sorting attaches an adapter to it.
        applySortSetting();
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets to the default sort on every return, discarding a sort chosen by tapping, and
        // re-attaches the item click listener.
        applySortSetting();
        beanList.setOnItemClickListener( new GreenBeanItemClickListener(this));
        hideFilter();
        hideSort();
    }

    //Shows the search field, or hides it again when it is already shown
    public void filterBeansTapped(View view) {
        if(filterHidden) {
            filterLayout.setVisibility(View.VISIBLE);
            filterParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            filterButton.setText(R.string.hide);
            filterHidden = false;
            // A new search listener is attached each time the row is opened.
            searchView.setOnQueryTextListener(new BeanSearchListener(this));
        } else {
            hideFilter();
        }
    }

    //Shows the sort buttons, or hides them again when they are already shown
    public void sortBeansTapped(View view) {
        if(sortHidden) {
            sortLayout.setVisibility(View.VISIBLE);
            sortParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sortButton.setText(R.string.hide);
            sortHidden = false;
            Button button;
            // Any key other than "id" or "country" highlights the stock button.
            if( sortKey.equals("id") ) {
                button = sortIdButton;
            } else if ( sortKey.equals("country")) {
                button = sortCountryButton;
            } else {
                button = sortStockButton;
            }
            highlightSortButton( button );
        } else {
            hideSort();
        }
    }

    public final void applySortSetting() {
        sortKey = ((CurSettings)getApplication()).defaultSort;
        // A value that matches none of the cases leaves the list order and the adapter as they
        // were.
        switch( sortKey ) {
            case "id":      sortById();         break;
            case "stock":   sortByStock();      break;
            case "country": sortByCountry();    break;
        }
    }

    public void sortCountryTapped(View view) {
        highlightSortButton( sortCountryButton );
        sortByCountry();
        // sortKey is updated so that the sort row highlights this button the next time it opens.
        sortKey = "country";
    }

    public void sortIDTapped(View view) {
        highlightSortButton( sortIdButton );
        sortById();
        sortKey = "id";
    }

    public void sortStockTapped(View view) {
        highlightSortButton( sortStockButton );
        sortByStock();
        sortKey = "stock";
    }

    public final void sortByCountry() {
        Collections.sort(beans, Bean.byCountry);
        BeanAdapter adapter = new BeanAdapter(getApplicationContext(),beans);
        // Disabling transcript mode keeps the list from jumping to the bottom when the new adapter
        // is set.
        beanList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        beanList.setAdapter(adapter);
    }

    public final void sortById() {
        Collections.sort(beans, Bean.byId);
        // Reversing gives the list in the opposite order of the Bean.byId comparator.
        Collections.reverse(beans);
        BeanAdapter adapter = new BeanAdapter(getApplicationContext(),beans);
        beanList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        beanList.setAdapter(adapter);
    }

    public final void sortByStock() {
        // Collections.sort is stable, so sorting by ID first keeps beans with equal stock in ID
        // order. After the reverse, the list is in reverse byStock order, with ties in reverse ID
        // order.
        Collections.sort(beans,Bean.byId);
        Collections.sort(beans,Bean.byStock);
        Collections.reverse(beans);
        BeanAdapter adapter = new BeanAdapter(getApplicationContext(),beans);
        beanList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        beanList.setAdapter(adapter);
    }

    /**
     * Resets all three buttons to a primary background with accent text, then marks the selected
     * button with an accent background and white text.
     */
    public final void highlightSortButton( Button selected ) {
        int primaryColour = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
        int accentColour =  ContextCompat.getColor(getApplicationContext(), R.color.colorAccent);
        int whiteColour =   ContextCompat.getColor(getApplicationContext(), R.color.white);
        sortIdButton.setBackgroundColor(primaryColour); sortIdButton.setTextColor(accentColour);
        sortStockButton.setBackgroundColor(primaryColour); sortStockButton.setTextColor(accentColour);
        sortCountryButton.setBackgroundColor(primaryColour); sortCountryButton.setTextColor(accentColour);
        selected.setBackgroundColor(accentColour); selected.setTextColor(whiteColour);
    }

    public final void hideFilter() {
        // INVISIBLE alone would keep the row's space; the zero height is what removes that space.
        filterLayout.setVisibility(View.INVISIBLE);
        filterParams.height = 0;
        filterButton.setText(R.string.filter);
        filterHidden = true;
    }

    public final void hideSort() {
        sortLayout.setVisibility(View.INVISIBLE);
        sortParams.height = 0;
        sortButton.setText(R.string.sort);
        sortHidden = true;
    }
}
