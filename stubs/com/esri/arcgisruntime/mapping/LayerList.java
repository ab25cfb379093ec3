// Stand-in for com.esri.arcgisruntime.mapping.LayerList (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

/** The layers of a map or basemap, in drawing order. */
public final class LayerList extends ListenableList<Layer> {
    LayerList() {
    }
}
