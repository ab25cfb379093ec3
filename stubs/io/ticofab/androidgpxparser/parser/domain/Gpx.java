// Stand-in for io.ticofab.androidgpxparser.parser.domain.Gpx of the Android GPX parser
// (io.ticofab.androidgpxparser:parser, not served): the tracks read from one GPX file.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

public class Gpx {
    private final List<Track> tracks;

    public Gpx(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
