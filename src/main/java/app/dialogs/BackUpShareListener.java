/*
 * Shares the app's CSV backup from the public Documents folder through the system share chooser.
 * On click it resets the VM policy and builds an ACTION_SEND intent pointing at
 * BeanTracker/BeanTrackerData.csv, with a subject and dated body text. It then starts the chooser
 * for a result, so the backup screen receives it under SHARE_CSV_FILE_REQUEST_CODE. If the file
 * does not exist, nothing is shared and no message is shown.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import self.is.ccahill.com.au.beantracker.Activities.BackUpActivity;

public class BackUpShareListener implements DialogInterface.OnClickListener {

    public final BackUpActivity activity;

    public BackUpShareListener(BackUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //  clear the VM policy so the file:// URI below can be shared
        StrictMode.VmPolicy.Builder strictBuilder = new StrictMode.VmPolicy.Builder();
        // A builder with nothing set yields a policy with no checks, and it replaces the VM policy
        // for the whole process.
        StrictMode.setVmPolicy(strictBuilder.build());

        Intent mail = new Intent(Intent.ACTION_SEND);
        File backupFile = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                        "/BeanTracker/BeanTrackerData.csv"
        );
        // Sharing is skipped silently when no backup file has been written yet.
        if (backupFile.exists()) {
            // The wildcard type lets any app that accepts a stream appear in the chooser.
            mail.setType("*/*");
            mail.putExtra(
                    Intent.EXTRA_STREAM, Uri.parse(
                            "file://" + Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                                    "/BeanTracker/BeanTrackerData.csv"
                    )
            );
            mail.putExtra(Intent.EXTRA_SUBJECT, "BeanTrackerData.csv");
            Date date = new Date();
            // Day first, with two-digit day and month and a four-digit year, joined by slashes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateString = simpleDateFormat.format(date);
            mail.putExtra(Intent.EXTRA_TEXT, "Bean Tracker Data on: ".concat(dateString));
            // Gives the receiving app read access to the stream URI.
            mail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(mail, "Share Data"), BackUpActivity.SHARE_CSV_FILE_REQUEST_CODE);
        }
    }
}
