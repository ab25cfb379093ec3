// Stand-in for io.ticofab.androidgpxparser.parser.domain.Point of the Android GPX parser
// (io.ticofab.androidgpxparser:parser, not served): a GPX point's latitude and longitude (degrees),
// elevation (<ele>, metres), time (<time>) and <extensions>; a missing value is null.
package io.ticofab.androidgpxparser.parser.domain;

import org.joda.time.DateTime;

public class Point {
    private final Double latitude;
    private final Double longitude;
    private final Double elevation;
    private final DateTime time;
    private final Extensions extensions;

    protected Point(Double latitude, Double longitude, Double elevation, DateTime time, Extensions extensions) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.time = time;
        this.extensions = extensions;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getElevation() {
        return elevation;
    }

    public DateTime getTime() {
        return time;
    }

    public Extensions getExtensions() {
        return extensions;
    }
}
