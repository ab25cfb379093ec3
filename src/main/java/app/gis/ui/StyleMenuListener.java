package app.gis.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.text.EditTextHelper;
import app.ui.ActionClickListener2;
import app.ui.DialogActionListener;
import app.ui.SettingsChangeCallback;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;

/**
 * Style OnClickListeners of a graphic in {@link MapGraphicHelper}. {@code mode} picks the action:
 *
 * <ul>
 *   <li>0 — multi-point color picker</li>
 *   <li>1 — size input dialog</li>
 *   <li>2 — line style picker</li>
 * </ul>
 */
public final class StyleMenuListener implements View.OnClickListener {

    public final int mode;

    public final MapGraphicHelper owner;

    public final TextView label;

    public final Graphic graphic;

    public final TextView valueView;

    public final ImageView iconView;

    /**
     * This constructor always gives mode 1, the size dialog.
     */
    public StyleMenuListener(MapGraphicHelper mapGraphicHelper, TextView textView, Graphic graphic, TextView textView2, ImageView imageView2) {
        this.mode = 1;
        this.owner = mapGraphicHelper;
        this.label = textView;
        this.graphic = graphic;
        this.valueView = textView2;
        this.iconView = imageView2;
    }

    /**
     * Any mode except 0 and 1 opens the line-style picker.
     */
    public StyleMenuListener(MapGraphicHelper mapGraphicHelper, Graphic graphic, TextView textView, TextView textView2, ImageView imageView2, int mode) {
        this.mode = mode;
        this.owner = mapGraphicHelper;
        this.graphic = graphic;
        this.label = textView;
        this.valueView = textView2;
        this.iconView = imageView2;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: { // multi-point color picker
                Graphic value = this.graphic;
                MapGraphicHelper this0 = this.owner;
                TextView stylePromptInfo0 = this.label;
                TextView textView2 = this.valueView;
                ImageView shpIconView2 = this.iconView;
                ColorPickerDialogBuilder chooseColorDialog = ColorPickerDialogBuilder.with(this0.activity);
                chooseColorDialog.setTitle("多点颜色");
                // The graphic needs a "pointColor" attribute that parses as an int. A missing or
                // non-numeric value makes parseInt throw before the dialog is shown.
                chooseColorDialog.initialColor(Integer.parseInt(String.valueOf(value.getAttributes().get("pointColor"))));
                chooseColorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                // The wheel density and the renderer are set before the dialog is built.
                chooseColorDialog.density(12);
                chooseColorDialog.setOnColorChangedListener(new SettingsChangeCallback(3));
                chooseColorDialog.setOnColorSelectedListener(new SymbolColorPicker(value, stylePromptInfo0, textView2, shpIconView2, this0));
                chooseColorDialog.setNegativeButton("取消", new com.esri.arcgisruntime.internal.security.t_2(25));
                chooseColorDialog.build().show();
                return;
            }
            case 1: { // size input dialog
                Graphic value = this.graphic;
                MapGraphicHelper this0 = this.owner;
                TextView textView3 = this.valueView;
                ImageView shpIconView3 = this.iconView;
                Activity activity = this0.activity;
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activity);
                builder.setTitle("大小");
                View inflate = LayoutInflater.from(activity).inflate(R.layout.folatalertdialog, null, false);
                EditText placeName = (EditText) inflate.findViewById(R.id.PlaceName);
                TextView stylePromptInfo0 = this.label;
                // The input is pre-filled with the label's current text, so the user edits the
                // current size.
                EditTextHelper.applyText(placeName, new SpannableStringBuilder(stylePromptInfo0.getText()), true, true);
                builder.setView(inflate);
                // The dialog can't be cancelled, so it closes only through the OK or Cancel
                // button.
                builder.setCancelable(false);
                ActionClickListener2 actionClickListener =
                        new ActionClickListener2(placeName, this0, stylePromptInfo0, value, textView3, shpIconView3);
                builder.setPositiveButton("确定", actionClickListener);
                // Cancel has no listener, so it only closes the dialog.
                builder.setNeutralButton("取消", null);
                builder.create();
                builder.show();
                return;
            }
            default: { // 2: line style picker
                TextView stylePromptInfo0 = this.label;
                Graphic value = this.graphic;
                MapGraphicHelper this0 = this.owner;
                TextView textView4 = this.valueView;
                ImageView shpIconView4 = this.iconView;
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this0.activity);
                // AlertDialog gives the click index, so the order of these items is what the
                // listener receives. Reordering them changes the style chosen.
                String[] items = new String[]{"实线", "虚线", "点"};
                builder.setTitle("线样式").setItems((CharSequence[]) items, new DialogActionListener(value, stylePromptInfo0, textView4, shpIconView4, 6));
                builder.create().show();
                return;
            }
        }
    }
}
