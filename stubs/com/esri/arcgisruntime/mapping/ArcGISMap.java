// Stand-in for com.esri.arcgisruntime.mapping.ArcGISMap (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;

/**
 * A map: a basemap and operational layers in one spatial reference (Web Mercator unless one is
 * given, as for the real tiled basemaps). A map view loads the map it is given.
 */
public class ArcGISMap extends GeoModel {
    private Basemap basemap;
    private final LayerList operationalLayers = new LayerList();

    public ArcGISMap() {
        this(new Basemap());
    }

    public ArcGISMap(Basemap basemap) {
        super(SpatialReferences.getWebMercator());
        this.basemap = basemap;
    }

    public ArcGISMap(SpatialReference spatialReference) {
        super(spatialReference);
        this.basemap = new Basemap();
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }
}
