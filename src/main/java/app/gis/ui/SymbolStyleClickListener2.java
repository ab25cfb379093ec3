/*
 * Opens a color-picker dialog for one color attribute of a map Graphic, chosen by code, when a
 * callout control is clicked. Each branch takes its starting color from the graphic's attributes.
 * It then wires a SettingsChangeCallback for changes, a ColorPickerCallback given the ImageView
 * for the chosen color, and a CancelClickListener for cancel. Branches differ only in title,
 * attribute key and the numbers passed to those three callbacks. Code 0 uses lineColor, 1
 * outLineColor, 2 fillColor, 3 and 4 pointColor, and 5 and any other value textColor.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ImageView;

import app.ui.ColorPickerCallback;
import app.ui.SettingsChangeCallback;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import kotlin.jvm.internal.Intrinsics;

public final class SymbolStyleClickListener2 implements View.OnClickListener {
    /**
     * There is no range check, so any value outside 0 to 5 behaves like the textColor default
     * branch.
     */
    public final int code;
    public final CalloutController owner;
    public final Graphic graphic;
    /**
     * Handed to ColorPickerCallback in every branch; this class never changes it itself.
     */
    public final ImageView imageView;

    /**
     * The graphic must carry the attribute that code selects. Nothing is checked until the click.
     */
    public SymbolStyleClickListener2(CalloutController calloutController, Graphic graphic, ImageView imageView, int code) {
        this.code = code;
        this.owner = calloutController;
        this.graphic = graphic;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        int code = this.code;
        ImageView imageView = this.imageView;
        Graphic graphic = this.graphic;
        CalloutController calloutController = this.owner;
        switch (code) {
            case 0:
                // owner and graphic are both checked before the dialog is built; either null
                // throws.
                Intrinsics.checkNotNullParameter(calloutController, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                ColorPickerDialogBuilder colorDialogBuilder = ColorPickerDialogBuilder.with(calloutController.context);
                colorDialogBuilder.setTitle("颜色");
                // The attribute is turned into text and parsed as a base-10 int, so it must hold a
                // whole number in int range, such as -16776961. A missing key gives the text
                // "null", parseInt throws NumberFormatException, and no dialog opens.
                colorDialogBuilder.initialColor(Integer.parseInt(String.valueOf(graphic.getAttributes().get("lineColor"))));
                // The wheel type and density of 12 are the same in every branch.
                colorDialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder.density(12);
                // Each branch passes its own trio to SettingsChangeCallback, ColorPickerCallback
                // and CancelClickListener: 8, 1 and 4 here. In every branch the
                // ColorPickerCallback number is 3 less than the CancelClickListener number.
                colorDialogBuilder.setOnColorChangedListener(new SettingsChangeCallback(8));
                colorDialogBuilder.setOnColorSelectedListener(new ColorPickerCallback(imageView, 1));
                colorDialogBuilder.setNegativeButton("取消", new CancelClickListener(4));
                // build creates the dialog and show opens it. The chosen color arrives later
                // through the callbacks, after onClick has returned.
                colorDialogBuilder.build().show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(calloutController, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                ColorPickerDialogBuilder colorDialogBuilder2 = ColorPickerDialogBuilder.with(calloutController.context);
                colorDialogBuilder2.setTitle("边线颜色");
                // Code 1 reads the outline color and passes 9, 2 and 5 to its callbacks.
                colorDialogBuilder2.initialColor(Integer.parseInt(String.valueOf(graphic.getAttributes().get("outLineColor"))));
                colorDialogBuilder2.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder2.density(12);
                colorDialogBuilder2.setOnColorChangedListener(new SettingsChangeCallback(9));
                colorDialogBuilder2.setOnColorSelectedListener(new ColorPickerCallback(imageView, 2));
                colorDialogBuilder2.setNegativeButton("取消", new CancelClickListener(5));
                colorDialogBuilder2.build().show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(calloutController, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                ColorPickerDialogBuilder colorDialogBuilder3 = ColorPickerDialogBuilder.with(calloutController.context);
                colorDialogBuilder3.setTitle("填充颜色");
                // Code 2 reads the fill color and passes 13, 6 and 9.
                colorDialogBuilder3.initialColor(Integer.parseInt(String.valueOf(graphic.getAttributes().get("fillColor"))));
                colorDialogBuilder3.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder3.density(12);
                colorDialogBuilder3.setOnColorChangedListener(new SettingsChangeCallback(13));
                colorDialogBuilder3.setOnColorSelectedListener(new ColorPickerCallback(imageView, 6));
                colorDialogBuilder3.setNegativeButton("取消", new CancelClickListener(9));
                colorDialogBuilder3.build().show();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(calloutController, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                ColorPickerDialogBuilder colorDialogBuilder4 = ColorPickerDialogBuilder.with(calloutController.context);
                colorDialogBuilder4.setTitle("颜色");
                // Codes 3 and 4 both read pointColor under the same title and differ only in their
                // callbacks: 10, 3 and 6 here against 14, 7 and 10 in code 4.
                colorDialogBuilder4.initialColor(Integer.parseInt(String.valueOf(graphic.getAttributes().get("pointColor"))));
                colorDialogBuilder4.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder4.density(12);
                colorDialogBuilder4.setOnColorChangedListener(new SettingsChangeCallback(10));
                colorDialogBuilder4.setOnColorSelectedListener(new ColorPickerCallback(imageView, 3));
                colorDialogBuilder4.setNegativeButton("取消", new CancelClickListener(6));
                colorDialogBuilder4.build().show();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(calloutController, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                ColorPickerDialogBuilder colorDialogBuilder5 = ColorPickerDialogBuilder.with(calloutController.context);
                colorDialogBuilder5.setTitle("颜色");
                colorDialogBuilder5.initialColor(Integer.parseInt(String.valueOf(graphic.getAttributes().get("pointColor"))));
                colorDialogBuilder5.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder5.density(12);
                colorDialogBuilder5.setOnColorChangedListener(new SettingsChangeCallback(14));
                colorDialogBuilder5.setOnColorSelectedListener(new ColorPickerCallback(imageView, 7));
                colorDialogBuilder5.setNegativeButton("取消", new CancelClickListener(10));
                colorDialogBuilder5.build().show();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(calloutController, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                ColorPickerDialogBuilder colorDialogBuilder6 = ColorPickerDialogBuilder.with(calloutController.context);
                colorDialogBuilder6.setTitle("文本颜色");
                // Code 5 and the default both edit textColor. Code 5 passes 11, 4 and 7; the
                // default passes 12, 5 and 8.
                colorDialogBuilder6.initialColor(Integer.parseInt(String.valueOf(graphic.getAttributes().get("textColor"))));
                colorDialogBuilder6.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder6.density(12);
                colorDialogBuilder6.setOnColorChangedListener(new SettingsChangeCallback(11));
                colorDialogBuilder6.setOnColorSelectedListener(new ColorPickerCallback(imageView, 4));
                colorDialogBuilder6.setNegativeButton("取消", new CancelClickListener(7));
                colorDialogBuilder6.build().show();
                return;
            default:
                Intrinsics.checkNotNullParameter(calloutController, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                ColorPickerDialogBuilder colorDialogBuilder7 = ColorPickerDialogBuilder.with(calloutController.context);
                colorDialogBuilder7.setTitle("文本颜色");
                colorDialogBuilder7.initialColor(Integer.parseInt(String.valueOf(graphic.getAttributes().get("textColor"))));
                colorDialogBuilder7.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder7.density(12);
                colorDialogBuilder7.setOnColorChangedListener(new SettingsChangeCallback(12));
                colorDialogBuilder7.setOnColorSelectedListener(new ColorPickerCallback(imageView, 5));
                colorDialogBuilder7.setNegativeButton("取消", new CancelClickListener(8));
                colorDialogBuilder7.build().show();
                return;
        }
    }
}
