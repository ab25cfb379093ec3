/*
 * Dialog click handler that renames a file on disk to the text typed in an EditText. On success it
 * updates the label view and replaces the file's entry in fileDel.fileList. Mode 0 keeps the old
 * extension and uses only the part of the typed name before its first dot. Any other mode uses the
 * typed text as the whole new name. In both modes nothing else changes when File.renameTo returns
 * false.
 */
package app.ui;

import kotlin.text.StringsKt;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldetro.app.SaveFileDel;

import java.io.File;
import java.util.List;

public final class RenameDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SaveFileDel fileDel;
    public final File file;
    public final EditText editText;
    public final View view;

    public RenameDialogListener(SaveFileDel fileDel, File file, EditText editText, View view, int mode) {
        this.mode = mode;
        this.fileDel = fileDel;
        this.file = file;
        this.editText = editText;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        View view = this.view;
        EditText editText = this.editText;
        File file = this.file;
        switch (mode) {
            case 0:
                {
                    // Renames the file but keeps its original extension
                    String absolutePath = file.getAbsolutePath();
                    String newName = editText.getText().toString();
                    // The view given to the constructor must be a TextView, or this cast throws.
                    TextView nameView = (TextView) view;
                    File oldFile = new File(absolutePath);
                    // The last dot-separated part of the file name becomes the extension; a name
                    // without a dot has none.
                    List pathParts = StringsKt.split(file.getName(), new String[]{"."}, false, 0);
                    // For "map.tar.gz" the parts are map, tar and gz, so the extension is ".gz".
                    // For "readme" there is one part, so the extension is "".
                    String extension = pathParts.size() > 1 ? "." + (String) pathParts.get(pathParts.size() - 1) : "";
                    List nameParts = StringsKt.split(newName, new String[]{"."}, false, 0);
                    String fullName;
                    if (!nameParts.isEmpty()) {
                        // Typing "roads.v2" for an old file "a.dxf" keeps only "roads", giving
                        // "roads.dxf".
                        fullName = (String) nameParts.get(0) + extension;
                    } else {
                        fullName = newName + extension;
                    }
                    // Keeps everything up to and including the last slash: "/sdcard/x/a.dxf" gives
                    // "/sdcard/x/".
                    String directory = absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1);
                    String newPath = directory + fullName;
                    // The label and file list are updated only when renameTo succeeds.
                    if (!oldFile.renameTo(new File(newPath))) {
                        return;
                    }
                    nameView.setText(fullName);
                    // file must already be in fileList. Otherwise indexOf returns -1 and set
                    // throws, after the file on disk has already been renamed.
                    fileDel.fileList.set(fileDel.fileList.indexOf(file), new File(newPath));
                    return;
                }
            default:
                {
                    String absolutePath = file.getAbsolutePath();
                    String newName = editText.getText().toString();
                    TextView nameView = (TextView) view;
                    File oldFile = new File(absolutePath);
                    String directory = absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1);
                    // No extension is carried over here. Typing "b" renames "/sdcard/x/a.dxf" to
                    // "/sdcard/x/b".
                    String newPath = directory.concat(newName);
                    if (!oldFile.renameTo(new File(newPath))) {
                        return;
                    }
                    // The label shows exactly the typed text, dots included.
                    nameView.setText(newName);
                    fileDel.fileList.set(fileDel.fileList.indexOf(file), new File(newPath));
                    return;
                }
        }
    }
}
