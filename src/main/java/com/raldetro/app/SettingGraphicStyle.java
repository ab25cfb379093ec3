/*
 * Shows and edits the map drawing styles for points, lines and polygons. Every view is a Lazy that
 * GraphicStyleViewFactory builds with its own integer code, and the view is looked up on the first
 * getValue call. onCreate installs the binding root before it reads any of those views. It reads
 * the current style codes, sizes and colours from MapConfig's static fields and turns each code
 * into a label. It then draws a preview bitmap with MapConfig.Companion.createSymbolBitmap. One
 * MapConfig instance is passed to every StyleOptionClickListener, so all option handlers share the
 * same config object.
 */
package com.raldetro.app;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.internal.security.ViewClickListener;

import app.handler.Holder;

import app.fileutil.FileUtil;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.ui.StyleOptionClickListener;
import app.ui.GraphicStyleViewFactory;

import databinding.ActivitySettingGraphicStyleBinding;

import app.geo.MapConfig;

public final class SettingGraphicStyle extends Holder {
    /** Read by the screen's listeners as a Kotlin companion constant; its value is not used. */
    public static int initialValue;
    /**
     * The binding uses code 0; the sixteen view Lazies use codes 1 to 16, one each.
     */
    public final Lazy binding = LazyKt.lazy(new GraphicStyleViewFactory(this, 0));

    public final ActivitySettingGraphicStyleBinding getBinding() {
        return (ActivitySettingGraphicStyleBinding) binding.getValue();
    }

    /**
     * Field names do not all match what they show: endTypeText, heightText and endImage show the
     * polygon outline's style, width and preview, while vertexTypeText and vertexImage show the
     * polygon fill pattern and its preview.
     */
    public final Lazy backButton;
    public final Lazy solidLayout;
    public final Lazy shapeText;
    public final Lazy widthText;
    public final Lazy shapeImage;
    public final Lazy shapeLayout;
    public final Lazy lineTypeText;
    public final Lazy lineWidthText;
    public final ImageView getLineImage() {
        return (ImageView) lineImage.getValue();
    }


    public final Lazy vertexLayout;
    public final Lazy endTypeText;
    public final Lazy heightText;
    public final Lazy endImage;
    public final Lazy crossLayout;
    public final Lazy vertexTypeText;
    public final Lazy lineImage;
    public final Lazy vertexImage;

    public final TextView getLineWidthText() {
        return (TextView) lineWidthText.getValue();
    }
    /**
     * Passed as the sixth argument to createSymbolBitmap to mark the line (1), polygon outline (2)
     * and polygon fill (3) previews; the point preview passes 0 there.
     */
    public final int lineIndex = 1;
    public final int endIndex = 2;
    public final int vertexIndex = 3;
    public final ImageView getShapeImage() {
        return (ImageView) shapeImage.getValue();
    }
    public final ImageView getVertexImage() {
        return (ImageView) vertexImage.getValue();
    }
    public final ImageView getEndImage() {
        return (ImageView) endImage.getValue();
    }
    /**
     * Each Lazy holds only its factory until getValue, so no view lookup happens before onCreate
     * sets the content view.
     */
    public SettingGraphicStyle() {
        backButton = LazyKt.lazy(new GraphicStyleViewFactory(this, 16));
        solidLayout = LazyKt.lazy(new GraphicStyleViewFactory(this, 5));
        shapeText = LazyKt.lazy(new GraphicStyleViewFactory(this, 7));
        widthText = LazyKt.lazy(new GraphicStyleViewFactory(this, 8));
        shapeImage = LazyKt.lazy(new GraphicStyleViewFactory(this, 6));
        shapeLayout = LazyKt.lazy(new GraphicStyleViewFactory(this, 1));
        lineTypeText = LazyKt.lazy(new GraphicStyleViewFactory(this, 3));
        lineWidthText = LazyKt.lazy(new GraphicStyleViewFactory(this, 4));
        lineImage = LazyKt.lazy(new GraphicStyleViewFactory(this, 2));
        vertexLayout = LazyKt.lazy(new GraphicStyleViewFactory(this, 12));
        endTypeText = LazyKt.lazy(new GraphicStyleViewFactory(this, 14));
        heightText = LazyKt.lazy(new GraphicStyleViewFactory(this, 15));
        endImage = LazyKt.lazy(new GraphicStyleViewFactory(this, 13));
        crossLayout = LazyKt.lazy(new GraphicStyleViewFactory(this, 10));
        vertexTypeText = LazyKt.lazy(new GraphicStyleViewFactory(this, 11));
        vertexImage = LazyKt.lazy(new GraphicStyleViewFactory(this, 9));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        ((ImageButton) backButton.getValue()).setOnClickListener(new ViewClickListener(5, this));
        // Mode 12 construction comes before MapConfig's style statics are read; the same instance
        // then goes to every click listener below.
        MapConfig styleFactory = new MapConfig(this, 12);
        // Holds the polygon outline width, written further down.
        TextView heightTextAdapter = (TextView) this.heightText.getValue();

        ((TextView) shapeText.getValue()).setText(MapConfig.pointStyle != 1 ? MapConfig.pointStyle != 2 ? MapConfig.pointStyle != 3 ? MapConfig.pointStyle != 4 ? "圆形" : "矩形" : "三角形":"菱形":"十字形");
        ((TextView) widthText.getValue()).setText(String.valueOf(MapConfig.pointSize));
        int pointColor = MapConfig.pointColor;
        // The point preview passes pointSize, then a fixed 2 as the two float arguments; the line
        // and polygon previews pass a fixed 12, then their own width.
        getShapeImage().setImageBitmap(MapConfig.Companion.createSymbolBitmap(getShapeImage(), MapConfig.pointSize, (float) 2, pointColor, MapConfig.pointStyle, 0, Paint.Style.FILL));
        ((TextView) lineTypeText.getValue()).setText(MapConfig.lineStyle != 1 ? MapConfig.lineStyle != 2 ? "实线" : "点" : "虚线");
        getLineWidthText().setText(String.valueOf(MapConfig.lineSize));
        int lineColor = MapConfig.lineColor;
        getLineImage().setImageBitmap(MapConfig.Companion.createSymbolBitmap(getLineImage(), (float) 12, MapConfig.lineSize, lineColor, MapConfig.lineStyle,  this.lineIndex, Paint.Style.FILL));
        TextView crossTypeView = (TextView) this.endTypeText.getValue();
        int polygonLineStyle = MapConfig.polygonLineStyle;

        // The polygon outline uses the same mapping as lineStyle, written as if/else: solid by
        // default, dashed for 1, dot for 2.
        String str = "实线";
        if (polygonLineStyle != 1) {
            if (polygonLineStyle == 2) {
                str = "点";
            }
        } else {
            str = "虚线";
        }
        crossTypeView.setText(str);
        ((TextView) heightTextAdapter).setText(String.valueOf(MapConfig.polygonLineSize));
        int polygonLineColor = MapConfig.polygonLineColor;
        getEndImage().setImageBitmap(MapConfig.Companion.createSymbolBitmap(getEndImage(), (float) 12, MapConfig.polygonLineSize, polygonLineColor, polygonLineStyle,  this.endIndex, Paint.Style.FILL));
        TextView crossTypeView2 = (TextView) this.vertexTypeText.getValue();
        int polygonStyle = MapConfig.polygonStyle;
        // polygonStyle 0 shows solid, 1 cross, 3 horizontal and 4 vertical; any other value, 2
        // included, shows diagonal.
        crossTypeView2.setText(polygonStyle != 0 ? polygonStyle != 1 ? polygonStyle != 3 ? polygonStyle != 4 ? "对角线" : "垂直" : "水平":"交叉":"实心");
        int polygonColor = MapConfig.polygonColor;
        // The fill preview uses a fixed 12 and 2 for its two float arguments, so polygonColor and
        // polygonStyle are the only stored values that change it.
        getVertexImage().setImageBitmap(MapConfig.Companion.createSymbolBitmap(getVertexImage(), (float) 12, (float) 2, polygonColor, MapConfig.polygonStyle, this.vertexIndex, Paint.Style.FILL));
        ((LinearLayout) this.solidLayout.getValue()).setOnClickListener(new StyleOptionClickListener(2, styleFactory, this));
        ((LinearLayout) this.shapeLayout.getValue()).setOnClickListener(new StyleOptionClickListener(3, styleFactory, this));
        ((LinearLayout) this.vertexLayout.getValue()).setOnClickListener(new StyleOptionClickListener(4, styleFactory, this));
        ((LinearLayout) this.crossLayout.getValue()).setOnClickListener(new StyleOptionClickListener(5, styleFactory, this));
        // This is the only listener built without a code, unlike the other ten.
        getShapeImage().setOnClickListener(new StyleOptionClickListener(styleFactory, this));
        getLineImage().setOnClickListener(new StyleOptionClickListener(7, styleFactory, this));
        getEndImage().setOnClickListener(new StyleOptionClickListener(8, styleFactory, this));
        getVertexImage().setOnClickListener(new StyleOptionClickListener(9, styleFactory, this));
        ((TextView) widthText.getValue()).setOnClickListener(new StyleOptionClickListener(10, styleFactory, this));
        // The width texts take codes 10, 0 and 1, for point size, line width and polygon outline
        // width.
        getLineWidthText().setOnClickListener(new StyleOptionClickListener(0, styleFactory, this));
        ((TextView) this.heightText.getValue()).setOnClickListener(new StyleOptionClickListener(1, styleFactory, this));

    }

}
