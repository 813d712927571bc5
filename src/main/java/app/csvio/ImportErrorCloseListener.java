/*
 * Click handler for the import-error dialog that does nothing, so pressing the button only
 * dismisses the dialog.
 */
package app.csvio;

import android.content.DialogInterface;

public class ImportErrorCloseListener implements DialogInterface.OnClickListener {
    public ImportErrorCloseListener(ImportCsvTask importCsvTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
