/*
 * Persists roasts in one SQLite table at schema version 2, storing each field as text plus the id
 * of the roast's bean. insertRoast, updateRoast and deleteRoast all go through the helper shared
 * via getInstance, and update and delete match rows on the ID column rather than the COUNTER
 * primary key. A new file gets every column from onCreate, while a version 1 file gets the two
 * crack end columns added by onUpgrade.
 */
package app.csvio;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RoastDatabase extends SQLiteOpenHelper {

	public static RoastDatabase instance;

	/**
	 * Creates the helper on the first call and returns that same object afterwards; later contexts
	 * are ignored.
	 */
	public static RoastDatabase getInstance(Context context) {
		if (instance == null)
			instance = new RoastDatabase(context);
		return instance;
	}

	public RoastDatabase(Context context) {
		// Version 2 is what sends existing version 1 files through onUpgrade with oldVersion 1.
		super(context, "ROASTDATABASE", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns here must match those added in onUpgrade, so fresh and upgraded tables end up
		// with the same set.
		db.execSQL("CREATE TABLE " + "ROASTTABLE" + "(" +
				"COUNTER" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"ID" + " TEXT, " +
				"BEANID" + " TEXT, " +
				"NAME" + " TEXT, " +
				"DATE" + " TEXT, " +
				"GREENBEANWEIGHT" + " TEXT, " +
				"TEMP" + " TEXT, " +
				"ROASTEDBEANWEIGHT" + " TEXT, " +
				"FIRSTCRACK" + " TEXT, " +
				"SECONDCRACK" + " TEXT, " +
				"TOTALTIME" + " TEXT, " +
				"COMMENT" + " TEXT, " +
				"RATING" + " TEXT, " +
				"REVIEW" + " TEXT, " +
				"BEANCOUNT" + " TEXT, " +
				"FIRSTCRACKEND" + " TEXT, " +
				"SECONDCRACKEND" + " TEXT" +
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// version 1 tables lack the crack end columns
		if (oldVersion == 1) {
			// Adding columns keeps existing rows; their new crack end columns read as NULL.
			db.execSQL("ALTER TABLE " + "ROASTTABLE" + " ADD COLUMN " + "FIRSTCRACKEND" + " TEXT");
			db.execSQL("ALTER TABLE " + "ROASTTABLE" + " ADD COLUMN " + "SECONDCRACKEND" + " TEXT");
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reusing onUpgrade replaces the default downgrade behaviour, which throws; since it acts
		// only when oldVersion is 1, a downgrade from a newer version leaves the table unchanged.
		onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * roast.bean must be non-null because its id fills BEANID; other null fields are stored as
	 * NULL.
	 */
	public void insertRoast(Roast roast) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", roast.id);
		values.put("BEANID", roast.bean.id);
		values.put("NAME", roast.name);
		values.put("DATE", roast.date);
		values.put("GREENBEANWEIGHT", roast.greenBeanWeight);
		values.put("TEMP", roast.temp);
		values.put("ROASTEDBEANWEIGHT", roast.roastedBeanWeight);
		values.put("FIRSTCRACK", roast.firstCrackStart);
		values.put("SECONDCRACK", roast.secondCrackStart);
		values.put("TOTALTIME", roast.totalTime);
		values.put("COMMENT", roast.comments);
		values.put("RATING", roast.rating);
		values.put("REVIEW", roast.review);
		values.put("BEANCOUNT", roast.beanCount);
		values.put("FIRSTCRACKEND", roast.firstCrackEnd);
		values.put("SECONDCRACKEND", roast.secondCrackEnd);
		db.insert("ROASTTABLE", null, values);
	}

	public void deleteRoast(Roast roast) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row whose ID text equals roast.id.
		db.delete("ROASTTABLE", "ID" + " = ?", new String[] {roast.id});
	}

	/**
	 * Rewrites all columns of rows matching roast.id; no row is added when none matches.
	 */
	public void updateRoast(Roast roast) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", roast.id);
		values.put("BEANID", roast.bean.id);
		values.put("NAME", roast.name);
		values.put("DATE", roast.date);
		values.put("GREENBEANWEIGHT", roast.greenBeanWeight);
		values.put("TEMP", roast.temp);
		values.put("ROASTEDBEANWEIGHT", roast.roastedBeanWeight);
		values.put("FIRSTCRACK", roast.firstCrackStart);
		values.put("SECONDCRACK", roast.secondCrackStart);
		values.put("TOTALTIME", roast.totalTime);
		values.put("COMMENT", roast.comments);
		values.put("RATING", roast.rating);
		values.put("REVIEW", roast.review);
		values.put("BEANCOUNT", roast.beanCount);
		values.put("FIRSTCRACKEND", roast.firstCrackEnd);
		values.put("SECONDCRACKEND", roast.secondCrackEnd);
		db.update("ROASTTABLE", values, "ID" + " = ?", new String[] {roast.id});
	}
}
