/*
 * Applies a symbol style picked from a dialog list on the graphic style settings screen. The mode
 * set at construction picks the setting: 0 is point style, 1 is polygon outline style, 2 is line
 * style, and any other value is polygon fill style. Each branch saves the picked index to shared
 * preferences, shows items[which] in the matching label, redraws the preview through
 * MapConfig.createSymbolBitmap and logs the choice. Preferences store the index, not the logged
 * style.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.raldetro.app.SettingGraphicStyle;

import app.geo.MapConfig;

public final class StyleSelectListener implements DialogInterface.OnClickListener {
   public final int widMode;
   public final MapConfig appSettingInfo;
   public final SettingGraphicStyle owner;
   public final String[] items;

   public StyleSelectListener(MapConfig appSettingInfo, SettingGraphicStyle theOwner, String[] items, int widMode) {
      this.widMode = widMode;
      this.appSettingInfo = appSettingInfo;
      this.owner = theOwner;
      this.items = items;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      String[] items = this.items;
      SettingGraphicStyle owner = this.owner;
      switch(this.widMode) {
      case 0: {
         // apply() writes the preference asynchronously, so the call returns before the value
         // reaches disk.
         MapConfig.settingPrefs.edit().putInt("setting_pointstyle", which).apply();
         ((TextView) owner.shapeText.getValue()).setText(items[which]);
         // The point preview uses the configured point size and point color together with the
         // picked index.
         owner.getShapeImage().setImageBitmap(MapConfig.createSymbolBitmap(owner.getShapeImage(), MapConfig.pointSize, 2.0F, MapConfig.pointColor, which, 0, Paint.Style.FILL));
         String message = "\u60a8\u9009\u62e9\u4e86" + items[which];
         System.out.println(message);
         return;
      }
      case 1: {
         MapConfig.settingPrefs.edit().putInt("setting_polygonlinestyle", which).apply();
         ((TextView) owner.endTypeText.getValue()).setText(items[which]);
         // polygonLineSize goes through String.valueOf and parseFloat, so any number whose text
         // parses as a float works; for example, 3 gives 3.0f.
         owner.getEndImage().setImageBitmap(MapConfig.createSymbolBitmap(owner.getEndImage(), 12.0F, Float.parseFloat(String.valueOf(MapConfig.polygonLineSize)),
               MapConfig.polygonLineColor, which, owner.endIndex, Paint.Style.FILL));
         StringBuilder builder = new StringBuilder("\u60a8\u9009\u62e9\u4e86");
         SimpleLineSymbol.Style style;
         // Index 1 maps to LONG_DASH, index 2 to DOT, and 0 or any larger index to SOLID. This
         // mapping only feeds the log line.
         if (which != 0) {
            if (which == 1) {
               style = SimpleLineSymbol.Style.LONG_DASH;
            } else if (which == 2) {
               style = SimpleLineSymbol.Style.DOT;
            } else {
               style = SimpleLineSymbol.Style.SOLID;
            }
         } else {
            style = SimpleLineSymbol.Style.SOLID;
         }
         String message = builder.append(style).toString();
         System.out.println(message);
         return;
      }
      case 2: {
         MapConfig.settingPrefs.edit().putInt("setting_linestyle", which).apply();
         ((TextView) owner.lineTypeText.getValue()).setText(items[which]);
         ImageView view = owner.getLineImage();
         float lineWidth = MapConfig.lineSize;
         // The line preview uses a fixed size argument of 12, the configured line width and color,
         // and owner.lineIndex.
         view.setImageBitmap(MapConfig.createSymbolBitmap(owner.getLineImage(), 12.0F, lineWidth, MapConfig.lineColor, which, owner.lineIndex, Paint.Style.FILL));
         StringBuilder builder = new StringBuilder("\u60a8\u9009\u62e9\u4e86");
         SimpleLineSymbol.Style style;
         if (which != 0) {
            if (which == 1) {
               style = SimpleLineSymbol.Style.LONG_DASH;
            } else if (which == 2) {
               style = SimpleLineSymbol.Style.DOT;
            } else {
               style = SimpleLineSymbol.Style.SOLID;
            }
         } else {
            style = SimpleLineSymbol.Style.SOLID;
         }
         String message = builder.append(style).toString();
         System.out.println(message);
         return;
      }
      default: {
         MapConfig.settingPrefs.edit().putInt("setting_polygonstyle", which).apply();
         ((TextView) owner.vertexTypeText.getValue()).setText(items[which]);
         // The fill preview uses a fixed width of 2.0 and polygonColor, with owner.vertexIndex.
         owner.getVertexImage().setImageBitmap(MapConfig.createSymbolBitmap(owner.getVertexImage(), 12.0F, 2.0F, MapConfig.polygonColor, which, owner.vertexIndex, Paint.Style.FILL));
         StringBuilder builder = new StringBuilder("\u60a8\u9009\u62e9\u4e86");
         SimpleFillSymbol.Style style;
         // Indexes 1 to 4 map to CROSS, DIAGONAL_CROSS, HORIZONTAL and VERTICAL, and 0 or anything
         // above 4 maps to SOLID. For example, which 3 logs HORIZONTAL.
         if (which != 0) {
            if (which == 1) {
               style = SimpleFillSymbol.Style.CROSS;
            } else if (which == 2) {
               style = SimpleFillSymbol.Style.DIAGONAL_CROSS;
            } else if (which == 3) {
               style = SimpleFillSymbol.Style.HORIZONTAL;
            } else if (which == 4) {
               style = SimpleFillSymbol.Style.VERTICAL;
            } else {
               style = SimpleFillSymbol.Style.SOLID;
            }
         } else {
            style = SimpleFillSymbol.Style.SOLID;
         }
         String message = builder.append(style).toString();
         System.out.println(message);
         return;
      }
      }
   }
}
