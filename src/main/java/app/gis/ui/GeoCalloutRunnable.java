/*
 * Once run, this hides the progress bar, marks a list of graphics as selected, and shows a styled
 * callout centred on one graphic with three action buttons. All state comes in through the
 * constructor and is only read by run, except graphicToShow, whose element is set to the graphic.
 * Any code holding the same Ref can then see which graphic the callout belongs to. The buttons
 * pass the same callout, graphic lists, progress bar and owner on to their click listeners, which
 * carry out the next steps.
 */
package app.gis.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.ui.GraphicSelectClickListener;

public final class GeoCalloutRunnable implements Runnable {
   public final ProgressBar progressBar;
   public final Graphic graphic;
   public final List layerGraphics;
   public final Ref.ObjectRef graphicToShow;
   public final CalloutController owner;
   public final Callout calloutLayer;
   public final ImageButton geometryButton;
   /**
    * Shared boolean holder that run does not read; it is passed unchanged to the attribute
    * button's listener.
    */
   public final Ref.BooleanRef allSelState;
   public final List graphicList;
   public final Map overlayMap;
   /**
    * index and promptInfo are only forwarded to the listener of the more-functions button.
    */
   public final int index;
   public final TextView promptInfo;

   public GeoCalloutRunnable(ProgressBar progressBar, Graphic graphic, List layerGraphics, Ref.ObjectRef graphicToShow, CalloutController owner, Callout calloutLayer, ImageButton geometryButton, Ref.BooleanRef allSelState, List graphicList, Map overlayMap, int index, TextView promptInfo) {
      this.progressBar = progressBar;
      this.graphic = graphic;
      this.layerGraphics = layerGraphics;
      this.graphicToShow = graphicToShow;
      this.owner = owner;
      this.calloutLayer = calloutLayer;
      this.geometryButton = geometryButton;
      this.allSelState = allSelState;
      this.graphicList = graphicList;
      this.overlayMap = overlayMap;
      this.index = index;
      this.promptInfo = promptInfo;
   }

   @Override
   public final void run() {
      Intrinsics.checkNotNullParameter(this.progressBar, "$progressBar");
      Intrinsics.checkNotNullParameter(this.graphic, "$graphic");
      Intrinsics.checkNotNullParameter(this.layerGraphics, "$layerAllSelGraphic");
      Intrinsics.checkNotNullParameter(this.graphicToShow, "$graphicToShow");
      Intrinsics.checkNotNullParameter(this.owner, "this$0");
      Intrinsics.checkNotNullParameter(this.calloutLayer, "$mCalloutLayer");
      Intrinsics.checkNotNullParameter(this.geometryButton, "$mgeometryLayer");
      Intrinsics.checkNotNullParameter(this.allSelState, "$allSelState");
      Intrinsics.checkNotNullParameter(this.graphicList, "$graphicList");
      Intrinsics.checkNotNullParameter(this.overlayMap, "$overlayMap");
      Intrinsics.checkNotNullParameter(this.promptInfo, "$mstatePromptInfo");
      // 8 is View.GONE, so the progress bar is removed from the layout before the callout appears.
      this.progressBar.setVisibility(8);
      // Selection is applied on the overlay that holds this graphic, using the whole layerGraphics
      // list rather than the graphic alone.
      this.graphic.getGraphicsOverlay().selectGraphics(this.layerGraphics);
      this.graphicToShow.element = this.graphic;
      Context context = this.owner.context;
      View view = View.inflate(context, R.layout.allsel_calloutdisplay_geo, null);
      // The style is rebuilt from the XML resource on every run, then its height bounds and a
      // nearly opaque white background (alpha 220 of 255) are set on it. setStyle must come first,
      // because a later setStyle would replace these settings.
      this.calloutLayer.setStyle(new Callout.Style(context, R.xml.calloutstyle));
      this.calloutLayer.getStyle().setMaxHeight(200);
      this.calloutLayer.getStyle().setMinHeight(50);
      this.calloutLayer.getStyle().setBackgroundColor(Color.argb(220, 255, 255, 255));
      // The callout is anchored at the centre of the geometry's extent. The viewpoint is then
      // moved to that same point, so the callout is in view.
      this.calloutLayer.show(view, this.graphic.getGeometry().getExtent().getCenter());
      Point center = this.graphic.getGeometry().getExtent().getCenter();
      this.owner.mapView.setViewpointCenterAsync(center);
      ((ImageButton)view.findViewById(R.id.calldelete)).setOnClickListener((new GraphicSelectClickListener(this.owner, this.graphic, this.calloutLayer, this.layerGraphics, this.progressBar, this.geometryButton, 3)));
      ((ImageButton)view.findViewById(R.id.callattributeGeo)).setOnClickListener((new GraphicSelectClickListener(this.calloutLayer, this.owner, this.graphic, this.layerGraphics, this.progressBar, this.allSelState, 4)));
      // The more button is looked up once and also handed to its own listener as an argument.
      ImageButton moreBtn = (ImageButton)view.findViewById(R.id.geoMoreFunction);
      moreBtn.setOnClickListener((new GeoMoreClickListener(this.graphicList, this.owner, moreBtn, this.calloutLayer, this.layerGraphics, this.overlayMap, this.progressBar, this.index, this.promptInfo)));
   }
}
