package app.gis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.TextSymbol;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class TextEditConfirmListener implements DialogInterface.OnClickListener {
    /**
     * These fields are a snapshot of the label's style taken when the dialog is built; each new
     * symbol reuses them, except for the one value being edited.
     */
    public final float offsetY;
    public final Graphic graphic;
    public final EditText input;
    public final String text;
    public final int mode;
    /**
     * Must be a TextView, since it is cast to one to show the accepted value.
     */
    public final View valueView;
    public final Context context;
    public final float angle;
    public final int textColor;
    public final float haloWidth;
    public final int haloColor;
    public final float offsetX;
    public final float textSize;

    public TextEditConfirmListener(EditText input, Activity activity, Graphic graphic, int mode,
                                   String text, int textColor, int haloColor, float haloWidth, float offsetX,
                                   float offsetY, float angle, View valueView, float textSize) {
        this.input = input;
        this.context = activity;
        this.graphic = graphic;
        this.mode = mode;
        this.text = text;
        this.textColor = textColor;
        this.haloColor = haloColor;
        this.haloWidth = haloWidth;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.angle = angle;
        this.valueView = valueView;
        this.textSize = textSize;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The text colour is carried over unchanged in both modes; only the size or the halo width
        // can change here.
        int selectColor = this.textColor;
        float selectFontSize = this.textSize;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        Graphic graphic = this.graphic;
        Intrinsics.checkNotNullParameter(graphic, "$value");
        String text = this.text;
        Intrinsics.checkNotNullParameter(text, "$text");
        View view = this.valueView;
        Intrinsics.checkNotNullParameter(view, "$v");
        EditText editText = this.input;
        String value = editText.getText().toString();
        // Empty input is ignored without any message.
        if (!Intrinsics.areEqual(value, "")) {
            int count = 0;
            // Counts '.' characters. Together with the check below, this only screens out a bare
            // "." and inputs with two or more dots; everything else reaches Float.parseFloat.
            for (int idx = 0, len = value.length(); idx < len; ++idx) {
                char ch = value.charAt(idx);
                boolean isDot;
                if (ch == '.') {
                    isDot = true;
                } else {
                    isDot = false;
                }

                if (isDot) {
                    ++count;
                }
            }

            boolean invalid;
            if (count > 1 || Intrinsics.areEqual(value, ".")) {
                invalid = true;
            } else {
                invalid = false;
            }

            if (invalid) {
                Toast.makeText(context, "输入有误", Toast.LENGTH_SHORT).show();
            } else {
                GeometryType geometryType = graphic.getGeometry().getGeometryType();
                // Non-point graphics return silently, with no toast.
                if (geometryType != GeometryType.POINT) {
                    return;
                }

                Object graphic_type = graphic.getAttributes().get("type");
                // The attribute key for the stored value; it becomes "haloSize" only in the mode 1
                // branch.
                String key = "textSize";
                TextSymbol newSymbol;
                if (Intrinsics.areEqual(graphic_type, "TEXT")) {
                    int mode = this.mode;
                    float haloWidth = this.haloWidth;
                    float offsetX = this.offsetX;
                    float offsetY = this.offsetY;
                    float angle = this.angle;
                    if (mode == 0) {
                        // Any value below 51 is accepted, so "50" and "50.5" pass while "51" is
                        // rejected with a toast. The limit test uses value, and the symbol
                        // re-reads the EditText, which holds the same text.
                        if (!(Float.parseFloat(value) < 51.0F)) {
                            Toast.makeText(context, "不能大于50", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The font size comes from the input, while the halo width keeps the
                        // stored haloWidth.
                        newSymbol = new TextSymbol(Float.parseFloat(editText.getText().toString()),
                                text, selectColor, TextSymbol.HorizontalAlignment.CENTER,
                                TextSymbol.VerticalAlignment.MIDDLE);
                        newSymbol.setHaloColor(this.haloColor);
                        newSymbol.setHaloWidth(haloWidth);


                    } else {
                        // Modes other than 0 and 1 leave the graphic unchanged.
                        if (mode != 1) {
                            return;
                        }

                        // The halo width must be below 4, so "3.5" passes and "4" is rejected.
                        if (!(Float.parseFloat(value) < 4.0F)) {
                            Toast.makeText(context, "不能大于3", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The font size stays at the stored textSize, while the halo width comes
                        // from the input.
                        newSymbol = new TextSymbol(selectFontSize, text, selectColor,
                                TextSymbol.HorizontalAlignment.CENTER,
                                TextSymbol.VerticalAlignment.MIDDLE);
                        newSymbol.setHaloColor(this.haloColor);
                        newSymbol.setHaloWidth(Float.parseFloat(editText.getText().toString()));
                        key = "haloSize";

                    }
                    newSymbol.setOffsetX(offsetX);
                    newSymbol.setOffsetY(offsetY);
                    newSymbol.setAngle(angle);
                    // The old symbol is discarded, so every property the label had must be carried
                    // over from the captured fields before the symbol is attached.
                    graphic.setSymbol(newSymbol);
                    ((TextView)view).setText(editText.getText().toString());
                    Map attributes = graphic.getAttributes();
                    Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
                    // The raw input string is stored, not the parsed float, so textSize or
                    // haloSize holds text such as "12.5".
                    attributes.put(key, editText.getText().toString());


                } else if (Intrinsics.areEqual(graphic_type, "MTEXT")) {
                    int mode = this.mode;
                    float haloWidth = this.haloWidth;
                    float offsetX = this.offsetX;
                    float offsetY = this.offsetY;
                    float angle = this.angle;

                    if (mode == 0) {
                        if (!(Float.parseFloat(value) < 51.0F)) {
                            Toast.makeText(context, "不能大于50", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        newSymbol = new TextSymbol(Float.parseFloat(editText.getText().toString()),
                                text, selectColor, TextSymbol.HorizontalAlignment.CENTER,
                                TextSymbol.VerticalAlignment.MIDDLE);
                        newSymbol.setHaloColor(this.haloColor);
                        newSymbol.setHaloWidth(haloWidth);

                    } else {
                        if (mode != 1) {
                            return;
                        }

                        if (!(Float.parseFloat(value) < 4.0F)) {
                            Toast.makeText(context, "不能大于3", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        newSymbol = new TextSymbol(selectFontSize, text, selectColor,
                                TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                        newSymbol.setHaloColor(this.haloColor);
                        newSymbol.setHaloWidth(Float.parseFloat(editText.getText().toString()));
                        key = "haloSize";

                    }
                    newSymbol.setOffsetX(offsetX);
                    newSymbol.setOffsetY(offsetY);
                    newSymbol.setAngle(angle);
                    graphic.setSymbol(newSymbol);
                    ((TextView)view).setText(editText.getText().toString());
                    Map attributes = graphic.getAttributes();
                    Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
                    attributes.put(key, editText.getText().toString());
                } else if (Intrinsics.areEqual(graphic_type, "POINT")) {
                    ;
                }
            }


        }
    }
}
