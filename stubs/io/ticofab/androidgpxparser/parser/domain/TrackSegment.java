// Stand-in for io.ticofab.androidgpxparser.parser.domain.TrackSegment of the Android GPX parser
// (io.ticofab.androidgpxparser:parser, not served): one <trkseg> and its points in file order.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

public class TrackSegment {
    private final List<TrackPoint> trackPoints;

    public TrackSegment(List<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
