/*
 * Lets a file list remove a row, or refresh one row's file and its size label.
 */
package app.ui;

import android.widget.TextView;

import java.io.File;

public interface FileItemCallback {

    void removeItem(int position);

    void updateFileItem(int position, File file, TextView sizeTextView);
}
