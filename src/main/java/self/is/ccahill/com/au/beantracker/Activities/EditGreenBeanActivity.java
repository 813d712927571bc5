/*
 * Edits one stored bean, found in BeanStore by the "id" intent extra: onCreate copies the bean's
 * fields into the form, and saving writes the form back into that same Bean object, replaces it in
 * BeanStore and updates BeanDatabase. The supplier spinner and the enabled state of the
 * delete-supplier button are rebuilt from SupplierDatabase by reloadSuppliers. The add and delete
 * supplier dialogs hand this activity to their listener classes. Deleting the bean also removes
 * every roast whose bean equals it, from both memory and the roast database, and then returns to
 * GreenBeanActivity.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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

import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;
import app.csvio.SupplierDatabase;

import app.dialogs.AddSupplierListener;
import app.dialogs.CancelDialogListener;
import app.dialogs.DeleteSupplierListener;
import app.dialogs.EditGreenBeanCancelListener;
import app.dialogs.EditGreenBeanNoOpListener;
import app.dialogs.EditGreenBeanTextWatcher;

import java.util.ArrayList;
import java.util.List;

import self.is.ccahill.com.au.beantracker.R;

public class EditGreenBeanActivity extends AppCompatActivity {

    public Bean bean;
    public TextView titleLabel;
    public TextView currencyLabel;
    public TextView perWeightLabel;
    public EditText nameEdit;
    public EditText descriptionEdit;
    public EditText priceEdit;
    public EditText commentEdit;
    public Spinner supplierSpinner;
    public SupplierDatabase supplierHelper;
    /**
     * This starts empty and is replaced by reloadSuppliers; it backs both the spinner adapter and
     * the delete-supplier choice list.
     */
    public List<String> suppliers = new ArrayList<String>();
    public Button saveButton;
    public Button deleteSupplierButton;
    public CountryCodePicker countryPicker;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_green_bean);

        // Every later line of onCreate reads bean, so the extra must name a bean present in
        // BeanStore.
        bean = BeanStore.findById(getIntent().getStringExtra("id"));
        supplierHelper = SupplierDatabase.getInstance(getApplicationContext());

        countryPicker = findViewById(R.id.ccpEdit);
        countryPicker.setHidePhoneCode(true);
        countryPicker.showFullName = true;
        countryPicker.setSelectedCountry(countryPicker.defaultCountry);
        countryPicker.setCcpClickable(true);

        nameEdit = findViewById(R.id.gbeanNameInEdit);
        descriptionEdit = findViewById(R.id.greenBeanDescInEdit);
        supplierSpinner = findViewById(R.id.supplierSpinnerEdit);
        priceEdit = findViewById(R.id.greenBeanPriceInEdit);
        commentEdit = findViewById(R.id.greenBeanCommentInEdit);
        currencyLabel = findViewById(R.id.gBeanCurrencyTVEdit);
        perWeightLabel = findViewById(R.id.gBeanPerWeightTVEdit);
        saveButton = findViewById(R.id.saveButtonEditGreen);
        titleLabel = findViewById(R.id.editGBeanTitle);
        deleteSupplierButton = findViewById(R.id.deleteSupplierButtonEdit);

        // This runs while suppliers is still the empty initial list, so the delete button starts
        // disabled; reloadSuppliers below sets it again from the loaded list.
        updateDeleteButton();

        currencyLabel.setText(bean.currencySymbol());

        String w = "";
        // Only the exact value "Pounds" shows per lb; any other weight value shows per kg.
        if (bean.weight.equals("Pounds")) {
            w = "per lb";
        } else {
            w = "per kg";
        }

        perWeightLabel.setText(w);

        reloadSuppliers();

        titleLabel.setText(String.format("Edit Bean - %s", bean.id));
        // countryCode must hold an integer string, or parseInt throws NumberFormatException.
        countryPicker.setCountryForPhoneCode(Integer.parseInt(bean.countryCode));
        nameEdit.setText(String.valueOf(bean.name));
        descriptionEdit.setText(String.valueOf(bean.description));
        priceEdit.setText(String.valueOf(bean.price));
        commentEdit.setText(String.valueOf(bean.comment));

        // This finds the bean's supplier in a fresh name list and selects its index, relying on
        // that list having the same order as the one reloadSuppliers gave the adapter; a supplier
        // that is not found leaves position 0.
        String supplier = bean.supplier;
        int selPos = 0;
        List<String> array = supplierHelper.getSupplierNames();
        for (int i = 0; i < array.size(); i++) {
            String compSupplier = array.get(i);
            if (supplier.equals(compSupplier)) {
                selPos = i;
                break;
            }
        }

        supplierSpinner.setSelection(selPos);

        // The watcher is attached after the fields are filled, so the setText calls above do not
        // reach it.
        nameEdit.addTextChangedListener(new EditGreenBeanTextWatcher(this));
    }

    public void saveEditGreenTapped (View v) {
        String name = String.valueOf(nameEdit.getText());
        String country = String.valueOf(countryPicker.getSelectedCountryName());
        String description = String.valueOf(descriptionEdit.getText());
        String supplier = "";

        // With no supplier selected, for instance when the list is empty, the bean's supplier is
        // saved as an empty string.
        if (supplierSpinner.getSelectedItem() != null) {
            supplier = supplierSpinner.getSelectedItem().toString();
        }

        // Currency and weight cannot be edited on this screen and are carried over unchanged from
        // the bean.
        String currency = bean.currency;
        String price = String.valueOf(priceEdit.getText());
        // An empty price is stored as "0".
        if (price.equals("")) {
            price = "0";
        }
        String weight = bean.weight;
        String comment = String.valueOf(commentEdit.getText());
        String code = String.valueOf(countryPicker.getSelectedCountryCode());

        // These lines change the Bean found in onCreate in place; it is then replaced in BeanStore
        // and written to BeanDatabase before the screen closes.
        bean.name = name;
        bean.country = country;
        bean.description = description;
        bean.supplier = supplier;
        bean.currency = currency;
        bean.price = price;
        bean.weight = weight;
        bean.comment = comment;
        bean.countryCode = code;

        BeanStore.replaceBean(bean);

        BeanDatabase beanDb = BeanDatabase.getInstance(getApplicationContext());
        beanDb.updateBean(bean);

        this.finish();
    }

    public void addSupplierTappedEdit(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("New Supplier");

        final EditText editText = new EditText(this);
        alert.setView(editText);
        // The listener is given the EditText so it can read the new supplier name when ADD is
        // pressed.
        alert.setPositiveButton("ADD", new AddSupplierListener(this, editText));
        alert.setNeutralButton("Cancel", new CancelDialogListener(this));
        alert.show();
    }

    public void deleteSupplierTappedEdit(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Delete Supplier");
        // The choices are a snapshot of suppliers at the moment the dialog opens, with the first
        // item preselected.
        alert.setSingleChoiceItems(suppliers.toArray(new String[suppliers.size()]), 0, new EditGreenBeanNoOpListener(this));
        alert.setNeutralButton("Cancel", new EditGreenBeanCancelListener(this));
        alert.setNegativeButton("Delete", new DeleteSupplierListener(this));
        alert.show();
    }

    public final void reloadSuppliers() {
        // suppliers is reassigned before updateDeleteButton runs, so the button reflects the
        // freshly loaded count.
        suppliers = supplierHelper.getSupplierNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_left, suppliers);

        updateDeleteButton();

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        supplierSpinner.setAdapter(adapter);
    }

    public final void updateDeleteButton() {
        // The button is enabled in red when at least one supplier exists, and disabled in grey
        // otherwise.
        if (suppliers.size() > 0) {
            deleteSupplierButton.setEnabled(true);
            deleteSupplierButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        } else {
            deleteSupplierButton.setEnabled(false);
            deleteSupplierButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.disabledGrey));
        }
    }

    public void deleteGreenTapped(View v) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Bean")
                .setMessage("Are you sure you want to delete this Bean?\n\nIMPORTANT!\nAll Roasts using this Bean will also be deleted.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RoastDatabase roastHelper = RoastDatabase.getInstance(getApplicationContext());
                        // Matching roasts, by Bean.equals, are collected first and removed
                        // afterwards, because removing from RoastStore.roasts inside its own
                        // for-each loop would throw ConcurrentModificationException.
                        ArrayList<Roast> remRoasts = new ArrayList<Roast>();

                        for (Roast roast : RoastStore.roasts) {
                            if (roast.bean.equals(bean)) {
                                remRoasts.add(roast);
                            }
                        }

                        for (Roast roast : remRoasts) {
                            roastHelper.deleteRoast(roast);
                            RoastStore.roasts.remove(roast);
                        }

                        BeanStore.beans.remove(bean);

                        SQLiteOpenHelper beanHelper = BeanDatabase.getInstance(getApplicationContext());

                        SQLiteDatabase beanDb = beanHelper.getWritableDatabase();
                        // The bean row is deleted straight from BEANTABLE by matching its ID.
                        beanDb.delete("BEANTABLE","ID = ?", new String[] { bean.id });

                        Intent intent = new Intent(getApplicationContext(), GreenBeanActivity.class );
                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing GreenBeanActivity in
                        // this task and closes the activities above it, and finish removes this
                        // screen as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                })

                .setNeutralButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Does nothing, so the bean and its roasts stay untouched.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
