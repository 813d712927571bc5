/*
 * Writes the in-memory bean and roast lists to one CSV file on external storage in the background,
 * then reports the result on the UI thread. doInBackground writes a "Beans:" marker row, the bean
 * header and the bean rows, then a "Roasts:" marker, the roast header and the roast rows.
 * ImportCsvTask skips exactly those marker and header rows and reads the columns by position, so
 * the two layouts must change together. doInBackground returns an empty string on success or an
 * error message, and onPostExecute branches on that.
 */
package app.csvio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.BackUpNoOpListener;
import app.dialogs.BackUpShareListener;

import com.opencsv.CSVWriter;

import app.util.FormatUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import self.is.ccahill.com.au.beantracker.Activities.BackUpActivity;

public class ExportCsvTask extends AsyncTask<String, String, String> {
    /**
     * context is used for the failure toast, and callback supplies the activity for the success
     * dialog.
     */
    public Context context;
    /**
     * exportDir is set in the constructor, and csvFile is reassigned on each run of
     * doInBackground.
     */
    public File exportDir, csvFile;

    public ExportCallback callback;

    @Override
    public void onPreExecute() {
    }

    /**
     * This column order fixes the indices ImportCsvTask reads, 0 for id through 10 for stock, so
     * inserting a column shifts every later index the importer expects.
     */
    public final void writeBeans(CSVWriter csvWrite) {
        ArrayList<Bean> beans = BeanStore.beans;

        // rows are padded with an empty trailing column
        csvWrite.writeNext(new String[]{"id", "name", "country", "description", "supplier",
                "currency", "price", "weight", "comment", "countryCode", "stock", null});
        if (!beans.isEmpty()) {
            for (int i = 0; i < beans.size(); i++) {
                String arr[] = {beans.get(i).id, beans.get(i).name, beans.get(i).country, beans.get(i).description,
                        beans.get(i).supplier, beans.get(i).currency, beans.get(i).price, beans.get(i).weight,
                        beans.get(i).comment, beans.get(i).countryCode, beans.get(i).stock, null};
                csvWrite.writeNext(arr);
            }
        }
    }

    public final void writeRoasts(CSVWriter csvWrite) {
        ArrayList<Roast> roasts = RoastStore.roasts;

        // rows are padded with empty trailing columns
        csvWrite.writeNext(new String[]{"id", "beanID", "name", "date", "greenBeanWeight", "temp", "roastedBeanWeight",
                "firstCrackStart", "secondCrackStart", "totalTime", "comments", "rating",
                "review", "beanCount", "firstCrackEnd", "secondCrackEnd", null, null, null, null});
        if (!roasts.isEmpty()) {
            for (int i = 0; i < roasts.size(); i++) {
                // Only the bean's id is written, in column 1, and the importer uses it to relink
                // each roast to a bean from the bean section of the same file.
                String arr[] = {roasts.get(i).id, roasts.get(i).bean.id, roasts.get(i).name, roasts.get(i).date,
                        roasts.get(i).greenBeanWeight, roasts.get(i).temp, roasts.get(i).roastedBeanWeight,
                        roasts.get(i).firstCrackStart, roasts.get(i).secondCrackStart, roasts.get(i).totalTime,
                        roasts.get(i).comments, roasts.get(i).rating, roasts.get(i).review,
                        roasts.get(i).beanCount, roasts.get(i).firstCrackEnd, roasts.get(i).secondCrackEnd,
                        null, null, null, null};
                csvWrite.writeNext(arr);
            }
        }
    }

    @Override
    public String doInBackground(String... args) {
        String exportErrorMsg = "";

        // If external storage is not mounted, this message is returned before any directory or
        // file is created, and onPostExecute shows it in a toast.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            exportErrorMsg = "Not enough storage space on device";
            return exportErrorMsg;
        }

        // mkdirs also creates missing parent folders, and its result is not checked.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        String csvFileName = "BeanTrackerData";
        // The file name is fixed, so each export overwrites the last one, because a FileWriter
        // opened without append truncates the file.
        csvFile = new File(exportDir, csvFileName + ".csv");

        try {
            csvFile.createNewFile();

            CSVWriter csvWrite = new CSVWriter(new FileWriter(csvFile));

            csvWrite.writeNext(new String[]{"Beans:"});
            writeBeans(csvWrite);

            csvWrite.writeNext(new String[]{"Roasts:"});
            writeRoasts(csvWrite);

            // Closing flushes the buffered rows, and any IOException raised up to here becomes an
            // "IO error" message instead of propagating.
            csvWrite.close();
        } catch (IOException e) {
            exportErrorMsg = "IO error " + e;
        }

        return exportErrorMsg;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPostExecute(String message) {
        if (message.isEmpty()) {
            // callback must be a BackUpActivity, or this cast throws ClassCastException.
            BackUpActivity activity = (BackUpActivity) callback;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Data Exported");
            String successMsg = "Success! CSV file created at:\n" + exportDir
                    + "\n\nTap 'SHARE' to save file externally.\n\nBeanTracker recommends Google Drive.";
            builder.setMessage(successMsg);
            builder.setIcon(android.R.drawable.sym_def_app_icon);
            BackUpShareListener shareListener = new BackUpShareListener(activity);
            builder.setPositiveButton("Share", shareListener);
            BackUpNoOpListener closeListener = new BackUpNoOpListener(activity);
            builder.setNegativeButton("Close", closeListener);
            builder.show();
        } else {
            FormatUtils.showToast(context, "File not created.\n\nError: " + message);
        }
    }

    public ExportCsvTask(Context context, ExportCallback callback) {
        this.context = context;
        // Points at a subfolder of the shared public Documents directory, and the empty child name
        // makes the File denote that folder itself.
        exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                "/BeanTracker", "");

        this.callback = callback;
    }

    /**
     * Declares no methods, and the task uses it only as a reference that it casts to the activity.
     */
    public interface ExportCallback {
    }
}
