/*
 * Persists Bean records in one SQLite table through a helper shared via getInstance. onCreate
 * builds the table once, insertBean adds a row with every Bean field stored as text, and
 * updateBean rewrites the rows whose ID column matches the bean's id. COUNTER is the table's
 * primary key, so the database itself does not keep ID unique.
 */
package app.csvio;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BeanDatabase extends SQLiteOpenHelper {

	// DATABASE VARIABLES

	public static BeanDatabase instance;

	/**
	 * Creates the helper on the first call and returns that same object afterwards; the context
	 * passed on later calls is ignored.
	 */
	public static BeanDatabase getInstance(Context context) {
		if (instance == null)
			instance = new BeanDatabase(context);
		return instance;
	}

	public BeanDatabase(Context context) {
		// Schema version 1; raising it routes existing files through onUpgrade instead of
		// onCreate.
		super(context, "BEANDATABASE", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist, so column changes here do not reach
		// existing installs.
		db.execSQL("CREATE TABLE " + "BEANTABLE" + "(" +
				"COUNTER" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"ID" + " TEXT, " +
				"NAME" + " TEXT, " +
				"COUNTRY" + " TEXT, " +
				"DESCRIPTION" + " TEXT, " +
				"SUPPLIER" + " TEXT, " +
				"CURRENCY" + " TEXT, " +
				"PRICE" + " TEXT, " +
				"WEIGHT" + " TEXT, " +
				"COMMENT" + " TEXT, " +
				"COUNTRYCODE" + " TEXT, " +
				"STOCK" + " TEXT" +
				")");
	}

	public void insertBean(Bean bean) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", bean.id);
		values.put("NAME", bean.name);
		values.put("COUNTRY", bean.country);
		values.put("DESCRIPTION", bean.description);
		values.put("SUPPLIER", bean.supplier);
		values.put("CURRENCY", bean.currency);
		values.put("PRICE", bean.price);
		values.put("WEIGHT", bean.weight);
		values.put("COMMENT", bean.comment);
		values.put("COUNTRYCODE", bean.countryCode);
		values.put("STOCK", bean.stock);
		db.insert("BEANTABLE", null, values);
	}

	/**
	 * Every row whose ID text equals bean.id is overwritten with all columns; when none matches,
	 * nothing is written and no row is added.
	 */
	public void updateBean(Bean bean) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", bean.id);
		values.put("NAME", bean.name);
		values.put("COUNTRY", bean.country);
		values.put("DESCRIPTION", bean.description);
		values.put("SUPPLIER", bean.supplier);
		values.put("CURRENCY", bean.currency);
		values.put("PRICE", bean.price);
		values.put("WEIGHT", bean.weight);
		values.put("COMMENT", bean.comment);
		values.put("COUNTRYCODE", bean.countryCode);
		values.put("STOCK", bean.stock);
		db.update("BEANTABLE", values, "ID" + " = ?", new String[] {bean.id});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
