/*
 * Handles the confirm button of the add-supplier dialog: it saves the typed text as a supplier,
 * makes the activity reload its supplier list, and selects the new entry in the spinner.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import app.csvio.SupplierDatabase;

import self.is.ccahill.com.au.beantracker.Activities.EditGreenBeanActivity;

public class AddSupplierListener implements DialogInterface.OnClickListener {

	public final EditGreenBeanActivity activity;
	public final EditText text;

	public AddSupplierListener(EditGreenBeanActivity editBeanActivity, EditText input) {
		this.activity = editBeanActivity;
		this.text = input;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		// The text is stored exactly as typed, so empty input still adds a row.
		String supplier = this.text.getText().toString();

		SupplierDatabase supplierDatabase = SupplierDatabase.getInstance(activity.getApplicationContext());
		supplierDatabase.insertSupplier(supplier);
		// The reload has to come first so that suppliers.size() already counts the new name when
		// the last position is selected.
		activity.reloadSuppliers();
		// select the newly added supplier, which is last in the list
		activity.supplierSpinner.setSelection(activity.suppliers.size() - 1);
	}
}
