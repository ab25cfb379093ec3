// Stand-in for io.ticofab.androidgpxparser.parser.GPXParser of the Android GPX parser
// (io.ticofab.androidgpxparser:parser, not served): reads the tracks of a GPX 1.0/1.1 document
// (<trk>/<trkseg>/<trkpt lat lon> with <ele>, <time> and <extensions><speed>) with Android's
// XmlPullParser; other elements (waypoints, routes, metadata) are skipped.
package io.ticofab.androidgpxparser.parser;

import android.util.Xml;

import io.ticofab.androidgpxparser.parser.domain.Extensions;
import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the document by recursive descent, with one method per element level that loops to its own
 * end tag and hands unknown elements to skip, so only track data reaches the Gpx; the library's
 * parser also fills the Gpx with waypoints, routes and metadata.
 */
public class GPXParser {

    public Gpx parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            return readGpx(parser);
        } finally {
            in.close();
        }
    }

    private static String localName(XmlPullParser parser) {
        String name = parser.getName();
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    private Gpx readGpx(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "gpx");
        List<Track> tracks = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("trk".equals(localName(parser))) {
                tracks.add(readTrack(parser));
            } else {
                skip(parser);
            }
        }
        return new Gpx(tracks);
    }

    private Track readTrack(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = null;
        List<TrackSegment> segments = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = localName(parser);
            if ("name".equals(tag)) {
                name = readText(parser);
            } else if ("trkseg".equals(tag)) {
                segments.add(readSegment(parser));
            } else {
                skip(parser);
            }
        }
        return new Track(name, segments);
    }

    private TrackSegment readSegment(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<TrackPoint> points = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("trkpt".equals(localName(parser))) {
                points.add(readTrackPoint(parser));
            } else {
                skip(parser);
            }
        }
        return new TrackSegment(points);
    }

    private TrackPoint readTrackPoint(XmlPullParser parser) throws XmlPullParserException, IOException {
        Double latitude = parseDouble(parser.getAttributeValue(null, "lat"));
        Double longitude = parseDouble(parser.getAttributeValue(null, "lon"));
        Double elevation = null;
        DateTime time = null;
        Extensions extensions = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = localName(parser);
            if ("ele".equals(tag)) {
                elevation = parseDouble(readText(parser));
            } else if ("time".equals(tag)) {
                time = parseTime(readText(parser));
            } else if ("extensions".equals(tag)) {
                extensions = readExtensions(parser);
            } else {
                // Point children such as name and desc are skipped here, although the library's
                // points keep them.
                skip(parser);
            }
        }
        return new TrackPoint(latitude, longitude, elevation, time, extensions);
    }

    /** Finds a <speed> element at any depth inside <extensions>. */
    private Extensions readExtensions(XmlPullParser parser) throws XmlPullParserException, IOException {
        Double speed = null;
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if ("speed".equals(localName(parser))) {
                    speed = parseDouble(readText(parser));
                } else {
                    depth++;
                }
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in extensions");
            }
        }
        return new Extensions(speed);
    }

    private String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result.trim();
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("unexpected end of document");
                default:
                    break;
            }
        }
    }

    private static Double parseDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static DateTime parseTime(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
