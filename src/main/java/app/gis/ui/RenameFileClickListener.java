/*
 * Renames a file within its own directory to the name typed in an EditText and shows the new name
 * in a TextView when the rename succeeds. With kind 0, only the input text before its first dot is
 * used and the old extension is appended; any other kind uses the typed text unchanged.
 */
package app.gis.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldetro.app.gis_tools.SendFile;

import java.io.File;
import java.util.List;
import kotlin.text.StringsKt;

public final class RenameFileClickListener implements DialogInterface.OnClickListener {
    public final SendFile owner;
    public final File file;

    public final int kind;
    public final EditText nameInput;
    public final View view;

    public RenameFileClickListener(SendFile owner, File file, EditText nameInput, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.file = file;
        this.nameInput = nameInput;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int j = kind;
        switch (j) {
            case 0:
                File file = this.file;
                EditText nameInput = this.nameInput;
                View view = this.view;

                String absolutePath = file.getAbsolutePath();
                String reName = nameInput.getText().toString();

                // targetFile points at the same path as file; renameTo reports failure by
                // returning false, not by throwing.
                File targetFile = new File(absolutePath);
                List<String> list = StringsKt.split(file.getName(), new String[]{"."}, false, 0);
                // The last element of the list from the file name is kept as the extension; a name without one has none.
                String ftype = list.size() > 1 ? list.get(list.size() - 1) : null;

                String nName = null;
                // For the file "road.shp", the input "main.v2" splits into main and v2 and gives
                // "main.shp", and "main" also gives "main.shp". For a file without an extension
                // the result is just "main", and an empty input on "road.shp" gives ".shp".
                List<String> list1 = StringsKt.split(reName, new String[]{"."}, false, 0);
                if (!list1.isEmpty()) {
                    nName = ftype == null ? list1.get(0) : list1.get(0) + "." + ftype;
                } else {
                    nName = reName + "." + ftype;
                }

                // Keeps everything up to and including the last slash, e.g. "/data/maps/" from
                // "/data/maps/road.shp", so the file stays in its directory.
                String furl = absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1);

                furl = furl + nName;
                File destFile = new File(furl);
                // The TextView is updated only when the rename succeeds; on failure nothing is
                // shown.
                if (targetFile.renameTo(destFile)) {
                    ((TextView) view).setText(nName);
                }
                break;
            default:
                file = this.file;
                nameInput = this.nameInput;
                view = this.view;

                absolutePath = file.getAbsolutePath();
                // The typed text is used verbatim, so leaving out an extension drops it from the
                // new name.
                reName = nameInput.getText().toString();

                targetFile = new File(absolutePath);

                furl = absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1);
                furl = furl + reName;
                destFile = new File(furl);
                if (targetFile.renameTo(destFile)) {
                    ((TextView) view).setText(reName);
                }
                break;
        }
    }
}
