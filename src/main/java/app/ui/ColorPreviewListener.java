/*
 * Saves a color picked in a color picker to the shared settings and redraws the matching preview
 * symbol on the style screen. The kind value picks the setting: 0 polygon fill, 1 polygon outline,
 * 2 line, and any other value the point color. Each branch writes one int preference with apply(),
 * then builds a fresh bitmap from MapConfig's static size and style fields plus the new color.
 */
package app.ui;

import android.graphics.Paint;

import com.raldetro.app.SettingGraphicStyle;

import kotlin.jvm.internal.Intrinsics;
import app.geo.MapConfig;
import com.flask.colorpicker.OnColorSelectedListener;

public final class ColorPreviewListener implements OnColorSelectedListener {
    public final int kind;
    public final MapConfig appSettingInfo;
    public final SettingGraphicStyle style;

    public ColorPreviewListener(int kind, MapConfig appSettingInfo, SettingGraphicStyle style) {
        this.kind = kind;
        this.appSettingInfo = appSettingInfo;
        this.style = style;
    }

    @Override
    public final void onColorSelected(int value) {
        // value is the picked color as a packed ARGB int; it goes unchanged into both the
        // preference and the preview bitmap.
        int finalColor = value;
        int i = this.kind;
        SettingGraphicStyle this$0 = this.style;
        MapConfig appSettingInfo = this.appSettingInfo;
        switch (i) {
            case 0:
                int i2 = SettingGraphicStyle.initialValue;
                Intrinsics.checkNotNullParameter(appSettingInfo, "$appSettingInfo");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Integer.toHexString prints the int unsigned with no leading zeros, so opaque
                // green 0xFF00FF00 prints as 0xff00ff00.
                String str = "16位色值: 0x" + Integer.toHexString(finalColor);
                System.out.println((Object) str);
                // apply() writes the preference asynchronously and returns at once; the preview
                // below uses finalColor directly instead of reading the color back.
                MapConfig.settingPrefs.edit().putInt("setting_polygoncolor", finalColor).apply();
                this$0.getVertexImage().setImageBitmap(MapConfig.createSymbolBitmap(this$0.getVertexImage(), 12.0f, 2.0f, finalColor, MapConfig.polygonStyle, this$0.vertexIndex, Paint.Style.FILL));
                return;
            case 1:
                int i3 = SettingGraphicStyle.initialValue;
                Intrinsics.checkNotNullParameter(appSettingInfo, "$appSettingInfo");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                MapConfig.settingPrefs.edit().putInt("setting_polygonlinecolor", finalColor).apply();
                this$0.getEndImage().setImageBitmap(MapConfig.createSymbolBitmap(this$0.getEndImage(), 12.0f, MapConfig.polygonLineSize, finalColor, MapConfig.polygonLineStyle, this$0.endIndex, Paint.Style.FILL));
                return;
            case 2:
                int i4 = SettingGraphicStyle.initialValue;
                Intrinsics.checkNotNullParameter(appSettingInfo, "$appSettingInfo");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                MapConfig.settingPrefs.edit().putInt("setting_linecolor", finalColor).apply();
                this$0.getLineImage().setImageBitmap(MapConfig.createSymbolBitmap(this$0.getLineImage(), 12.0f, MapConfig.lineSize, finalColor, MapConfig.lineStyle, this$0.lineIndex, Paint.Style.FILL));
                return;
            default:
                int i5 = SettingGraphicStyle.initialValue;
                Intrinsics.checkNotNullParameter(appSettingInfo, "$appSettingInfo");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                MapConfig.settingPrefs.edit().putInt("setting_pointcolor", finalColor).apply();
                // The point preview passes MapConfig.pointSize as the size and a fixed 0 where the
                // other branches pass an index from the style screen.
                this$0.getShapeImage().setImageBitmap(MapConfig.createSymbolBitmap(this$0.getShapeImage(), MapConfig.pointSize, 2.0f, finalColor, MapConfig.pointStyle, 0, Paint.Style.FILL));
                return;
        }
    }
}
