/*
 * Handles the confirm button of an export dialog for one graphic. onClick cleans the name the user
 * typed and builds a KmzExporter2 from the owner's context, map view, overlay map and save thread.
 * The exporter writes the graphic to fileDir, and when it returns a path, that file is handed to
 * SendFile for sharing. The mode field selects a switch branch, and both branches run the same
 * steps. The dialog and which arguments are not read.
 */
package app.gis.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.gis_tools.SendFile;

import java.io.File;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.ui.FileType;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import app.util.AttributeUtils;

public final class ExportClickListener2 implements DialogInterface.OnClickListener {
    /**
     * mode only picks the switch branch; 0 and every other value lead to the same steps.
     */
    public final int mode;
    public final EditText nameInput;
    public final CalloutController owner;
    public final Map overlayMap;
    public final Graphic graphic;
    public final ProgressBar progressBar;
    public final TextView promptInfo;
    public final File fileDir;
    /**
     * layerType is read when the button is pressed, not at construction, so any value set on the
     * holder before then is the one exported.
     */
    public final Ref.ObjectRef layerType;

    public ExportClickListener2(EditText nameInput, CalloutController owner, Map overlayMap,
                                Graphic graphic, ProgressBar progressBar, TextView promptInfo, File fileDir, Ref.ObjectRef layerType, int mode) {
        this.mode = mode;
        this.nameInput = nameInput;
        this.owner = owner;
        this.overlayMap = overlayMap;
        this.graphic = graphic;
        this.progressBar = progressBar;
        this.promptInfo = promptInfo;
        this.fileDir = fileDir;
        this.layerType = layerType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int n = mode;
        Ref.ObjectRef layerType = this.layerType;
        File fileDir = this.fileDir;
        TextView promptInfo = this.promptInfo;
        ProgressBar progressBar = this.progressBar;
        Graphic graphic = this.graphic;
        Map overlayMap = this.overlayMap;
        CalloutController owner = this.owner;
        EditText nameInput = this.nameInput;
        switch (n) {
            case 0:
                // These checks throw before any work is done if a captured value is null.
                Intrinsics.checkNotNullParameter(nameInput, "$mfileName");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(overlayMap, "$overlayMap");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Intrinsics.checkNotNullParameter(promptInfo, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(fileDir, "$fileDir");
                Intrinsics.checkNotNullParameter(layerType, "$layerType");
                // Strip characters that are not allowed in file names
                final String fileName = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(nameInput.getText().toString(), ".", "", false), "/", "", false), "<", "", false), ">", "", false), "?", "", false), "*", "", false), ":", "", false), "\"", "", false), "\\", "", false);

                MapView mapView = owner.mapView;
                // saveThread is passed to the exporter as it is; this listener neither starts nor
                // joins it.
                Thread saveThread = owner.saveThread;
                Context context = owner.context;

                // The exporter receives the name with dots, slashes, angle brackets, ?, *, :,
                // double quotes and backslashes removed. For example, "a/b:c.kmz" becomes
                // "abckmz", and an input made only of these characters leaves an empty name.
                KmzExporter2 exporter = new KmzExporter2(context, mapView, overlayMap, saveThread);
                // layerType.element must hold a FileType, or the cast throws before anything is
                // written.
                final String outPath = exporter.writeKmzFromGraphic(graphic, progressBar, promptInfo, fileDir, fileName, (FileType) layerType.element, false);

                // When the exporter returns null, nothing is shared.
                if (outPath != null) {
                    try {
                        File shareFile = new File(outPath);
                        // Sharing failures are caught and only printed to standard output, so the
                        // user sees no message from this listener. Exceptions from the export call
                        // itself are not caught here.
                        SendFile sendFile = new SendFile();
                        sendFile.shareFile(context, shareFile);
                    } catch (Exception err) {
                        String c = AttributeUtils.concat("----err--", err);
                        System.out.println(c);
                    }
                }
                return;
            // Same sequence as case 0, including the FileType cast and the null check on the
            // returned path.
            default:
                Intrinsics.checkNotNullParameter(nameInput, "$mfileName");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(overlayMap, "$overlayMap");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Intrinsics.checkNotNullParameter(promptInfo, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(fileDir, "$fileDir");
                Intrinsics.checkNotNullParameter(layerType, "$layerType");
                // Strip characters that are not allowed in file names
                final String fileName1 = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(nameInput.getText().toString(), ".", "", false), "/", "", false), "<", "", false), ">", "", false), "?", "", false), "*", "", false), ":", "", false), "\"", "", false), "\\", "", false);

                MapView mapView1 = owner.mapView;
                Thread saveThread1 = owner.saveThread;
                Context context1 = owner.context;

                KmzExporter2 exporter1 = new KmzExporter2(context1, mapView1, overlayMap, saveThread1);
                final String outPath1 = exporter1.writeKmzFromGraphic(graphic, progressBar, promptInfo, fileDir, fileName1, (FileType) layerType.element, false);

                if (outPath1 != null) {
                    try {
                        File shareFile1 = new File(outPath1);
                        SendFile sendFile1 = new SendFile();
                        sendFile1.shareFile(context1, shareFile1);
                    } catch (Exception err1) {
                        String c1 = AttributeUtils.concat("----err--", err1);
                        System.out.println(c1);
                    }
                }
        }
    }
}
