/*
 * Reads a CSV file chosen by URI in the background and checks every bean and roast row. Only if
 * all rows pass does it replace the in-memory stores and the bean, supplier and roast database
 * tables with the file's contents. Parsing fills local lists first, so any bad row returns an
 * error message before anything on the device is deleted. Roast rows are linked by bean id to
 * beans parsed earlier in the same file. doInBackground returns an empty string on success or a
 * message, and onPostExecute then either closes the activity with a toast or shows the message in
 * a dialog.
 */
package app.csvio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.opencsv.CSVReader;

import app.util.FormatUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ImportCsvTask extends AsyncTask<String, String, String> {
    public Context context;
    public Activity activity;
    public Uri fileUri;

    /**
     * Example: rowError("Bean Price", 5, "abc") gives "Bean Price at row: 5", a blank line, then
     * "Is incorrect format abc".
     */
    public final String rowError(String field, int row, String value) {
        return field + " at row: " + row + "\n\nIs incorrect format " + value;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public String doInBackground(String... args) {
        ArrayList<Bean> beans = new ArrayList<>();
        ArrayList<Roast> roasts = new ArrayList<>();

        CSVReader csvReader = null;
        try {
            // i counts every record read, including markers and headers, so the first bean data
            // row is reported as row 3.
            int i = 0;
            int beanHeaderRows = 0;
            // This is 0 while bean rows are read, becomes 1 at the "Roasts:" marker and is never
            // reset.
            int roastTable = 0;
            int roastHeaderRows = 0;
            Bean roastBean;
            // Any exception raised while opening or reading, including a row with too few columns
            // for the indices below, is caught further down and returned as an "Import failed due
            // to" message.
            InputStream inputStream = context.getContentResolver().openInputStream(fileUri);
            csvReader = new CSVReader(new InputStreamReader(new BufferedInputStream(inputStream)));

            String[] nextLine;
            // readNext returns one parsed record per call, and null at the end of input.
            while ((nextLine = csvReader.readNext()) != null) {
                i++;
                String rowError = "";

                // skip the "Beans:" marker row and the bean column header
                if (beanHeaderRows < 2) {
                    beanHeaderRows++;
                    continue;
                }

                // The marker row itself then falls into the roast branch, where it counts as the
                // first of the two skipped header rows.
                if (nextLine[0].equals("Roasts:")) {
                    roastTable = 1;
                }

                if (roastTable == 0) {
                    // Bean rows are read by the fixed positions written by
                    // ExportCsvTask.writeBeans, and index 11, the padding column, is ignored.
                    String id, name, country, desc, supplier, currency, price, countryCode, stock, weight, comment;

                    id = nextLine[0];
                    // Each check returns at once, so only the first bad field of the first bad row
                    // is reported.
                    if (!FormatUtils.isInteger(id)) {
                        rowError = "Bean ID not found";
                        return rowError(rowError, i, id);
                    }
                    // Name, country, description, supplier, weight and comment are taken without
                    // any format check.
                    name = nextLine[1];
                    country = nextLine[2];
                    desc = nextLine[3];
                    supplier = nextLine[4];
                    currency = nextLine[5];
                    // The currency must match one of these five labels exactly, symbol included,
                    // or the row is rejected.
                    if (!currency.equals("Dollar - $") && !currency.equals("Euro - \u20ac")
                            && !currency.equals("Pound - \u00a3") && !currency.equals("Yen - \u00a5")
                            && !currency.equals("Rupee - \u20b9")) {
                        rowError = "Bean Currency";
                        return rowError(rowError, i, currency);
                    }
                    price = nextLine[6];
                    if (!FormatUtils.isNumber(price)) {
                        rowError = "Bean Price";
                        return rowError(rowError, i, price);
                    }
                    weight = nextLine[7];
                    comment = nextLine[8];
                    countryCode = nextLine[9];
                    if (!FormatUtils.isInteger(countryCode)) {
                        rowError = "Bean Country Code";
                        return rowError(rowError, i, countryCode);
                    }
                    stock = nextLine[10];
                    if (!FormatUtils.isNumber(stock)) {
                        rowError = "Bean Stock";
                        return rowError(rowError, i, stock);
                    }

                    Bean bN = new Bean(id, name, country, desc, supplier, currency, price,
                            weight, comment, countryCode, stock);
                    beans.add(bN);
                } else {
                    // skip the "Roasts:" marker row and the roast column header
                    if (roastHeaderRows < 2) {
                        roastHeaderRows++;
                        continue;
                    }

                    String id;
                    Roast roastItem;
                    id = nextLine[0];
                    // Roast columns follow ExportCsvTask.writeRoasts, and indices 16 to 19 are
                    // padding and are not read.
                    if (!FormatUtils.isInteger(id)) {
                        rowError = "Roast ID not found";
                        return rowError(rowError, i, id);
                    }

                    String beanID;
                    beanID = nextLine[1];
                    if (!FormatUtils.isInteger(beanID)) {
                        // This message is built inline rather than through rowError, so its
                        // wording differs from the other errors.
                        rowError = "Bean ID not found for Roast " + id
                                + " at row: " + i + " is incorrect format " + beanID;
                        return rowError;
                    }

                    // roastBean is reset for each row, and the search covers only the beans read
                    // so far. If two beans share an id, the first one in the file is used.
                    roastBean = null;
                    for (int s = 0; s < beans.size(); s++) {
                        if (beanID.equals(beans.get(s).id)) {
                            roastBean = beans.get(s);
                            break;
                        }
                    }

                    if (roastBean == null) {
                        rowError = "Bean " + beanID + ". Doesn't exist for Roast " + id + "\n\n"
                                + "Roast at row: " + i;
                        return rowError;
                    }

                    String name, date, gBW, rBW, temp, fCS, sCS, fCE, sCE, tT, comments, rating, review, beanCount;
                    name = nextLine[2];
                    date = nextLine[3];
                    if (!FormatUtils.isValidDate(date)) {
                        rowError = "Roast date";
                        return rowError(rowError, i, date);
                    }
                    gBW = nextLine[4];
                    if (!FormatUtils.isNumber(gBW)) {
                        rowError = "Roast Green Bean Weight";
                        return rowError(rowError, i, gBW);
                    }
                    temp = nextLine[5];
                    if (!FormatUtils.isInteger(temp)) {
                        rowError = "Roast Temp";
                        return rowError(rowError, i, temp);
                    }
                    rBW = nextLine[6];
                    if (!FormatUtils.isNumber(rBW)) {
                        rowError = "Roast Roasted Bean Weight";
                        return rowError(rowError, i, rBW);
                    }
                    fCS = nextLine[7];
                    if (!FormatUtils.isValidTime(fCS)) {
                        rowError = "Roast First Crack Start";
                        return rowError(rowError, i, fCS);
                    }
                    sCS = nextLine[8];
                    if (!FormatUtils.isValidTime(sCS)) {
                        rowError = "Roast Second Crack Start";
                        return rowError(rowError, i, sCS);
                    }
                    tT = nextLine[9];
                    if (!FormatUtils.isValidTime(tT)) {
                        rowError = "Roast Total Time";
                        return rowError(rowError, i, tT);
                    }
                    comments = nextLine[10];
                    rating = nextLine[11];
                    // An empty rating is accepted, but a non-empty rating must be an integer.
                    if (!FormatUtils.isInteger(rating) && !rating.equals("")) {
                        rowError = "Roast Rating";
                        return rowError(rowError, i, rating);
                    }
                    review = nextLine[12];
                    beanCount = nextLine[13];
                    if (!FormatUtils.isInteger(beanCount)) {
                        rowError = "Roast Bean Count";
                        return rowError(rowError, i, beanCount);
                    }

                    fCE = nextLine[14];
                    // A blank crack-end column is replaced by the zero time from formatTime(0, 0,
                    // 0) before validation, so blank values pass the time check.
                    if (fCE.equals("")) {
                        // no end time recorded for cracking
                        fCE = FormatUtils.formatTime(0, 0, 0);
                    }
                    if (!FormatUtils.isValidTime(fCE)) {
                        rowError = "Roast First Crack End";
                        return rowError(rowError, i, fCE);
                    }
                    sCE = nextLine[15];
                    if (sCE.equals("")) {
                        // no end time recorded for cracking
                        sCE = FormatUtils.formatTime(0, 0, 0);
                    }
                    if (!FormatUtils.isValidTime(sCE)) {
                        rowError = "Roast Second Crack End";
                        return rowError(rowError, i, sCE);
                    }

                    // Uses the constructor that keeps the id from the file instead of allocating a
                    // new one from RoastStore.
                    roastItem = new Roast(id, roastBean, name, date, gBW, temp, rBW, fCS, sCS,
                            tT, comments, rating, review, beanCount, fCE, sCE);

                    roasts.add(roastItem);
                }
            }
        } catch (Exception e) {
            // Returning here inside the try still runs the finally block, which closes the reader.
            return "Import failed due to: " + e;
        } finally {
            try {
                if (csvReader != null) {
                    csvReader.close();
                }
            } catch (IOException e) {
                // the rows are read; nothing else to release
            }
        }

        // Reached only when every row has parsed, and from here the existing data is cleared and
        // replaced.
        ArrayList<Bean> b = BeanStore.beans;
        b.clear();
        BeanDatabase bDB = BeanDatabase.getInstance(context);
        SQLiteDatabase bd = bDB.getWritableDatabase();
        // Removes every row but keeps the table itself.
        String dropTable = "delete from BEANTABLE";
        bd.execSQL(dropTable);

        SupplierDatabase sDB = SupplierDatabase.getInstance(context);
        SQLiteDatabase sd = sDB.getWritableDatabase();
        String dropTable2 = "delete from SUPPLIERTABLE";
        sd.execSQL(dropTable2);

        // Suppliers are collected once each, in first-seen order; for example, beans with
        // suppliers A, B, A insert A then B.
        ArrayList<String> suppliers = new ArrayList<>();

        // Each bean is added both to the shared BeanStore list and to the database, so the two
        // match after the import.
        for (Bean beanItem : beans) {
            b.add(beanItem);
            bDB.insertBean(beanItem);

            if (!suppliers.contains(beanItem.supplier)) {
                suppliers.add(beanItem.supplier);
            }
        }

        for (String x : suppliers) {
            sDB.insertSupplier(x);
        }

        // Roasts are stored after the beans, and each Roast refers to the same Bean object that
        // now sits in BeanStore.
        ArrayList<Roast> r = RoastStore.roasts;
        r.clear();
        RoastDatabase rDB = RoastDatabase.getInstance(context);
        SQLiteDatabase rd = rDB.getWritableDatabase();
        String dropTable3 = "delete from ROASTTABLE";
        rd.execSQL(dropTable3);

        for (Roast roastItem : roasts) {
            r.add(roastItem);
            rDB.insertRoast(roastItem);
        }

        return "";
    }

    @Override
    public void onPostExecute(String message) {
        // On success the calling activity is closed after the toast.
        if (message.isEmpty()) {
            FormatUtils.showToast(context, "Success! Data imported from file.");
            activity.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Data not imported");
            // The claim that nothing was deleted holds because every error return happens before
            // the deletions in doInBackground.
            builder.setMessage("Don't worry, the data on this device was not deleted.\n\n" +
                    "Please ensure the file selected is an unedited .csv file created by BeanTracker.\n\n" +
                    "Import likely failed due to:\n\n" + message);
            builder.setIcon(android.R.drawable.sym_def_app_icon);

            // The listener ignores the task and does nothing, and the dialog dismisses itself when
            // Close is pressed.
            DialogInterface.OnClickListener closeListener = new ImportErrorCloseListener(this);
            builder.setPositiveButton("Close", closeListener);

            builder.show();
        }
    }

    public ImportCsvTask(Context context, Uri uri, Activity activity) {
        this.context = context;
        fileUri = uri;
        this.activity = activity;
    }
}
