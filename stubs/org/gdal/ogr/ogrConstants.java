// Stand-in for GDAL's org.gdal.ogr.ogrConstants: the geometry and field type codes the app uses.
package org.gdal.ogr;

public interface ogrConstants {
    int wkb25DBit = 0x80000000;
    int wkbUnknown = 0;
    int wkbPoint = 1;
    int wkbLineString = 2;
    int wkbPolygon = 3;
    int wkbMultiPoint = 4;
    int wkbMultiLineString = 5;
    int wkbMultiPolygon = 6;
    int wkbGeometryCollection = 7;
    int wkbNone = 100;
    int wkbLinearRing = 101;
    int wkbPoint25D = wkbPoint | wkb25DBit;
    int wkbLineString25D = wkbLineString | wkb25DBit;
    int wkbPolygon25D = wkbPolygon | wkb25DBit;
    int wkbMultiPoint25D = wkbMultiPoint | wkb25DBit;
    int wkbMultiLineString25D = wkbMultiLineString | wkb25DBit;
    int wkbMultiPolygon25D = wkbMultiPolygon | wkb25DBit;
    int wkbGeometryCollection25D = wkbGeometryCollection | wkb25DBit;

    /**
     * GDAL's list field types, such as OFTIntegerList (1) and OFTStringList (5), are not declared
     * in this stub.
     */
    int OFTInteger = 0;
    int OFTReal = 2;
    int OFTString = 4;
    int OFTBinary = 8;
    int OFTDate = 9;
    int OFTTime = 10;
    int OFTDateTime = 11;
    int OFTInteger64 = 12;

    int OGRERR_NONE = 0;
    int OGRERR_NOT_ENOUGH_DATA = 1;
    int OGRERR_UNSUPPORTED_GEOMETRY_TYPE = 3;
    int OGRERR_FAILURE = 6;
}
