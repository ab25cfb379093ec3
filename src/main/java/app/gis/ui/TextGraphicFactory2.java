package app.gis.ui;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.FileType;
import app.ui.OverlayLayerConfig;

public final class TextGraphicFactory2 {
    public static MapView mapView;
    public static Map graphicsById;
    public static Map layerOverlays;

    public TextGraphicFactory2(MapView mapView, Map graphicsById, Map layerOverlays) {
        super();
        TextGraphicFactory2.mapView = mapView;
        TextGraphicFactory2.graphicsById = graphicsById;
        TextGraphicFactory2.layerOverlays = layerOverlays;
    }

    public static Graphic parseTextGraphic(JSONObject item) throws JSONException {
        // coordinate holds "x,y", so "120.5,30.25" gives x 120.5 and y 30.25 in the record's wkid.
        // A value with fewer than two parts throws when arr[1] is read, and a missing key throws
        // JSONException to the caller.
        String[] arr = item.getString("coordinate").split(",");
        double x = Double.parseDouble(arr[0]);
        double y = Double.parseDouble(arr[1]);
        int wkid = item.getInt("wkid");
        Point point = new Point(x, y, SpatialReference.create(wkid));
        String text = item.get("text").toString();
        Float textSize = (float) item.getDouble("textSize");
        int textColor = item.getInt("textColor");
        int haloColor = item.getInt("textColor");
        Float haloSize = (float) item.getDouble("textSize");
        int fillColor = item.getInt("haloColor");
        Float haloWidth = (float) item.getDouble("haloSize");
        Float xOff = (float) item.getDouble("xOff");
        Float yOff = (float) item.getDouble("yOff");
        // The angle is stored as its absolute value, so -30 and 30 both become 30.
        Float angle = Math.abs((float) item.getDouble("angle"));
        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setText(text);
        textSymbol.setSize(textSize);
        textSymbol.setColor(textColor);
        // The halo uses haloColor and haloSize from the record, while the outline takes the
        // textColor and textSize values read above.
        textSymbol.setHaloColor(fillColor);
        textSymbol.setHaloWidth(haloWidth);
        textSymbol.setOutlineColor(haloColor);
        textSymbol.setOutlineWidth(haloSize);
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
        textSymbol.setOffsetX(xOff);
        textSymbol.setOffsetY(yOff);
        textSymbol.setAngle(angle);
        Graphic graphic = new Graphic(point, textSymbol);
        // The attributes mirror the symbol's values; the "MTEXT" type is what
        // TextEditConfirmListener checks before it allows editing this label.
        graphic.getAttributes().put("name", text);
        graphic.getAttributes().put("text", text);
        graphic.getAttributes().put("pointColor", Color.argb(0, 0, 0, 0));
        graphic.getAttributes().put("pointSize", 0);
        graphic.getAttributes().put("textSize", textSize);
        graphic.getAttributes().put("textColor", textColor);
        graphic.getAttributes().put("angle", angle);
        graphic.getAttributes().put("haloSize", haloWidth);
        graphic.getAttributes().put("haloColor", fillColor);
        graphic.getAttributes().put("xOff", xOff);
        graphic.getAttributes().put("yOff", yOff);
        graphic.getAttributes().put("type", "MTEXT");
        graphic.getAttributes().put("geometryType", point.getGeometryType().toString());
        graphic.getAttributes().put("pointStyle", "0");
        graphic.getAttributes().put("id", item.get("id").toString());
        graphic.getAttributes().put("layerKey", item.get("layerKey").toString());

        // The overlay already stored for this layerKey is reused, and it is added to the map view
        // only when the map view does not already hold it.
        if (layerOverlays.containsKey(item.getString("layerKey"))) {
            GraphicsOverlay existOverlay = ((OverlayLayerConfig) layerOverlays.get(item.getString("layerKey"))).overlay;
            existOverlay.getGraphics().add(graphic);
            if (!mapView.getGraphicsOverlays().contains(existOverlay)) {
                mapView.getGraphicsOverlays().add(existOverlay);
            }
        } else {
            // A new layer gets an OverlayLayerConfig built from the record's wkid and its
            // layerName with spaces and colons removed, so "Road Labels: A" becomes "RoadLabelsA".
            // It is stored under layerKey, so later records with the same key reuse this overlay.
            String shapeKey = "null";
            GraphicsOverlay overlay = new GraphicsOverlay();
            overlay.getGraphics().add(graphic);
            OverlayLayerConfig config = new OverlayLayerConfig(shapeKey, item.getString("layerName").replace(" ", "").replace(":", ""), 0, item.getInt("wkid"), FileType.NONE, 7, null, null, "UTF-8", overlay);
            mapView.getGraphicsOverlays().add(overlay);
            layerOverlays.put(item.getString("layerKey"), config);
        }
        // A repeated id replaces the map entry, but the earlier graphic stays in its overlay.
        graphicsById.put(item.get("id").toString(), graphic);
        return graphic;
    }
}
