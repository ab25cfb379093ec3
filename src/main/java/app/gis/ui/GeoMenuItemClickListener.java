/*
 * Connects a graphic's popup menu to CalloutController. The constructor stores the callout, the
 * picked graphic, the overlays, the sketch editor and the views an action may touch.
 * onMenuItemClick passes all of them, with the clicked item, to the owner's handleMenuAction.
 * Every field is final, so a listener acts only on what was current when it was built.
 */
package app.gis.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SketchEditor;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;

/**
 * Item listener of a graphic's popup menu: hands the picked item, with everything the menu was
 * opened with, to CalloutController.handleMenuAction.
 */
public final class GeoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Callout callout;
    public final ProgressBar progressBar;
    public final Graphic graphic;
    public final SketchEditor sketchEditor;
    public final CalloutController owner;
    /**
     * layerIndex and drawToolHeight are copied as values, so later changes at the call site never
     * reach this listener.
     */
    public final int layerIndex;
    public final Map overlayMap;
    public final View navigationTool;
    public final float drawToolHeight;
    public final TextView promptInfo;
    public final PopupMenu popupMenu;
    public final GraphicsOverlay lengthLabelOverlay;
    public final LinearLayout editButtonLayout;
    public final LinearLayout drawToolLayout;
    public final List graphicList;
    public final GraphicsOverlay labelOverlay;
    public final List selectedGraphics;
    public final ImageButton centerPointButton;
    /**
     * BooleanRef and ObjectRef are mutable boxes, so whatever handleMenuAction writes into them is
     * seen by every other holder of the same box. This is how the selection state and the graphic
     * to show travel back to the caller.
     */
    public final Ref.BooleanRef allSelState;
    public final Ref.ObjectRef graphicToShow;
    public final ImageButton geometryLayerButton;

    public GeoMenuItemClickListener(Callout callout, ProgressBar progressBar, Graphic graphic, SketchEditor sketchEditor, CalloutController owner, int layerIndex, Map overlayMap, View navigationTool, float drawToolHeight, TextView promptInfo, PopupMenu popupMenu, GraphicsOverlay lengthLabelOverlay, LinearLayout editButtonLayout, LinearLayout drawToolLayout, List graphicList, GraphicsOverlay labelOverlay, List selectedGraphics, ImageButton centerPointButton, Ref.BooleanRef allSelState, Ref.ObjectRef graphicToShow, ImageButton geometryLayerButton) {
        this.callout = callout;
        this.progressBar = progressBar;
        this.graphic = graphic;
        this.sketchEditor = sketchEditor;
        this.owner = owner;
        this.layerIndex = layerIndex;
        this.overlayMap = overlayMap;
        this.navigationTool = navigationTool;
        this.drawToolHeight = drawToolHeight;
        this.promptInfo = promptInfo;
        this.popupMenu = popupMenu;
        this.lengthLabelOverlay = lengthLabelOverlay;
        this.editButtonLayout = editButtonLayout;
        this.drawToolLayout = drawToolLayout;
        this.graphicList = graphicList;
        this.labelOverlay = labelOverlay;
        this.selectedGraphics = selectedGraphics;
        this.centerPointButton = centerPointButton;
        this.allSelState = allSelState;
        this.graphicToShow = graphicToShow;
        this.geometryLayerButton = geometryLayerButton;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every item goes to the same handler with no filtering here, so the choice of action for
        // each menu entry rests with handleMenuAction reading the item.
        owner.handleMenuAction(callout, progressBar, graphic, sketchEditor, layerIndex, overlayMap, navigationTool, drawToolHeight, promptInfo, popupMenu, lengthLabelOverlay, editButtonLayout, drawToolLayout, graphicList, labelOverlay, selectedGraphics, centerPointButton, allSelState, graphicToShow, geometryLayerButton, item);
        // Returning true reports the click as consumed to PopupMenu, whatever item was clicked.
        return true;
    }
}
