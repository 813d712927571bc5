/*
 * Keeps supplier names in their own SQLite file, one name per row. insertSupplier appends a name
 * and getSupplierNames reads them all back in the order the query returns them, which the
 * add-supplier dialog uses to select the newest entry. Nothing stops the same name being stored
 * twice.
 */
package app.csvio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SupplierDatabase extends SQLiteOpenHelper {

	// DATABASE VARIABLES

	public static SupplierDatabase instance;

	/**
	 * Creates the helper on the first call and returns that same object afterwards.
	 */
	public static SupplierDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new SupplierDatabase(context);
		}
		return instance;
	}

	public SupplierDatabase(Context context) {
		super(context, "SUPPLIERDATABASE", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "SUPPLIERTABLE" + "(" +
				"COUNTER" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"SUPPLIER" + " TEXT" +
				")");
	}

	public void insertSupplier(String supplier) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("SUPPLIER", supplier);
		db.insert("SUPPLIERTABLE", null, values);
	}

	public List<String> getSupplierNames() {
		List<String> supplierNames = new ArrayList<>();
		String selectQuery = "SELECT  * FROM SUPPLIERTABLE";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				// Index 1 is SUPPLIER, because COUNTER is column 0 of the SELECT * result; an
				// empty table leaves the list empty.
				supplierNames.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Closes the shared connection after reading; the next getWritableDatabase or
		// getReadableDatabase call reopens it.
		db.close();
		return supplierNames;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
