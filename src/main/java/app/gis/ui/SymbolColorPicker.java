/*
 * Either applies a picked colour to a point graphic and updates its preview, or cleans up a
 * callout and the selection when a popup menu closes. onColorSelected builds a new marker symbol
 * from the graphic's pointStyle attribute and the size and angle text, then records the colour in
 * the attributes. onDismiss may hide the callout, deselects graphics and empties the shared list.
 */
package app.gis.ui;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import java.util.List;
import java.util.Map;

import app.geo.MapConfig;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import androidx.appcompat.widget.PopupMenu;
import com.flask.colorpicker.OnColorSelectedListener;
import app.util.AttributeUtils;

/**
 * One object serves two callbacks, and each one casts the fields differently. For a colour pick,
 * the fields are the graphic, the size text, the angle text, the preview image and the
 * MapGraphicHelper. For a dismiss, they are the callout, the selection state, the graphic list, the
 * graphic to keep and the CalloutController.
 */
public final class SymbolColorPicker implements OnColorSelectedListener, PopupMenu.OnDismissListener {
    public final Object target; public final Object source;
    public final Object extra;
    public final Object holder;
    public final Object owner;

    public SymbolColorPicker(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.target = obj;
        this.source = obj2;
        this.extra = obj3;
        this.holder = obj4;
        this.owner = obj5;
    }

    @Override
    public final void onColorSelected(int i2) {
        SimpleMarkerSymbol.Style style;
        MarkerSymbol simpleMarkerSymbol;
        Graphic graphic = (Graphic) this.target;
        TextView textView = (TextView) this.source;
        TextView textView2 = (TextView) this.extra;
        ImageView imageView = (ImageView) this.holder;
        MapGraphicHelper listOverlags = (MapGraphicHelper) this.owner;
        Intrinsics.checkNotNullParameter(graphic, "$value");
        Intrinsics.checkNotNullParameter(listOverlags, "this$0");

        // Style codes 0 to 4 map to circle, cross, diamond, triangle and square; any other code
        // falls back to a circle.
        switch (AttributeUtils.getInt(graphic, "pointStyle")) { case 0: style = SimpleMarkerSymbol.Style.CIRCLE; break;case 1:
                style = SimpleMarkerSymbol.Style.CROSS;
                break;case 2:style = SimpleMarkerSymbol.Style.DIAMOND;break; case 3:style = SimpleMarkerSymbol.Style.TRIANGLE;break;
                case 4:style =  SimpleMarkerSymbol.Style.SQUARE;break;
                default:style =  SimpleMarkerSymbol.Style.CIRCLE;break;}
        // The size comes from the size text view, and a new symbol replaces the old one rather
        // than changing it.
        MarkerSymbol symbol = simpleMarkerSymbol = new SimpleMarkerSymbol(style, i2, AttributeUtils.getFloat(textView));
        ((SimpleMarkerSymbol) simpleMarkerSymbol).setAngle(Math.abs(Float.parseFloat(textView2.getText().toString())));
        graphic.setSymbol(symbol);
        Map attributes = graphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes,"getAttributes(...)");
        // The colour is saved as the decimal text of the int.
        attributes.put("pointColor", String.valueOf(i2));
        Intrinsics.checkNotNull(imageView);
        // The preview reads pointSize from the attributes, converts it from dp to pixels, and
        // draws the stored style code filled in the new colour.
        imageView.setImageBitmap(MapConfig.createSymbolBitmap(imageView, MapGraphicHelper.dpToPx(listOverlags.activity, Float.parseFloat ((String.valueOf (graphic.getAttributes().get("pointSize"))))), 1.0f, i2, Integer.parseInt(String.valueOf(graphic.getAttributes().get("pointStyle"))), 0, Paint.Style.FILL));
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        Callout callout = (Callout) this.target;
        Ref.BooleanRef selectionState = (Ref.BooleanRef) this.source;
        List list = (List) this.extra;
        Ref.ObjectRef valueHolder = (Ref.ObjectRef) this.holder;
        CalloutController calloutController = (CalloutController) this.owner;
        Intrinsics.checkNotNullParameter(callout, "$mCalloutLayer");
        Intrinsics.checkNotNullParameter(selectionState, "$allSelState");
        Intrinsics.checkNotNullParameter(list, "$graphicList");
        Intrinsics.checkNotNullParameter(valueHolder, "$graphicToShow");
        Intrinsics.checkNotNullParameter(calloutController, "this$0");
        // The callout stays open while the all-selected flag is set.
        if (callout.isShowing() && !selectionState.element) {
            callout.dismiss();
        }
        // Every graphic other than the one held in graphicToShow is deselected; a failure on one
        // graphic is shown as a toast and the loop moves on.
        for (Graphic graphic : (List<Graphic>) list) {
            try { if (!Intrinsics.areEqual(valueHolder.element, graphic)) {
                    graphic.setSelected(false);
                }
            } catch (Exception e7) { Toast.makeText(calloutController.context, e7.toString(), Toast.LENGTH_SHORT).show();} }
        // Clearing empties the list object that was passed in, so any code that shares it sees no
        // graphics afterwards.
        list.clear();} }
