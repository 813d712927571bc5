/*
 * Tests CSV backup and restore and the roast table upgrade. Export is driven through
 * BackUpActivity: the permission request, the storage state check, the confirmation, the written
 * file's lines and the share chooser. Import is driven both through the activity's file-picker
 * result and by calling ImportCsvTask.doInBackground directly. This checks full replacement of
 * beans, roasts and suppliers, and the message for each bad field. AsyncTask work runs inline, so
 * a tap plus idle is enough to see the result.
 */
package self.is.ccahill.com.au.beantracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.csvio.Bean;
import app.csvio.BeanDatabase;
import app.csvio.BeanStore;
import app.csvio.ExportCsvTask;
import app.csvio.ImportCsvTask;
import app.csvio.Roast;
import app.csvio.RoastDatabase;
import app.csvio.RoastStore;
import app.csvio.SupplierDatabase;
import self.is.ccahill.com.au.beantracker.Activities.BackUpActivity;

public class BackUpTest extends AppTestBase {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void runTasksInline() {
        // Runs each paused AsyncTask's background work on the calling thread, so the export or
        // import has finished when tap or answer returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * One bean with one roast. Both carry id "1" in the exported rows.
     */
    private Bean seed() {
        Bean bean = addBean("Supremo", "Colombia", "57", "12.50", "3.00");
        addRoast(bean, "MAR / 07 / 2024", "0.50", "8", "00 : 09 : 30");
        return bean;
    }

    /**
     * The text of an AlertDialog's standard message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private File csv(String content) throws Exception {
        // Uses the same cache file on every call, overwriting the earlier content.
        File file = new File(app.getCacheDir(), "import.csv");
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /**
     * Grants read permission so that no permission request comes first. It taps import, confirms,
     * and checks that the started chooser wraps a GET_CONTENT pick. It then returns the chosen
     * file as the activity result, and the final idle lets the import run.
     */
    private BackUpActivity importFile(File file) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BackUpActivity activity = start(BackUpActivity.class, null);
        tap(activity, "Import Data From CSV");
        answer(POSITIVE);
        Intent chooser = started(activity);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return activity;
    }

    /** Export asks for the permission, reports an unmounted storage, then writes the CSV and shares it. */
    @Test
    public void exportWritesBeansAndRoastsToDocumentsAndSharesTheFile() throws Exception {
        seed();
        BackUpActivity activity = start(BackUpActivity.class, null);
        tap(activity, "Export Data to CSV");
        // Without the write permission, the first tap only requests it and shows no dialog.
        assertArrayEquals(new String[]{WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(dialog());

        shadowOf(app).grantPermissions(WRITE);
        tap(activity, "Export Data to CSV");
        // With the permission but before the storage is set to mounted, confirming ends in the
        // storage-space toast instead of a file.
        answer(POSITIVE);
        assertEquals("File not created.\n\nError: Not enough storage space on device", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(activity, "Export Data to CSV");
        assertTrue(message(dialog()).startsWith("Are you sure?"));
        answer(POSITIVE);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "BeanTracker/BeanTrackerData.csv");
        List<String> lines = Files.readAllLines(file.toPath());
        // Six lines: the beans header, a column line, the bean row, the roasts header, a column
        // line and the roast row.
        assertEquals(6, lines.size());
        assertEquals("\"Beans:\"", lines.get(0));
        assertTrue(lines.get(1).startsWith("\"id\",\"name\",\"country\""));
        assertEquals("\"1\",\"Supremo\",\"Colombia\",\"Washed\",\"Sweet Maria\",\"Dollar - $\",\"12.50\",\"Kilos\",\"\",\"57\",\"3.00\",",
                lines.get(2));
        assertEquals("\"Roasts:\"", lines.get(3));
        assertTrue(lines.get(4).startsWith("\"id\",\"beanID\",\"name\""));
        // The row follows addRoast's fields in order. The crack start "00 : 09 : 30" comes first
        // and the crack ends "00 : 11 : 00" and "00 : 13 : 00" come last.
        assertEquals("\"1\",\"1\",\"1\",\"MAR / 07 / 2024\",\"0.50\",\"220\",\"0.85\",\"00 : 09 : 30\",\"00 : 12 : 00\","
                + "\"00 : 15 : 00\",\"\",\"8\",\"\",\"1\",\"00 : 11 : 00\",\"00 : 13 : 00\",,,,", lines.get(5));
        // The success message names the folder the file was written to.
        assertTrue(message(dialog()).startsWith("Success! CSV file created at:\n" + file.getParent() + "\n"));

        // Confirming the success dialog opens a chooser that wraps a SEND intent; its stream Uri
        // points at the exported file.
        answer(POSITIVE);
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** Importing an exported file replaces all data and finishes; a bad row is reported and changes nothing. */
    @Test
    public void importReplacesDataWithAnExportedFileAndRejectsABadRow() throws Exception {
        seed();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The task is run directly with a null second argument; doInBackground returns "" on
        // success. Its csvFile field then holds the written file.
        ExportCsvTask export = new ExportCsvTask(app, null);
        assertEquals("", export.doInBackground());
        String exported = new String(Files.readAllBytes(export.csvFile.toPath()), "UTF-8");
        // After exporting, the state is made to differ from the file. The store loses its roast
        // while the table keeps it, a second bean is added, and a supplier "Old Co" is added. This
        // shows that import replaces the data rather than merging it.
        RoastStore.roasts.clear();
        addBean("Other", "Kenya", "254", "9.00", "1.00");
        SupplierDatabase.getInstance(app).insertSupplier("Old Co");

        BackUpActivity activity = importFile(export.csvFile);
        // A successful import finishes the screen and shows the success toast.
        assertTrue(activity.isFinishing());
        assertEquals("Success! Data imported from file.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BeanStore.beans.size());
        Bean bean = BeanStore.beans.get(0);
        assertEquals("1 Supremo Colombia Sweet Maria 12.50 57 3.00", bean.id + " " + bean.name + " " + bean.country
                + " " + bean.supplier + " " + bean.price + " " + bean.countryCode + " " + bean.stock);
        assertEquals(1, RoastStore.roasts.size());
        Roast roast = RoastStore.roasts.get(0);
        // The imported roast references the very Bean object from the store, linked through its
        // beanID.
        assertSame(bean, roast.bean);
        assertEquals("MAR / 07 / 2024 0.50 00 : 11 : 00 00 : 13 : 00", roast.date + " " + roast.greenBeanWeight
                + " " + roast.firstCrackEnd + " " + roast.secondCrackEnd);
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", ""));
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", "ID = '1' AND NAME = 'Supremo'"));
        assertEquals(1, count(RoastDatabase.getInstance(app), "ROASTTABLE", ""));
        assertEquals(1, count(RoastDatabase.getInstance(app), "ROASTTABLE", "BEANID = '1' AND FIRSTCRACKEND = '00 : 11 : 00'"));
        // Only the imported bean's supplier remains, so the supplier table is rebuilt from the
        // file too.
        assertEquals(1, count(SupplierDatabase.getInstance(app), "SUPPLIERTABLE", ""));
        assertEquals(1, count(SupplierDatabase.getInstance(app), "SUPPLIERTABLE", "SUPPLIER = 'Sweet Maria'"));

        // Only the quoted bean price matches "12.50", so just row 3 (the bean data line) gets the
        // bad value.
        activity = importFile(csv(exported.replace("\"12.50\"", "\"abc\"")));
        assertFalse(activity.isFinishing());
        assertTrue(message(dialog()).endsWith("Import likely failed due to:\n\nBean Price at row: 3\n\nIs incorrect format abc"));
        // The failed import keeps the same store objects and the old table rows, so a rejected
        // file changes nothing.
        assertSame(bean, BeanStore.beans.get(0));
        assertSame(roast, RoastStore.roasts.get(0));
        assertEquals(1, count(BeanDatabase.getInstance(app), "BEANTABLE", "PRICE = '12.50'"));
        assertEquals(1, count(RoastDatabase.getInstance(app), "ROASTTABLE", ""));
    }

    /** Each bad bean or roast field is reported with its row; empty crack ends and rating are accepted. */
    @Test
    public void importRowChecksReportEachBadFieldWithItsRow() throws Exception {
        // Each case names a column and the value to put in it: a plain number is a bean column
        // index and an "r" number is a roast column index. The third entry is the expected
        // message. Row 3 is the bean line and row 6 is the roast line of the generated file.
        String[][] cases = {
                {"0", "x", "Bean ID not found at row: 3"}, {"5", "Peso - $", "Bean Currency at row: 3"},
                {"6", "1.2.5", "Bean Price at row: 3"}, {"9", "AU", "Bean Country Code at row: 3"},
                {"10", "lots", "Bean Stock at row: 3"}, {"r0", "A", "Roast ID not found at row: 6"},
                {"r1", "one", "Bean ID not found for Roast 1 at row: 6 is incorrect format one"},
                {"r1", "9", "Bean 9. Doesn't exist for Roast 1\n\nRoast at row: 6"},
                {"r3", "07/03/2024", "Roast date at row: 6"}, {"r4", "half", "Roast Green Bean Weight at row: 6"},
                {"r5", "220.5", "Roast Temp at row: 6"}, {"r6", "-", "Roast Roasted Bean Weight at row: 6"},
                {"r7", "9:30", "Roast First Crack Start at row: 6"},
                {"r8", "00 : 60 : 00", "Roast Second Crack Start at row: 6"},
                {"r9", "15 min", "Roast Total Time at row: 6"}, {"r11", "8.5", "Roast Rating at row: 6"},
                {"r13", "", "Roast Bean Count at row: 6"}, {"r14", "00 : 11", "Roast First Crack End at row: 6"},
                {"r15", "x", "Roast Second Crack End at row: 6"}};
        for (String[] c : cases) {
            // Messages about a roast's bean link are compared as they stand. The rest get the bad
            // value appended. For example, {"6", "1.2.5"} expects "Bean Price at row: 3\n\nIs
            // incorrect format 1.2.5".
            assertEquals(c[2].contains("Roast 1") ? c[2] : c[2] + "\n\nIs incorrect format " + c[1], runImport(c[0], c[1]));
        }
        // No rejected file left a bean in the store.
        assertEquals(0, BeanStore.beans.size());

        // Blank crack ends and a blank rating pass, whereas a blank bean count (r13) fails. The
        // blank crack ends are stored as "00 : 00 : 00" and the rating stays empty.
        assertEquals("", runImport("r14", "", "r15", "", "r11", ""));
        Roast roast = RoastStore.roasts.get(0);
        assertEquals("00 : 00 : 00 00 : 00 : 00 ||", roast.firstCrackEnd + " " + roast.secondCrackEnd + " |" + roast.rating + "|");
        assertEquals(1, count(RoastDatabase.getInstance(app), "ROASTTABLE", "FIRSTCRACKEND = '00 : 00 : 00' AND SECONDCRACKEND = '00 : 00 : 00'"));
    }

    /**
     * Builds a two-section file from one valid bean row and one valid roast row. The arguments are
     * applied in (column, value) pairs. It returns doInBackground's text: "" on success, or
     * otherwise the error.
     */
    private String runImport(String... changes) throws Exception {
        // The -1 limit keeps empty trailing fields, so the trailing comma yields an empty twelfth
        // bean column and indexes stay fixed.
        String[] bean = "1,Supremo,Colombia,Washed,Sweet Maria,Dollar - $,12.50,Kilos,,57,3.00,".split(",", -1);
        String[] roast = "1,1,First,MAR / 07 / 2024,0.50,220,0.42,00 : 09 : 30,00 : 12 : 00,00 : 15 : 00,,8,,1,00 : 11 : 00,00 : 13 : 00"
                .split(",", -1);
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i].startsWith("r")) roast[Integer.parseInt(changes[i].substring(1))] = changes[i + 1];
            else bean[Integer.parseInt(changes[i])] = changes[i + 1];
        }
        File file = csv("Beans:\nid,name\n" + String.join(",", bean) + "\nRoasts:\nid,beanID\n" + String.join(",", roast) + "\n");
        return new ImportCsvTask(app, Uri.fromFile(file), null).doInBackground();
    }

    /** A version-1 roast table gains the crack end columns and keeps its rows. */
    @Test
    public void roastDatabaseUpgradesAVersion1Table() {
        File path = app.getDatabasePath("ROASTDATABASE");
        path.getParentFile().mkdirs();
        // Writes a version-1 ROASTTABLE by hand without the two crack end columns. It is closed
        // before the app's helper opens the same file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE ROASTTABLE(COUNTER INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT, BEANID TEXT, NAME TEXT, "
                + "DATE TEXT, GREENBEANWEIGHT TEXT, TEMP TEXT, ROASTEDBEANWEIGHT TEXT, FIRSTCRACK TEXT, SECONDCRACK TEXT, "
                + "TOTALTIME TEXT, COMMENT TEXT, RATING TEXT, REVIEW TEXT, BEANCOUNT TEXT)");
        old.execSQL("INSERT INTO ROASTTABLE(ID, BEANID, NAME) VALUES ('7', '1', 'Old')");
        old.setVersion(1);
        old.close();

        // addRoast opens the database through RoastDatabase, which moves the file from version 1
        // to version 2.
        addRoast(addBean("Supremo", "Colombia", "57", "12.50", "3.00"), "MAR / 07 / 2024", "0.50", "8", "00 : 09 : 30");
        RoastDatabase db = RoastDatabase.getInstance(app);
        assertEquals(2, db.getReadableDatabase().getVersion());
        // The old row survives, with NULL in the added column.
        assertEquals(1, count(db, "ROASTTABLE", "ID = '7' AND NAME = 'Old' AND FIRSTCRACKEND IS NULL"));
        assertEquals(1, count(db, "ROASTTABLE", "ID = '1' AND FIRSTCRACKEND = '00 : 11 : 00' AND SECONDCRACKEND = '00 : 13 : 00'"));
    }
}
