// Stand-in for io.ticofab.androidgpxparser.parser.domain.TrackPoint of the Android GPX parser
// (io.ticofab.androidgpxparser:parser, not served): one <trkpt>.
package io.ticofab.androidgpxparser.parser.domain;

import org.joda.time.DateTime;

public class TrackPoint extends Point {
    public TrackPoint(Double latitude, Double longitude, Double elevation, DateTime time, Extensions extensions) {
        super(latitude, longitude, elevation, time, extensions);
    }
}
