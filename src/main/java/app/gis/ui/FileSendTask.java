/*
 * Shares the file at filePath through SendFile, using the owner's context, and logs any failure to
 * standard output.
 */
package app.gis.ui;

import android.content.Context;

import com.raldetro.app.gis_tools.SendFile;

import java.io.File;

// Shares the file at the given path from the map context
public final class FileSendTask implements Runnable {
    /**
     * Both switch cases run the same steps, so every variant value behaves the same.
     */
    public final int variant;
    public final String filePath;
    public final EventSyncTask owner;

    public FileSendTask(String filePath, EventSyncTask owner, int variant) {
        this.variant = variant;
        this.filePath = filePath;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        String filePath = this.filePath;
        EventSyncTask owner = this.owner;
        switch (variant) {
            case 0:
                // A null path does nothing; any exception while building the File or sharing it is
                // printed with a "----err--" prefix and not rethrown.
                if (filePath != null) {
                    try {
                        File file = new File(filePath);
                        // owner.context is cast to Context; a non-Context value throws
                        // ClassCastException, which the catch below prints.
                        new SendFile().shareFile((Context) owner.context, file);
                    } catch (Exception e) {
                        String message = "----err--" + e;
                        System.out.println(message);
                    }
                }
                return;
            default:
                if (filePath != null) {
                    try {
                        File file = new File(filePath);
                        new SendFile().shareFile((Context) owner.context, file);
                    } catch (Exception e) {
                        String message = "----err--" + e;
                        System.out.println(message);
                    }
                }
                return;
        }
    }
}
