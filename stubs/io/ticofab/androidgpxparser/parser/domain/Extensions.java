// Stand-in for io.ticofab.androidgpxparser.parser.domain.Extensions of the Android GPX parser
// (io.ticofab.androidgpxparser:parser, not served): the <speed> found in a point's <extensions>.
package io.ticofab.androidgpxparser.parser.domain;

public class Extensions {
    private final Double speed;

    public Extensions(Double speed) {
        this.speed = speed;
    }

    public Double getSpeed() {
        return speed;
    }
}
