/*
 * Enum of file format kinds, CXD through GEOJSON, plus NONE.
 */
package app.ui;

public enum FileType {
    NONE, CXD, DWG, DXF, SHP, KML, KMZ, GPX, DAT, GEOJSON
}
