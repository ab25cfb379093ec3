/*
 * Handles a tap on one entry of a list of graphics found at a screen point. The tapped graphic is
 * selected and its layer index recorded. Every other listed graphic is deselected and removed from
 * the activity's shared selection list, and any open callout is dismissed. With more than one
 * graphic still selected, a multi-graphic callout opens at the map location of the point.
 * Otherwise a single callout opens and, when the stored EPSG value exceeds 4, the layer holding
 * the graphic supplies a coordinate system used for the info text or a projection dialog.
 */
package com.raldetro.app

import app.geo.MapConfig
import android.graphics.Point
import android.view.View
import com.esri.arcgisruntime.mapping.view.Graphic
import data.AppSettings
import data.LayerEntry
import ui.ItemClickHandler

class MapTapListener(
    private val items: List<Graphic>,
    private val activity: MainActivity,
    private val point: Point
) : ItemClickHandler.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        var selectedGraphic: Graphic? = null
        for (i in items) {
            if (items[position] != i) {
                i.isSelected = false
                if (activity.selectedGraphics.contains(i)) {
                    activity.selectedGraphics.remove(i)
                }
            } else if (items[position] == i) {
                i.isSelected = true
                if (activity.callout!!.isShowing) {
                    activity.callout?.dismiss()
                }
                selectedGraphic = i
                activity.selectedLayerIndex = activity.getGraphicEpsg(i)
            }
        }

        // Only listed graphics are removed above, so selections made outside this list remain and
        // can keep the count above one.
        if (activity.selectedGraphics.size > 1) {
            activity.infoText.text = ""
            val screenPoint = activity.mapView.screenToLocation(point)
            activity.multipleCalloutMenu(
                activity.selectedGraphics,
                activity.callout!!,
                screenPoint,
                activity.calloutOption,
                1
            )
        } else {
            val screenPoint = activity.mapView.screenToLocation(point)
            if (selectedGraphic != null) {
                activity.calloutMenu(selectedGraphic, activity.callout!!, screenPoint)
            }

            AppSettings(activity)
            if (AppSettings.EPSG > 4) {
                var coordSystem: Int? = null
                val layerMap = activity.overlayMap
                var layerEntry: LayerEntry? = null
                // Find the layer whose overlay holds the picked graphic
                for ((_, entry) in layerMap) {
                    if (entry.overlay == selectedGraphic!!.graphicsOverlay) {
                        coordSystem = entry.coordSystem
                        layerEntry = entry
                        break
                    }
                }

                // Stays null when no layer's overlay holds the tapped graphic, and then nothing
                // more is shown.
                if (coordSystem != null) {
                    if (MapConfig.isKnownWkid(activity, coordSystem!!)) {
                        activity.infoText.text = "  坐标系：${activity.getCoordinateSystemName(coordSystem!!)} \n${activity.getGraphicsLengthArea(selectedGraphic!!, coordSystem!!)}"
                    } else {
                        activity.showLayerProjectionDialog(layerEntry, coordSystem, selectedGraphic!!, "count")
                    }
                }
            }
        }
    }
}
