/*
 * Reads a size typed into a dialog's EditText when its button is clicked, checks it, and on
 * success saves it to the shared settings and refreshes the label and preview symbol on the style
 * screen. The kind value picks the size: 0 point size, 1 line width, any other value polygon
 * outline width. Each branch skips empty text, rejects more than one dot or a lone dot, parses,
 * compares to its limit, then either saves and redraws or resets the label and shows a toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetro.app.SettingGraphicStyle;

import kotlin.jvm.internal.Intrinsics;
import app.geo.MapConfig;

public final class SizeInputClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText input;
    public final MapConfig appSettingInfo;
    public final SettingGraphicStyle style;

    public SizeInputClickListener(EditText editText, SettingGraphicStyle settingGraphicStyle, MapConfig mapConfig, int i) {
        this.kind = i;
        this.input = editText;
        this.style = settingGraphicStyle;
        this.appSettingInfo = mapConfig;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // number of decimal points in the input
        int i2 = 0;
        int i3 = this.kind;
        // str2 starts as the generic input-error message; a branch replaces it with its limit
        // message only when the parsed value is too large, so one toast call serves both failures.
        String str2 = "输入有误";
        EditText input = this.input;
        MapConfig appSettingInfo = this.appSettingInfo;
        SettingGraphicStyle this$0 = this.style;
        switch (i3) {
            case 0:
                int i4 = SettingGraphicStyle.initialValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(appSettingInfo, "$appSettingInfo");
                String obj = input.getText().toString();
                // Empty input returns without a toast and leaves the stored size and label as they
                // were.
                if (!Intrinsics.areEqual(obj, "")) {
                    for (int i5 = 0; i5 < obj.length(); i5++) {
                        // Each character is compared as a one-character string; "1.2.3" counts two
                        // dots and fails the check below, while "12.5" counts one and passes.
                        if (Intrinsics.areEqual(String.valueOf(obj.charAt(i5)), ".")) {
                            i2++;
                        }
                    }
                    if (i2 <= 1 && !Intrinsics.areEqual(obj, ".")) {
                        float parseFloat = Float.parseFloat(obj);
                        // The bound is strict, so 30.9 is kept and 31 is refused. On success the
                        // label shows String.valueOf of the float, so input "12" shows "12.0".
                        if (parseFloat < 31.0f) {
                            MapConfig.settingPrefs.edit().putFloat("setting_pointsize", parseFloat).apply();
                            ((TextView) this$0.widthText.getValue()).setText(String.valueOf(parseFloat));
                            this$0.getShapeImage().setImageBitmap(MapConfig.createSymbolBitmap(this$0.getShapeImage(), parseFloat, 2.0f, MapConfig.pointColor, MapConfig.pointStyle, 0, Paint.Style.FILL));
                            return;
                        }
                        ((TextView) this$0.widthText.getValue()).setText("8");
                        str2 = "不能大于30";
                    }
                    Toast.makeText(this$0, str2, 0).show();
                }
                return;
            case 1:
                int i6 = SettingGraphicStyle.initialValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(appSettingInfo, "$appSettingInfo");
                String obj2 = input.getText().toString();
                if (!Intrinsics.areEqual(obj2, "")) {
                    for (int i7 = 0; i7 < obj2.length(); i7++) {
                        if (Intrinsics.areEqual(String.valueOf(obj2.charAt(i7)), ".")) {
                            i2++;
                        }
                    }
                    if (i2 <= 1 && !Intrinsics.areEqual(obj2, ".")) {
                        float parseFloat2 = Float.parseFloat(obj2);
                        // The float is widened to double for this comparison, so 10.05 passes
                        // while 10.1 is refused, because 10.1f widened to double is slightly above
                        // 10.1.
                        if (parseFloat2 < 10.1d) {
                            MapConfig.settingPrefs.edit().putFloat("setting_linesize", parseFloat2).apply();
                            this$0.getLineWidthText().setText(String.valueOf(parseFloat2));
                            this$0.getLineImage().setImageBitmap(MapConfig.createSymbolBitmap(this$0.getLineImage(), 12.0f, parseFloat2, MapConfig.lineColor, MapConfig.lineStyle, this$0.lineIndex, Paint.Style.FILL));
                            return;
                        }
                        // Here the label resets to "1.0"; as with the other sizes, nothing is
                        // saved.
                        this$0.getLineWidthText().setText("1.0");
                        str2 = "线宽不能大于10";
                    }
                    Toast.makeText(this$0, str2, 0).show();
                }
                return;
            default:
                int i8 = SettingGraphicStyle.initialValue;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(appSettingInfo, "$appSettingInfo");
                String obj3 = input.getText().toString();
                if (!Intrinsics.areEqual(obj3, "")) {
                    for (int i9 = 0; i9 < obj3.length(); i9++) {
                        if (Intrinsics.areEqual(String.valueOf(obj3.charAt(i9)), ".")) {
                            i2++;
                        }
                    }
                    if (i2 <= 1 && !Intrinsics.areEqual(obj3, ".")) {
                        float parseFloat3 = Float.parseFloat(obj3);
                        // Polygon outline widths must be below 6.0; for example "5.5" is saved
                        // under setting_polygonlinesize and drawn with the current polygon line
                        // color and style.
                        if (parseFloat3 < 6.0f) {
                            MapConfig.settingPrefs.edit().putFloat("setting_polygonlinesize", parseFloat3).apply();
                            ((TextView) this$0.heightText.getValue()).setText(String.valueOf(parseFloat3));
                            this$0.getEndImage().setImageBitmap(MapConfig.createSymbolBitmap(this$0.getEndImage(), 12.0f, parseFloat3, MapConfig.polygonLineColor, MapConfig.polygonLineStyle, this$0.endIndex, Paint.Style.FILL));
                            return;
                        }
                        ((TextView) this$0.heightText.getValue()).setText("1.0");
                        str2 = "线宽不能大于5";
                    }
                    // Reached both for a bad dot count and for an over-limit value, with str2
                    // holding the matching message.
                    Toast.makeText(this$0, str2, 0).show();
                    return;
                }
                return;
        }
    }
}
