/*
 * Reads a GPX file and turns each track point with usable coordinates into a point graphic, then
 * hands the graphics to the UI thread for display. It walks the tracks, then their segments, then
 * each segment's points in file order. Each graphic is registered in the activity's graphicMap and
 * collected in a local list. The activity's pointIndex counter is shared state, and each accepted
 * point advances it before that point's id is built. After the loop, an OverlayLoadTask2 carrying
 * the list, the coordinate type, its description and a flag from MapConfig is run through
 * runOnUiThread.
 */
package app.ui;

import app.geo.MapConfig;
import app.gis.ui.PointGraphics;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.ticofab.androidgpxparser.parser.GPXParser;
import io.ticofab.androidgpxparser.parser.domain.Extensions;
import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;

import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParserException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class GpxImportTask extends Lambda implements Function0 {
    public final String filePath;
    public final MainActivity activity;
    /**
     * Passed unchanged to MapConfig.getGcsDescription and to the overlay task; the parsing itself
     * does not use it.
     */
    public final int coordinateType;

    public GpxImportTask(int coordinateType, MainActivity activity, String filePath) {
        super(0);
        this.filePath = filePath;
        this.activity = activity;
        this.coordinateType = coordinateType;
    }

    @Override
    public final Object invoke() {
        try {
            // The stream is parsed in full here; a missing file or malformed XML jumps to the
            // catch blocks below, so nothing is posted to the UI thread.
            Gpx gpx = new GPXParser().parse(new FileInputStream(new File(this.filePath)));
            MainActivity activity = this.activity;
            int coordinateType = this.coordinateType;
            List tracks = gpx.getTracks();
            new MapConfig(activity, 12);
            // Read right after constructing a MapConfig for this activity, then forwarded to the
            // overlay task as is.
            Boolean loadFlag = MapConfig.sketchInfoSetting;
            ArrayList<Graphic> graphics = new ArrayList<>();
            int trackCount = tracks.size();
            // Counts only accepted points, giving the names p0, p1 and so on across all tracks and
            // segments.
            int index = 0;
            for (int t = 0; t < trackCount; t++) {
                List segments = ((Track) tracks.get(t)).getTrackSegments();
                int segmentCount = segments.size();
                for (int s = 0; s < segmentCount; s++) {
                    Iterator iterator = ((TrackSegment) segments.get(s)).getTrackPoints().iterator();
                    while (iterator.hasNext()) {
                        TrackPoint trackPoint = (TrackPoint) iterator.next();
                        Extensions extensions = trackPoint.getExtensions();
                        // Elevation and speed default to zero when the point has no elevation or
                        // no extensions.
                        double elevation = 0.0;
                        double speed;
                        if (extensions != null) {
                            speed = ((Double) extensions.getSpeed()).doubleValue();
                        } else {
                            speed = 0.0;
                        }
                        // skip points without valid coordinates
                        if (!Double.isNaN(((Double) trackPoint.getLatitude()).doubleValue())) {
                            if (!Double.isNaN(((Double) trackPoint.getLongitude()).doubleValue()) && (Double) trackPoint.getLatitude() != null && (Double) trackPoint.getLongitude() != null) {
                                Object elevationValue = trackPoint.getElevation();
                                if ((Double) elevationValue != null) {
                                    elevation = ((Double) elevationValue).doubleValue();
                                }
                                // The longitude is passed as x and the latitude as y, in WGS84.
                                Point point = new Point(((Double) trackPoint.getLongitude()).doubleValue(), ((Double) trackPoint.getLatitude()).doubleValue(),
                                        elevation, SpatialReferences.getWgs84());
                                String prefix = MainActivity.getTimestampFolder();
                                // Incremented before the id is built, so with pointIndex at 4 and
                                // prefix X the id becomes DD_P_X5.
                                activity.pointIndex = activity.pointIndex + 1;
                                PointGraphics pointGraphics = new PointGraphics();
                                String id = "DD_P_" + prefix + activity.pointIndex;
                                String name = "p" + index;
                                // Latitude comes first here, on its own line above longitude, the
                                // reverse of the point's x and y order.
                                String coordinates = ((Double) trackPoint.getLatitude()).doubleValue() + "\n" + ((Double) trackPoint.getLongitude()).doubleValue();
                                // An absent time becomes an empty string rather than null.
                                String time = trackPoint.getTime() == null ? "" : ((DateTime) trackPoint.getTime()).toString();
                                Graphic graphic = PointGraphics.createPointGraphic(
                                        pointGraphics, id, name, 0, 0.0F, null, coordinates, null, null,
                                        point, time, speed, 476);
                                Map<String, Object> attributes = graphic.getAttributes();
                                // Spaces are removed from the layer name literal before it is
                                // stored under layerName.
                                attributes.put("layerName", StringsKt.replace("gpx\u5c42", " ", "", false));
                                graphics.add(graphic);
                                // Uses the same key as the id given to the graphic, so a lookup by
                                // that id returns this graphic.
                                activity.graphicMap.put("DD_P_" + prefix + activity.pointIndex, graphic);
                                index++;
                            }
                        }
                    }
                }
            }

            String description = MapConfig.getGcsDescription(activity, coordinateType);
            // Only a successful parse reaches this post, and the task receives the full list even
            // when no point was accepted.
            activity.runOnUiThread(new OverlayLoadTask2(activity, graphics, coordinateType, description, loadFlag));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Returns Unit in every case, so callers cannot tell a failed import from a successful
        // one.
        return Unit.INSTANCE;
    }
}
