/*
 * Dialog button handler with two behaviours, chosen by the constructor used. The String
 * constructor (mode 0) either opens a bottom sheet for typing one point on an on-screen keypad or
 * starts a background map-file load, depending on its tag string. The TextView constructor (mode
 * 1) starts a background batch export, picking KmlExportTask when the text view holds text and
 * ExportTask when it is empty. The Ref holders are read when the button is clicked, not when the
 * listener is built, so values placed in them later are seen. Long work runs on new threads while
 * the activity shows progress.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import app.geo.MapConfig;
import app.gis.ui.ClearTextOnFocus;
import app.gis.ui.KeypadClickListener;
import app.gis.ui.TextInputWatcher;
import app.keypad.CodecUtils;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors: 0 for the String constructor, 1 for the TextView constructor.
     */
    public final int mode;
    /**
     * A String tag in mode 0; in mode 1, the TextView whose text decides which export task runs.
     */
    public final Object tag;
    public final Ref.ObjectRef info;
    public final MainActivity activity;
    /**
     * Going by the constructors, holds the file path String in mode 0 but the GraphicsOverlay to
     * export in mode 1.
     */
    public final Object filePath;
    /**
     * A String file name in mode 0; a Ref.ObjectRef holding the file name in mode 1.
     */
    public final Serializable fileName;
    /**
     * Passed through untyped to MapFileLoader in mode 0; a File directory in mode 1.
     */
    public final Object fileDir;
    public final Ref.IntRef wkid;
    /**
     * A MapConfig in mode 0, used to build the ActivityBinding for the add-point button; a Map in
     * mode 1, handed to the export task.
     */
    public final Object data;

    public DialogConfirmListener(TextView tag, Ref.ObjectRef info, MainActivity activity, GraphicsOverlay filePath, Ref.ObjectRef fileName, File fileDir, Ref.IntRef wkid, LinkedHashMap data) {
        mode = 1;
        this.tag = tag;
        this.info = info;
        this.activity = activity;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.wkid = wkid;
        this.data = data;
    }

    public DialogConfirmListener(String tag, MainActivity activity, Ref.ObjectRef info, Ref.IntRef wkid, String filePath, String fileName, Object fileDir, MapConfig data) {
        mode = 0;
        this.tag = tag;
        this.activity = activity;
        this.info = info;
        this.wkid = wkid;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Ref.IntRef wkidRef = this.wkid;
        Ref.ObjectRef info = this.info;
        MainActivity activity = this.activity;
        Object data = this.data;
        Serializable fileName = this.fileName;
        Object filePath = this.filePath;
        Object tag = this.tag;
        switch (mode) {
            case 0:
                {
                    String tagText = (String) tag;
                    String filePathText = (String) filePath;
                    String fileNameText = (String) fileName;
                    Object fileDir = this.fileDir;
                    MapConfig config = (MapConfig) data;
                    int initialValue = MainActivity.initialValue;
                    // Each checkNotNullParameter call throws before any UI is built if its value
                    // is null; fileDir is not checked here.
                    Intrinsics.checkNotNullParameter(tagText, "$tag");
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(info, "$cCSstrinfo");
                    Intrinsics.checkNotNullParameter(wkidRef, "$tempWkid");
                    Intrinsics.checkNotNullParameter(filePathText, "$filePath");
                    Intrinsics.checkNotNullParameter(fileNameText, "$fileName");
                    Intrinsics.checkNotNullParameter(config, "$appSetupInfo");
                    // Any tag other than SINGLE_POINT or COORDINATE falls through, and the click
                    // does nothing.
                    if (Intrinsics.areEqual(tagText, "SINGLE_POINT")) {
                        // Both the HTML label and the wkid are taken from their Ref holders at
                        // click time.
                        String htmlText = (String) info.element;
                        int wkid = wkidRef.element;
                        ActivityBinding binding = new ActivityBinding(wkidRef, activity, config);
                        // The new sheet is stored in the static CodecUtils.logger, replacing any
                        // earlier one. Every later step re-reads that static field and null-checks
                        // it, so it must stay set until show() is called.
                        CodecUtils.logger = new BottomSheetDialog(activity);
                        View dialogView = View.inflate(activity, R.layout.single_point_entry, null);
                        TextView wkidView = (TextView) dialogView.findViewById(R.id.CurrentCSystem);
                        EditText xInput = (EditText) dialogView.findViewById(R.id.xCoordinate);
                        EditText yInput = (EditText) dialogView.findViewById(R.id.yCoordinate);
                        EditText zInput = (EditText) dialogView.findViewById(R.id.zElevation);
                        View buttonOne = (Button) dialogView.findViewById(R.id.numberOne);
                        View buttonTwo = (Button) dialogView.findViewById(R.id.numberTwo);
                        View buttonThree = (Button) dialogView.findViewById(R.id.numberThree);
                        View buttonFour = (Button) dialogView.findViewById(R.id.numberFour);
                        View buttonFive = (Button) dialogView.findViewById(R.id.numberFive);
                        View buttonSix = (Button) dialogView.findViewById(R.id.numberSix);
                        View buttonSeven = (Button) dialogView.findViewById(R.id.numberSeven);
                        View buttonEight = (Button) dialogView.findViewById(R.id.numberEight);
                        View buttonNine = (Button) dialogView.findViewById(R.id.numberNine);
                        View buttonZero = (Button) dialogView.findViewById(R.id.numberZero);
                        View buttonPoint = (Button) dialogView.findViewById(R.id.numberPoint);
                        View buttonDelete = (Button) dialogView.findViewById(R.id.numberDelete);
                        View addPointButton = (Button) dialogView.findViewById(R.id.addPoint);
                        View enterPrompt = (TextView) dialogView.findViewById(R.id.enterPrompt);
                        // With the soft keyboard turned off, the on-screen keypad below is the way
                        // to enter values. Select-all on focus lets new input replace the old
                        // value.
                        xInput.setShowSoftInputOnFocus(false);
                        xInput.setSelectAllOnFocus(true);
                        yInput.setShowSoftInputOnFocus(false);
                        yInput.setSelectAllOnFocus(true);
                        zInput.setShowSoftInputOnFocus(false);
                        zInput.setSelectAllOnFocus(true);
                        // For these five wkid values, the x and y hints are replaced and the entry
                        // prompt is hidden with View.GONE (8). For every other wkid, the layout's
                        // own hints and prompt stay.
                        if (wkid == 4214 || wkid == 4326 || wkid == 4490 || wkid == 4555 || wkid == 4610) {
                            xInput.setHint("经度");
                            yInput.setHint("纬度");
                            enterPrompt.setVisibility(8);
                        }
                        // 63 is the compact fromHtml mode. info.element must hold HTML text, because
                        // it is cast to String here.
                        wkidView.setText(Html.fromHtml(htmlText, 63));
                        // Each field gets its own ClearTextOnFocus, with 0, 1 and 2 paired with x,
                        // y and z; the TextInputWatcher instances below use the same pairing.
                        xInput.setOnFocusChangeListener(new ClearTextOnFocus(xInput, 0));
                        yInput.setOnFocusChangeListener(new ClearTextOnFocus(yInput, 1));
                        zInput.setOnFocusChangeListener(new ClearTextOnFocus(zInput, 2));
                        // Every keypad button receives all three fields. The mode numbers do not
                        // follow the digit order: one to seven take 5 to 11, and eight, nine,
                        // zero, point and delete take 0 to 4.
                        buttonOne.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 5));
                        buttonTwo.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 6));
                        buttonThree.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 7));
                        buttonFour.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 8));
                        buttonFive.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 9));
                        buttonSix.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 10));
                        buttonSeven.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 11));
                        buttonEight.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 0));
                        buttonNine.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 1));
                        buttonZero.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 2));
                        buttonPoint.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 3));
                        buttonDelete.setOnClickListener(new KeypadClickListener(xInput, yInput, zInput, 4));
                        // The add-point button passes the three fields to ActionClickListener3,
                        // together with the binding built above from the wkid holder, the activity
                        // and the MapConfig.
                        addPointButton.setOnClickListener(new ActionClickListener3(binding, xInput, yInput, zInput));
                        MainActivity activityRef;
                        xInput.addTextChangedListener(new TextInputWatcher(activityRef = activity, xInput, 0));
                        yInput.addTextChangedListener(new TextInputWatcher(activityRef, yInput, 1));
                        zInput.addTextChangedListener(new TextInputWatcher(activityRef, zInput, 2));
                        Dialog dismissDialog = CodecUtils.logger;
                        Intrinsics.checkNotNull(dismissDialog);
                        // Dismiss and cancel listeners, both with mode 2, are attached before the
                        // sheet is shown, so no close of the sheet can happen before they are in
                        // place.
                        dismissDialog.setOnDismissListener(new DialogDismissListener(2));
                        Dialog cancelDialog = CodecUtils.logger;
                        Intrinsics.checkNotNull(cancelDialog);
                        cancelDialog.setOnCancelListener(new DialogCancelListener(2));
                        BottomSheetDialog sheet = CodecUtils.logger;
                        Intrinsics.checkNotNull(sheet);
                        sheet.setContentView(dialogView);
                        Dialog shownDialog = CodecUtils.logger;
                        Intrinsics.checkNotNull(shownDialog);
                        shownDialog.show();
                    } else if (Intrinsics.areEqual(tagText, "COORDINATE")) {
                        // showProgress runs before the thread starts. activity.progressBar must be
                        // non-null by then, or the check below throws.
                        activity.showProgress();
                        ProgressBar progressBar = activity.progressBar;
                        Intrinsics.checkNotNull(progressBar);
                        int wkid = wkidRef.element;
                        MapFileLoader loader = new MapFileLoader(filePathText, activity, fileDir, wkid, fileNameText, progressBar);
                        // The loader thread is started and not stored, unlike the export thread in
                        // the other branch, which is kept in activity.workerThread.
                        new Thread(loader::invoke).start();
                    }
                    return;
                }
            default:
                {
                    TextView textView = (TextView) tag;
                    GraphicsOverlay overlay = (GraphicsOverlay) filePath;
                    Ref.ObjectRef fileNameHolder = (Ref.ObjectRef) fileName;
                    File fileDir = (File) this.fileDir;
                    Map map = (Map) data;
                    // In this mode, info receives the text view's text and is passed only to
                    // KmlExportTask, while wkidRef is handed to either export task.
                    Intrinsics.checkNotNullParameter(info, "$fieldKey");
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(fileNameHolder, "$fileName");
                    Intrinsics.checkNotNullParameter(fileDir, "$fileDir");
                    Intrinsics.checkNotNullParameter(wkidRef, "$key");
                    Intrinsics.checkNotNullParameter(map, "$tempMap");
                    CharSequence text = textView.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    Function0 task;
                    // Example: a text view showing any non-empty text stores that text in
                    // info.element and builds KmlExportTask; an empty one leaves info untouched
                    // and builds ExportTask. Both paths show progress with the same message before
                    // the task is created.
                    if (text.length() > 0) {
                        info.element = textView.getText().toString();
                        activity.showProgress(0, 0, true);
                        activity.getProgressTextView().setText("    正在批量导出kmz文件，请稍候.....   ");
                        task = new KmlExportTask(activity, overlay, info, fileNameHolder, fileDir, wkidRef, map, 0);
                    } else {
                        activity.showProgress(0, 0, true);
                        activity.getProgressTextView().setText("    正在批量导出kmz文件，请稍候.....   ");
                        task = new ExportTask(activity, overlay, fileNameHolder, fileDir, wkidRef, map, 0);
                    }
                    Thread thread = new Thread(task::invoke);
                    thread.start();
                    // The new thread replaces whatever reference activity.workerThread held
                    // before.
                    activity.workerThread = thread;
                    return;
                }
        }
    }
}
