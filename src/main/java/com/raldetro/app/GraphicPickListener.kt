/*
 * Handles a tap on one entry of a list of graphics: only the tapped graphic is marked selected,
 * the map is centred on the centre of its extent, and any open callout is dismissed. When the
 * application mode is 7, the tapped graphic's geometry type is then compared with that of the
 * graphic held by the application instance. On a match the pair is passed to the activity for
 * styling; otherwise a mismatch message is written to the info text.
 */
package com.raldetro.app

import android.view.View
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.mapping.view.Graphic
import ui.ItemClickHandler

class GraphicPickListener(
    private val items: List<Graphic>,
    private val activity: MainActivity
) : ItemClickHandler.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        var selectedGraphic: Graphic? = null
        for (i in items) {
            // Position indexes into the same list, so exactly the equal entry ends up selected and
            // every other entry is cleared.
            if (items[position] != i) {
                i.isSelected = false
            } else {
                i.isSelected = true
                activity.mapView.setViewpointGeometryAsync(i.geometry.extent.center)
                if (activity.callout!!.isShowing) {
                    activity.callout?.dismiss()
                }
                selectedGraphic = i
            }
        }

        // In mode 7 the picked graphic is styled only if its geometry type matches the stored graphic
        if (DidianMainApplication.getInstance().mode == 7) {
            val mergeType: GeometryType? = DidianMainApplication.getInstance().selectedGraphic?.geometry?.geometryType
            if (mergeType == selectedGraphic!!.geometry.geometryType) {
                activity.styleGraphic(selectedGraphic, DidianMainApplication.getInstance().selectedGraphic!!)
                return
            }
        }

        if (DidianMainApplication.getInstance().mode == 7 &&
            DidianMainApplication.getInstance().selectedGraphic?.geometry?.geometryType != selectedGraphic!!.geometry.geometryType
        ) {
            activity.infoText.text = "  选择的图形类型不符!  "
        }
    }
}
