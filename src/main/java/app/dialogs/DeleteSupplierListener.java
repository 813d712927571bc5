/*
 * Removes the supplier checked in a single-choice dialog from the supplier table, then makes the
 * activity reload its supplier list.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import app.csvio.SupplierDatabase;

import self.is.ccahill.com.au.beantracker.Activities.EditGreenBeanActivity;

public class DeleteSupplierListener implements DialogInterface.OnClickListener {

	public final EditGreenBeanActivity activity;

	public DeleteSupplierListener(EditGreenBeanActivity editBeanActivity) {
		this.activity = editBeanActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// The dialog must be an AlertDialog with a list; the checked position picks which item's
		// text is deleted.
		AlertDialog alert = (AlertDialog) dialogInterface;
		ListView suppliers = alert.getListView();
		Object toBeDeleted = suppliers.getAdapter().getItem(suppliers.getCheckedItemPosition());
		final String supplier = String.valueOf(toBeDeleted);

		SupplierDatabase supplierDatabase = SupplierDatabase.getInstance(activity.getApplicationContext());
		SQLiteDatabase db = supplierDatabase.getWritableDatabase();
		// Deletes every row holding that exact name, so duplicate entries are removed together.
		db.delete("SUPPLIERTABLE", "SUPPLIER" + " = ?", new String[] {supplier});

		activity.reloadSuppliers();
	}
}
