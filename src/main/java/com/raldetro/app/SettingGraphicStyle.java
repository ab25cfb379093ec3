package com.raldetro.app;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.internal.security.s_2;

import app.handler.Holder;

import app.fileutil.FileUtil;

import app.adapter.CallbackAdapter;

import app.ui.StyleOptionClickListener;
import app.ui.GraphicStyleViewFactory;

import databinding.ActivitySettingGraphicStyleBinding;

import app.geo.MapConfig;

/**
 * Style settings for point, line, polygon outline and polygon fill symbols. Each row shows the
 * current type name, a size and a preview bitmap.
 */
public final class SettingGraphicStyle extends Holder {
    /**
     * Each GraphicStyleViewFactory code picks the view its adapter returns. Codes 0 to 16 are each
     * used once.
     */
    public final CallbackAdapter binding = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 0));

    public final ActivitySettingGraphicStyleBinding getBinding() {
        return (ActivitySettingGraphicStyleBinding) binding.get();
    }

    public final CallbackAdapter backButton;
    public final CallbackAdapter solidLayout;
    public final CallbackAdapter shapeText;
    public final CallbackAdapter widthText;
    public final CallbackAdapter shapeImage;
    public final CallbackAdapter shapeLayout;
    public final CallbackAdapter lineTypeText;
    public final CallbackAdapter lineWidthText;
    public final ImageView getLineImage() {
        return (ImageView) lineImage.get();
    }


    public final CallbackAdapter vertexLayout;
    public final CallbackAdapter endTypeText;
    public final CallbackAdapter heightText;
    public final CallbackAdapter endImage;
    public final CallbackAdapter crossLayout;
    public final CallbackAdapter vertexTypeText;
    public final CallbackAdapter lineImage;
    public final CallbackAdapter vertexImage;

    public final TextView getLineWidthText() {
        return (TextView) lineWidthText.get();
    }
    /**
     * Preview kinds passed to createSymbolBitmap. Point previews pass 0.
     */
    public final int lineIndex = 1;
    public final int endIndex = 2;
    public final int vertexIndex = 3;
    public final ImageView getShapeImage() {
        return (ImageView) shapeImage.get();
    }
    public final ImageView getVertexImage() {
        return (ImageView) vertexImage.get();
    }
    public final ImageView getEndImage() {
        return (ImageView) endImage.get();
    }
    public SettingGraphicStyle() {
        backButton = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 16));
        solidLayout = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 5));
        shapeText = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 7));
        widthText = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 8));
        shapeImage = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 6));
        shapeLayout = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 1));
        lineTypeText = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 3));
        lineWidthText = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 4));
        lineImage = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 2));
        vertexLayout = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 12));
        endTypeText = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 14));
        heightText = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 15));
        endImage = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 13));
        crossLayout = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 10));
        vertexTypeText = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 11));
        vertexImage = FileUtil.newCallbackAdapter(new GraphicStyleViewFactory(this, 9));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        ((ImageButton) backButton.get()).setOnClickListener(new s_2(5, this));
        // Created with 12 before any style field is read. The same instance goes to every
        // StyleOptionClickListener.
        MapConfig styleFactory = new MapConfig(this, 12);
        // Kept in a local for the size text below. The listener at the end fetches the view again.
        TextView heightTextAdapter = (TextView) this.heightText.get();

        ((TextView) shapeText.get()).setText(MapConfig.pointStyle != 1 ? MapConfig.pointStyle != 2 ? MapConfig.pointStyle != 3 ? MapConfig.pointStyle != 4 ? "圆形" : "矩形" : "三角形":"菱形":"十字形");
        ((TextView) widthText.get()).setText(String.valueOf(MapConfig.pointSize));
        int pointColor = MapConfig.pointColor;
        // The point preview uses pointSize as its size, a fixed width of 2 and kind 0.
        getShapeImage().setImageBitmap(MapConfig.createSymbolBitmap(getShapeImage(), MapConfig.pointSize, (float) 2, pointColor, MapConfig.pointStyle, 0, Paint.Style.FILL));
        ((TextView) lineTypeText.get()).setText(MapConfig.lineStyle != 1 ? MapConfig.lineStyle != 2 ? "实线" : "点" : "虚线");
        getLineWidthText().setText(String.valueOf(MapConfig.lineSize));
        int lineColor = MapConfig.lineColor;
        // Line and outline previews use a fixed size of 12 with their configured width.
        getLineImage().setImageBitmap(MapConfig.createSymbolBitmap(getLineImage(), (float) 12, MapConfig.lineSize, lineColor, MapConfig.lineStyle,  this.lineIndex, Paint.Style.FILL));
        TextView crossTypeView = (TextView) this.endTypeText.get();
        int polygonLineStyle = MapConfig.polygonLineStyle;

        // The default stays 实线 for every value other than 1 and 2.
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
        getEndImage().setImageBitmap(MapConfig.createSymbolBitmap(getEndImage(), (float) 12, MapConfig.polygonLineSize, polygonLineColor, polygonLineStyle,  this.endIndex, Paint.Style.FILL));
        TextView crossTypeView2 = (TextView) this.vertexTypeText.get();
        int polygonStyle = MapConfig.polygonStyle;
        // Fill style 0 gives 实心, 1 交叉, 3 水平, 4 垂直, and any other value, including 2, 对角线.
        crossTypeView2.setText(polygonStyle != 0 ? polygonStyle != 1 ? polygonStyle != 3 ? polygonStyle != 4 ? "对角线" : "垂直" : "水平":"交叉":"实心");
        int polygonColor = MapConfig.polygonColor;
        // The fill preview passes polygonStyle as the style, with a fixed size of 12 and width of
        // 2.
        getVertexImage().setImageBitmap(MapConfig.createSymbolBitmap(getVertexImage(), (float) 12, (float) 2, polygonColor, MapConfig.polygonStyle, this.vertexIndex, Paint.Style.FILL));
        ((LinearLayout) this.solidLayout.get()).setOnClickListener(new StyleOptionClickListener(2, styleFactory, this));
        ((LinearLayout) this.shapeLayout.get()).setOnClickListener(new StyleOptionClickListener(3, styleFactory, this));
        ((LinearLayout) this.vertexLayout.get()).setOnClickListener(new StyleOptionClickListener(4, styleFactory, this));
        ((LinearLayout) this.crossLayout.get()).setOnClickListener(new StyleOptionClickListener(5, styleFactory, this));
        // The shape preview uses the constructor without a code. The other previews use codes 7 to
        // 9.
        getShapeImage().setOnClickListener(new StyleOptionClickListener(styleFactory, this));
        getLineImage().setOnClickListener(new StyleOptionClickListener(7, styleFactory, this));
        getEndImage().setOnClickListener(new StyleOptionClickListener(8, styleFactory, this));
        getVertexImage().setOnClickListener(new StyleOptionClickListener(9, styleFactory, this));
        ((TextView) widthText.get()).setOnClickListener(new StyleOptionClickListener(10, styleFactory, this));
        // The size texts use codes 10, 0 and 1, in point, line and outline order.
        getLineWidthText().setOnClickListener(new StyleOptionClickListener(0, styleFactory, this));
        ((TextView) this.heightText.get()).setOnClickListener(new StyleOptionClickListener(1, styleFactory, this));

    }

}
