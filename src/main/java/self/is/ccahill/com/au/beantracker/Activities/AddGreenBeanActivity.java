/*
 * Collects the details of a new green bean on one form and saves it both to the in-memory
 * BeanStore list and to BeanDatabase. onCreate binds the views, sets defaults, disables the add
 * button and loads the supplier names. onResume then reads the app-wide CurSettings to label price
 * and stock with the chosen currency and weight unit. Supplier add and delete run through dialogs
 * whose listeners are handed this activity, and the delete button is enabled only while at least
 * one supplier is loaded.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.rilixtech.CountryCodePicker;

import app.dialogs.AddGreenBeanCancelListener;
import app.dialogs.NewSupplierCancelListener;
import app.dialogs.AddGreenBeanNoOpListener;
import app.dialogs.AddGreenBeanTextWatcher;
import app.dialogs.SupplierAddListener;
import app.dialogs.SupplierDeleteListener;
import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.SupplierDatabase;

import app.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import self.is.ccahill.com.au.beantracker.Model.CurSettings;
import self.is.ccahill.com.au.beantracker.R;

public class AddGreenBeanActivity extends AppCompatActivity {
    /**
     * Starts as an empty list and is replaced wholesale by loadSuppliers; its size drives the
     * delete button state and its contents feed the spinner and the delete dialog.
     */
    public List<String> suppliers = new ArrayList<>();

    public TextView headerText;
    public TextView currencyLabel;
    public TextView perWeightLabel;
    public TextView stockWeightLabel;
    public EditText beanNameInput;
    public EditText descriptionInput;
    public Spinner supplierSpinner;
    public EditText priceInput;
    public EditText stockInput;
    public EditText commentInput;
    public CountryCodePicker countryPicker;
    public Button addButton;

    public Button deleteSupplierButton;

    /**
     * Assigned in onResume, which runs before the form can be tapped, so addGreenFinalCLicked can
     * read currency and weightUnit from it.
     */
    public CurSettings settings;

    /**
     * Builds a Bean from the form fields plus the current currency and weight settings, stores it,
     * then closes the activity.
     */
    public void addGreenFinalCLicked(View v){

        String name = String.valueOf(beanNameInput.getText());
        String cou = String.valueOf(countryPicker.getSelectedCountryName());
        String des = String.valueOf(descriptionInput.getText());

        // A spinner with no suppliers has no selected item, so the supplier is saved as an empty
        // string instead of failing on toString.
        String sup = supplierSpinner.getSelectedItem() == null
                ? "" : supplierSpinner.getSelectedItem().toString();

        String curr = settings.currency;
        String wei = settings.weightUnit;
        String com = String.valueOf(commentInput.getText());
        String ccCode = String.valueOf(countryPicker.getSelectedCountryCode());
        String prLabel = String.valueOf(priceInput.getText());
        // Blank fields get numeric defaults, e.g. an emptied price box saves "0" and an emptied
        // stock box saves "0.0", which is then passed through formatWeight like any typed value.
        String price = prLabel.equals("") ? "0" : prLabel;

        String stLabel = String.valueOf(stockInput.getText());
        String stock = stLabel.equals("") ? "0.0" : stLabel;
        stock = FormatUtils.formatWeight(stock);

        Bean newBean = new Bean(name, cou, des, sup, curr, price, wei, com, ccCode, stock);
        // The bean goes into both the shared in-memory list and the database, so screens reading
        // BeanStore see it without a reload and it persists after restart.
        BeanStore.beans.add(newBean);

        BeanDatabase db = BeanDatabase.getInstance(getApplicationContext());
        db.insertBean(newBean);

        // Closing here returns to the previous screen, which picks up the new bean from BeanStore.
        finish();
    }

    // Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_green_bean);

        headerText = findViewById(R.id.addGreenBeanHeader);
        countryPicker =  findViewById(R.id.ccp);
        beanNameInput = findViewById(R.id.gbeanNameIn);
        descriptionInput = findViewById(R.id.greenBeanDescIn);
        supplierSpinner = findViewById(R.id.supplierSpinner);
        priceInput = findViewById(R.id.gbeanPriceIn);
        commentInput = findViewById(R.id.greenBeanCommentIn);
        currencyLabel = findViewById(R.id.gBeanCurrencyTV);
        perWeightLabel = findViewById(R.id.gBeanPerWeightTV);
        addButton = findViewById(R.id.addGreenButtonFinal);
        deleteSupplierButton = findViewById(R.id.deleteSupplierButton);
        stockInput = findViewById(R.id.gbeanStockIn);
        stockWeightLabel = findViewById(R.id.gBeanStockWeightTV);


        // Programmatically set up the countryPicker
        countryPicker.setHidePhoneCode(true);
        countryPicker.showFullName = true;
        // The picker is first set to its own default, then given a new default by name code, and
        // resetToDefaultCountry applies that new default as the selection.
        countryPicker.setSelectedCountry(countryPicker.defaultCountry);
        countryPicker.setDefaultCountryUsingNameCode("CO");
        countryPicker.resetToDefaultCountry();
        countryPicker.setCcpClickable(true);

        // Populate the header with appropriate text
        String nextID = BeanStore.nextId();
        // The header shows the id BeanStore will give the next bean, e.g. "Green Bean: " followed
        // by that id.
        headerText.setText(String.format("Green Bean: %s", nextID));

        // Fields start at "0.0" and "0", so saving without editing them stores the same values the
        // blank-field defaults would.
        stockInput.setText("0.0");
        priceInput.setText("0");
        // The suppliers list is still empty here, so this leaves the delete button disabled until
        // loadSuppliers runs below.
        updateDeleteButtonState();
        // The add button starts disabled and grey, and nothing in this class enables it; that
        // depends on the watcher attached to the name field next.
        addButton.setEnabled(false);
        addButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.disabledGrey));

        beanNameInput.addTextChangedListener(new AddGreenBeanTextWatcher(this));

        loadSuppliers();
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
        Code that fires on activity reloading when this activity is the primary / visible window
         */
        settings = (CurSettings)getApplication();
        String weightLabel = settings.weightUnit;

        // Update UI
        String currSym;
        // Maps the stored currency display string to its symbol, e.g. "Euro - €" gives "€"; any
        // string not listed, including an unrecognised one, falls back to "$".
        switch (settings.currency) {
            case "Rupee - ₹":
                currSym = "₹";
                break;
            case "Euro - €":
                currSym = "€";
                break;
            case "Pound - £":
                currSym = "£";
                break;
            case "Yen - ¥":
                currSym = "¥";
                break;
            default:
                currSym = "$";
        }

        currencyLabel.setText(currSym);
        // Only the exact value "Pounds" shows "per lb"; every other weight unit shows "per kg".
        perWeightLabel.setText(weightLabel.equals("Pounds") ? "per lb" : "per kg");
        stockWeightLabel.setText(settings.getUnitLabel());
    }


    /**
     * Back does not close the form directly; only the dialog's GO BACK button calls finish, and
     * Cancel leaves the entered data in place.
     */
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Go Back?");
        builder.setMessage("Entered information for \"Bean: " + BeanStore.nextId() + "\" will be discarded");
        builder.setPositiveButton("GO BACK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        // Neutral button text and action
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // Supplier Methods

    public static final int DEFAULT_ZERO = 0;
    /**
     * Enables and colours the delete button red when any supplier is loaded, otherwise disables
     * and greys it, so the delete dialog is not opened from this button with an empty list.
     */
    public final void updateDeleteButtonState() {
        if(suppliers.size() > DEFAULT_ZERO) {
            deleteSupplierButton.setEnabled(true);
            deleteSupplierButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        } else {
            deleteSupplierButton.setEnabled(false);
            deleteSupplierButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.disabledGrey));
        }
    }

    public final void loadSuppliers() {
        // Load all suppliers from database
        SupplierDatabase db = SupplierDatabase.getInstance(getApplicationContext());
        // Replaces the list reference rather than clearing it, so the adapter built below must be
        // recreated each time to show the new names.
        suppliers = db.getSupplierNames();
        updateDeleteButtonState();

        // Populate spinner
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinner_item_left, suppliers);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        supplierSpinner.setAdapter(aa);
    }

    public void addSupplierTapped(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Supplier");

        // Set up the input
        final EditText input = new EditText(this);

        // The dialog's only content is a plain text box; the ADD listener receives both this
        // activity and that box to read the new supplier name.
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("ADD", new SupplierAddListener(this, input));
        builder.setNeutralButton("Cancel", new NewSupplierCancelListener(this));

        builder.show();
    }

    public void deleteSupplierTapped(View view) {
        AlertDialog.Builder supplierDialog = new AlertDialog.Builder(this);
        // Lists every loaded supplier as a single-choice item with the first one pre-selected;
        // Delete hands this activity to SupplierDeleteListener.
        supplierDialog.setTitle("Delete Supplier");

        // Add supplier list items here (use suppliers ArrayList)
        supplierDialog.setSingleChoiceItems(suppliers.toArray(new String[suppliers.size()]), DEFAULT_ZERO, new AddGreenBeanNoOpListener(this));

        supplierDialog.setNeutralButton("Cancel", new AddGreenBeanCancelListener(this));
        // Specifies what the button click actually does
        supplierDialog.setNegativeButton("Delete", new SupplierDeleteListener(this));

        supplierDialog.show();
    }
}
