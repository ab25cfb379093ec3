/*
 * Shows a non-cancelable dialog for editing an angle when the view is clicked. The text field
 * starts with the current text of angleText, and all of that text is selected when the field gains
 * focus. The confirm button hands the edit field, helper, angle view, graphic and config to a
 * MarkerRotateListener, which does the rotation. Both branches build the same dialog and differ
 * only in the mode passed on: 0 when mode is 0, and 1 for any other mode.
 */
package app.gis.ui;

import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;

import app.geo.MapConfig;
import kotlin.jvm.internal.Intrinsics;

/**
 * All five fields are set once in the constructor and only read in onClick, so one instance always
 * opens the same kind of dialog for the same graphic.
 */
public final class AngleDialogListener implements View.OnClickListener {
    /**
     * Only 0 is matched; any other value, for example 2, takes the default branch and becomes mode
     * 1 in the MarkerRotateListener.
     */
    public final int mode;
    public final MapGraphicHelper helper;
    public final TextView angleText;
    public final Graphic value;
    public final MapConfig appSetupInfo;

    public AngleDialogListener(MapGraphicHelper mapGraphicHelper, TextView textView, Graphic graphic, MapConfig mapConfig, int mode) {
        this.mode = mode;
        this.helper = mapGraphicHelper;
        this.angleText = textView;
        this.value = graphic;
        this.appSetupInfo = mapConfig;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        TextView angleText = this.angleText;
        MapConfig appSetupInfo = this.appSetupInfo;
        Graphic value = this.value;
        MapGraphicHelper this$0 = this.helper;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(value, "$value");
                Intrinsics.checkNotNullParameter(appSetupInfo, "$appSetupInfo");
                // The helper's activity is the context for both the dialog and the inflater, so it
                // must still be live when the click arrives.
                AlertDialog.Builder builder = new AlertDialog.Builder(this$0.activity);
                builder.setTitle("角度");
                View inflate = LayoutInflater.from(this$0.activity).inflate(R.layout.folatalertdialog, null, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                EditText editText = (EditText) inflate.findViewById(R.id.PlaceName);
                // The field is filled from the view's current text on each click, so a later click
                // starts from whatever angle the view then shows.
                editText.setText(new SpannableStringBuilder(angleText.getText()));
                editText.setFocusable(true);
                // Selecting all on focus lets a new value typed in replace the old angle rather
                // than be appended to it.
                editText.setSelectAllOnFocus(true);
                builder.setView(inflate);
                // With setCancelable(false), back and outside taps do nothing, so the dialog
                // closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new MarkerRotateListener(editText, this$0, angleText, value, appSetupInfo, 0));
                // The neutral button has no listener, so it closes the dialog without touching the
                // graphic or angleText.
                builder.setNeutralButton("取消", null);
                builder.create();
                builder.show();
                return;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(value, "$value");
                Intrinsics.checkNotNullParameter(appSetupInfo, "$appSetupInfo");
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this$0.activity);
                builder2.setTitle("角度");
                View inflate2 = LayoutInflater.from(this$0.activity).inflate(R.layout.folatalertdialog, null, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
                EditText editText2 = (EditText) inflate2.findViewById(R.id.PlaceName);
                editText2.setText(new SpannableStringBuilder(angleText.getText()));
                editText2.setFocusable(true);
                editText2.setSelectAllOnFocus(true);
                builder2.setView(inflate2);
                builder2.setCancelable(false);
                // Every mode other than 0 arrives here and is passed on as 1.
                builder2.setPositiveButton("确定", new MarkerRotateListener(editText2, this$0, angleText, value, appSetupInfo, 1));
                builder2.setNeutralButton("取消", null);
                builder2.create();
                builder2.show();
                return;
        }
    }
}
