/*
 * Lets the user back up and restore app data as a CSV file, with info and help dialogs that
 * explain the process. Export and import each check a storage permission first: if it is granted,
 * a confirmation dialog opens; if not, the system request or a dialog pointing to app settings
 * appears. The permission result comes back through onRequestPermissionsResult with request code 1
 * for export and 2 for import, and leads to the same dialogs. Export runs ExportCsvTask when
 * confirmed. Import opens a file chooser with request code 3, and onActivityResult hands the
 * chosen file's Uri to ImportCsvTask. Request code 4 marks a share result, which only shows a
 * toast on success.
 */
package self.is.ccahill.com.au.beantracker.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.csvio.ExportCsvTask;
import app.csvio.ImportCsvTask;

import app.util.FormatUtils;

import self.is.ccahill.com.au.beantracker.R;

/**
 * Passes itself to ExportCsvTask as the export callback and to ImportCsvTask when importing.
 */
public class BackUpActivity extends AppCompatActivity implements ExportCsvTask.ExportCallback {

    /**
     * Shows a fixed explanation of what a CSV file is, with a single Close button.
     */
    public void buInfoTapped(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("More Information");
        dialogBuilder.setMessage("CSV files can be opened with spreadsheet software such as Microsoft Excel or Google Sheets.\n\nCSV stands for Comma Separated Values.");
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);

        // Close button listener
        DialogInterface.OnClickListener dialogOKListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        };
        // The listener does nothing; the dialog closes because tapping any AlertDialog button
        // dismisses it.
        dialogBuilder.setNegativeButton("Close", dialogOKListener);
        dialogBuilder.show();
    }

    /**
     * Explains exporting and sharing the backup, and warns that the file is not updated
     * automatically.
     */
    public void buHelpTapped(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("How to Back Up Data");
        dialogBuilder.setMessage(("Save all of your data to a CSV file by tapping:\n'Export Data to CSV'.\n\n" +
                "Tap 'SHARE' to save data externally. BeanTracker recommends Google Drive or Email.\n\n" +
                "If you reinstall the app or change devices. You now have a back up of your data, which can be imported back in to BeanTracker.\n\n" +
                "Important!\n" +
                "This does not automatically update.\n" +
                "Make sure you create a new file just before you delete the app."));
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);

        // Close button listener
        DialogInterface.OnClickListener dialogOKListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        };
        dialogBuilder.setNegativeButton("Close", dialogOKListener);
        dialogBuilder.show();
    }

    /**
     * Explains importing, and warns that it replaces all data on the device and that edited files
     * may fail to load.
     */
    public void buHelpTapped2(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("How to Import Data");
        dialogBuilder.setMessage(("If you want to load data into BeanTracker tap:\n'Import Data From CSV'.\n\n" +
        "Select an unedited CSV file created by BeanTracker.\n\n" +
        "The data will then be loaded from the file.\n\n" +
        "Important!\n" +
        "Importing data will delete all data currently stored on your device.\n" +
        "If the CSV file has been edited, the import will likely fail."));
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);

        // Close button listener
        DialogInterface.OnClickListener dialogOKListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        };
        dialogBuilder.setNegativeButton("Close", dialogOKListener);
        dialogBuilder.show();
    }

    /**
     * Export needs write storage permission; with it granted, the confirmation dialog opens
     * straight away.
     */
    public void buSaveTapped(View v) {
        // Check whether this app has write external storage permission or not.
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If do not grant write external storage permission.
        if(writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
        {
            // Request user to grant write external storage permission.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The system reports that the user refused before, so a dialog offering the app
                // settings screen is shown instead of asking again.
                showPermissionsRequired();
            } else {
                // Request code 1 marks the write request, so onRequestPermissionsResult knows to
                // open the export dialog when it is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

        } else {
                showExportDialog();
        }
    }

    /**
     * Import follows the same steps as export but checks read storage permission and opens the
     * import dialog.
     */
    public void buLoadTapped(View v) {
        // Check whether this app has read external storage permission or not.
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // If do not grant read external storage permission.
        if(readExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
        {
            // Request user to grant read external storage permission.

            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPermissionsRequired();
            } else {
                // Request code 2 marks the read request for the import branch of
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        } else {
            showImportDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The request code decides which dialog follows a grant; an empty result array, as when
        // the request is interrupted, counts as a denial and shows the permissions dialog.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showExportDialog();
                } else {
                    showPermissionsRequired();
                }
                return;
            // Any request code other than 1 or 2 matches no case and is ignored.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImportDialog();

                } else {
                    showPermissionsRequired();
                    return;
                }
        }
    }

    /**
     * Shown after a permission is denied; Settings opens the system page for this app so the user
     * can grant storage access there, and Cancel just closes.
     */
    public final void showPermissionsRequired() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Permissions Required");
        dialogBuilder.setMessage("To use this feature please allow BeanTracker permission to store files on this device.");
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

        // Settings button listener
        DialogInterface.OnClickListener dialogSettingsListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package-scheme Uri built from this app's package name makes the details
                // screen open for this app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // NEW_TASK starts the settings screen as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };

        dialogBuilder.setPositiveButton("Settings", dialogSettingsListener);

        // Cancel button listener
        DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        };

        dialogBuilder.setNegativeButton("Cancel", dialogCancelListener);

        dialogBuilder.show();
    }

    /*
    Methods for data importing / exporting
     */

    public final void showExportDialog() {
        // Here is where the actual export process is initiated
        ExportCsvTask exportCsv = new ExportCsvTask(getApplicationContext(), this);

        // The export task is created when the dialog opens, but runs only if Export is tapped;
        // Close discards it unused.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Export Data");
        dialogBuilder.setMessage("Are you sure?\n\nData will be saved in documents folder.\n\nIf a file called 'BeanTrackerData.csv' has already been created it will be overwritten.");
        dialogBuilder.setIcon(android.R.drawable.sym_def_app_icon);

        // Export button listener
        DialogInterface.OnClickListener dialogExportListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Call data exporting code here; fires when "export" is clicked on dialog
                exportCsv.execute();
            }
        };
        // Export runs the task created above; the message says a file named BeanTrackerData.csv in
        // the documents folder is overwritten.
        dialogBuilder.setPositiveButton("Export", dialogExportListener);

        // Close button listener
        DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        };
        dialogBuilder.setNegativeButton("Close", dialogCancelListener);

        dialogBuilder.show();
    }

    public final void showImportDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Import Data");
        dialogBuilder.setMessage("Are you sure?\n\nIMPORTANT!\nThis will delete all the data currently on this device.\n\nPlease select a .csv file that was created by BeanTracker");
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

        // Import button listener
        DialogInterface.OnClickListener dialogImportListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // File browser
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/*");
                // The chooser's result returns to onActivityResult under IMPORT_FILE_SELECT_CODE,
                // which starts the import.
                startActivityForResult(Intent.createChooser(intent, "Open CSV"), IMPORT_FILE_SELECT_CODE);
            }
        };
        dialogBuilder.setPositiveButton("Import", dialogImportListener);

        // Cancel button listener
        DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        };

        dialogBuilder.setNegativeButton("Cancel", dialogCancelListener);

        dialogBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file chooser was started with IMPORT_FILE_SELECT_CODE; the share
        // intent reports back with SHARE_CSV_FILE_REQUEST_CODE.

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on; if the user backs out of the chooser, nothing is imported
        // and no message is shown.
        if (requestCode == IMPORT_FILE_SELECT_CODE) {
            // A URI to the selected document is contained in the returned intent.

            if (resultCode == RESULT_OK) {
                // User has selected a file, get Uri pointing to the file
                Uri uri = data.getData();

                // Import the contents of the file
                new ImportCsvTask(getApplicationContext(), uri, this).execute();
            }
        } else if (requestCode == SHARE_CSV_FILE_REQUEST_CODE) {
            // Show toast
            if (resultCode == RESULT_OK) {
                // A share reported as cancelled or failed gets no message; only a successful one
                // shows this toast.
                FormatUtils.showToast(getApplicationContext(), "Success. File shared.");
            }
        }
    }


    // Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up);
    }


    /**
     * Values 3 and 4 differ from the permission codes 1 and 2, so each request can be told apart.
     */
    private static final int IMPORT_FILE_SELECT_CODE = 3;
    /**
     * Public, so code outside this class can start the share with this code and have the result
     * land in onActivityResult.
     */
    public static final int SHARE_CSV_FILE_REQUEST_CODE = 4;
}
