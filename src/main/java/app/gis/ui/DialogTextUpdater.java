/*
 * Shows a prepared dialog and then fills its fields from values collected earlier, as a Runnable
 * that can be posted to run later. Two mutable Ref holders supply the first two texts, and the
 * attribute map supplies the coordinate and point number under fixed keys. The progress bar is
 * hidden only after every field has been set.
 */
package app.gis.ui;

import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.AttributeUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DialogTextUpdater implements Runnable {
    public final AlertDialog.Builder dialogBuilder;
    public final TextView firstValueView;
    public final Ref.ObjectRef firstValue;
    public final TextView secondValueView;
    public final Ref.ObjectRef secondValue;
    public final EditText coordinateInput;
    public final Map attributeMap;
    public final TextView pointNumberView;
    public final ProgressBar progressBar;

    /**
     * The Ref holders are read when run executes, not when this is built, so values stored in them
     * between construction and run are the ones shown.
     */
    public DialogTextUpdater(AlertDialog.Builder dialogBuilder, TextView textView, Ref.ObjectRef valueHolder, TextView textView2, Ref.ObjectRef valueHolder2, EditText editText, LinkedHashMap linkedHashMap, TextView textView3, ProgressBar progressBar) {
        this.dialogBuilder = dialogBuilder;
        this.firstValueView = textView;
        this.firstValue = valueHolder;
        this.secondValueView = textView2;
        this.secondValue = valueHolder2;
        this.coordinateInput = editText;
        this.attributeMap = linkedHashMap;
        this.pointNumberView = textView3;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = this.dialogBuilder;
        Intrinsics.checkNotNullParameter(builder, "$builder");
        Ref.ObjectRef valueHolder = this.firstValue;
        Intrinsics.checkNotNullParameter(valueHolder, "$zyjx");
        Ref.ObjectRef valueHolder2 = this.secondValue;
        Intrinsics.checkNotNullParameter(valueHolder2, "$zbx");
        Map map = this.attributeMap;
        Intrinsics.checkNotNullParameter(map, "$map");
        View view = this.progressBar;
        Intrinsics.checkNotNullParameter(view, "$progressBar");
        // The dialog is shown before the fields are filled. The field views must therefore stay
        // usable once the dialog is on screen.
        builder.create();
        builder.show();
        try {
            this.firstValueView.setText((CharSequence) valueHolder.element);
            this.secondValueView.setText((CharSequence) valueHolder2.element);
            // The coordinate goes into the EditText as an editable SpannableStringBuilder, and the
            // map must hold it under "coordinate"; the point number is read from "pointNumber".
            this.coordinateInput.setText(new SpannableStringBuilder((CharSequence) map.get("coordinate")));
            this.pointNumberView.setText((CharSequence) map.get("pointNumber"));
            // Hiding the bar (8 is View.GONE) is the last step. If any earlier step throws, later
            // fields stay unset and the bar stays visible.
            view.setVisibility(8);
        } catch (Exception e) {
            // Errors are only formatted and printed; the dialog stays open with whatever fields
            // were filled before the failure.
            String errorMessage = AttributeUtils.formatError("-------", e);
            System.out.println(errorMessage);
        }
    }
}
