/*
 * Lists map graphics in a RecyclerView, one row per Graphic, each showing a small style preview,
 * the label of the overlay layer the graphic belongs to, and its name attribute. Previews take one
 * of two paths: graphics of marker type load an icon file through Glide, copied on demand from the
 * app's assets into the external cache by cacheAssetIcon, while other graphics get a 40 by 30
 * bitmap drawn from colours in the symbol's JSON, decoded by parseArgbColor. The graphics list and
 * layer map are read afresh on every bind, so changes to them show up only after the usual
 * RecyclerView notify calls.
 */
package app.gis.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppHelper;
import app.ui.ClickDispatcher;
import app.ui.OverlayLayerConfig;
import kotlin.jvm.internal.Intrinsics;

public final class GeoListAdapter extends RecyclerView.Adapter {
    public RowBinder listener;
    /**
     * Holds the caller's list itself, not a copy; each element is cast to Graphic on bind, and its
     * size is the row count.
     */
    public final List graphics;
    /**
     * Values are cast to OverlayLayerConfig on bind; keys are never read, only each entry's
     * overlay and label.
     */
    public final Map layerNames;
    public final Context context;

    public GeoListAdapter(MainActivity context, ArrayList graphics, Map layerNames) {
        this.graphics = graphics;
        this.layerNames = layerNames;
        this.context = context;
    }

    /**
     * Reads a colour array ordered red, green, blue, alpha and reorders it for Color.argb, whose
     * first argument is alpha; for example [255, 0, 0, 128] gives a half-transparent red. Each
     * entry is turned into text and parsed as an integer, so at least four integer-valued entries
     * are needed, or the JSON call or parseInt throws.
     */
    public static int parseArgbColor(JSONArray channels) throws JSONException {
        return Color.argb(
                Integer.parseInt(channels.get(3).toString()),
                Integer.parseInt(channels.get(0).toString()),
                Integer.parseInt(channels.get(1).toString()),
                Integer.parseInt(channels.get(2).toString())
        );
    }

    /**
     * Returns a file path for an asset icon, checking a tempicons cache folder first, then an
     * icons folder, and copying the asset into icons only when no usable copy exists. Returns null
     * when the file cannot be created or any IOException occurs, including a missing asset.
     */
    public final String cacheAssetIcon(String iconName) {
        Context context = this.context;
        try {
            File externalCacheDir = context.getExternalCacheDir();

            // ابتدا پوشه icons را بساز
            AppHelper.createDirectory(externalCacheDir.getAbsolutePath() + "/icons");

            // A file already in tempicons wins over the icons copy and is returned without
            // touching the assets.
            if (new File(externalCacheDir.getAbsolutePath() + "/tempicons").exists()) {
                File tempIcon = new File(externalCacheDir.getAbsolutePath() + "/tempicons", iconName);
                if (tempIcon.exists()) {
                    return tempIcon.getPath();
                }
            }

            File cachedIcon = new File(externalCacheDir.getAbsolutePath() + "/icons", iconName);
            if (cachedIcon.exists()) {
                // A cached file of 10 bytes or fewer is treated as unusable and falls through to
                // be overwritten from the asset; larger files are reused as they are.
                if (cachedIcon.length() > 10L) {
                    return cachedIcon.getPath();
                }
            } else {
                if (!cachedIcon.createNewFile()) {
                    return null;
                }
            }

            // Throws IOException when no asset has this name, which the catch below turns into a
            // null return.
            InputStream is = context.getAssets().open(iconName);
            FileOutputStream fos = new FileOutputStream(cachedIcon);

            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            is.close();
            fos.close();
            return cachedIcon.getPath();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void setListener(RowBinder listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.graphics.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only handed back for the
        // same position it was made for.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fills one row from graphics[position]; the symbol is serialised to JSON so its colours
        // can be read as arrays. Any JSONException, such as a missing outline or color key, is
        // thrown on unchecked through rethrow.
        try {
            GeoViewHolder viewHolder = (GeoViewHolder) holder;

            JSONObject jsonSymbol = new JSONObject(((Graphic) this.graphics.get(position)).getSymbol().toJson());

            int lineColor = 0;
            // Only polygons carry an outline colour; every other geometry gets fully transparent
            // white, which is drawn only in the polygon case below.
            if (((Graphic) this.graphics.get(position)).getGeometry().getGeometryType() == GeometryType.POLYGON) {
                JSONObject outlineSymbol = jsonSymbol.getJSONObject("outline");
                JSONArray outlineChannels = outlineSymbol.getJSONArray("color");
                lineColor = parseArgbColor(outlineChannels);
            } else {
                lineColor = Color.argb(0, 255, 255, 255);
            }

            String iconPath = null;
            ImageView imageView = viewHolder.styleImage;

            // Graphics whose type attribute is BITMAP or ICON are shown with an icon file loaded
            // by Glide instead of a drawn preview.
            if (Intrinsics.areEqual(((Graphic) graphics.get(position)).getAttributes().get("type"), "BITMAP") || Intrinsics.areEqual(((Graphic) graphics.get(position)).getAttributes().get("type"), "ICON")) {
                if (Intrinsics.areEqual(((Graphic) graphics.get(position)).getAttributes().get("source"), "NET")) {

                    iconPath = cacheAssetIcon("ic_kml_mark_picture.png");
                    Glide.with(context).load(iconPath).into(imageView);

                } else if (!"".equals(String.valueOf(((Graphic) graphics.get(position)).getAttributes().get("markUrl")))) {

                    // String.valueOf turns a missing markUrl into the text null, which is not
                    // empty, so such graphics take this branch; cacheAssetIcon then finds no asset
                    // of that name, returns null, and the red default marker is used.
                    try {
                        String markUrl = String.valueOf(((Graphic) graphics.get(position)).getAttributes().get("markUrl"));
                        String OnlineUrl = cacheAssetIcon(markUrl);

                        // The markUrl is used as an asset file name; a null result means it could
                        // not be cached.
                        if (OnlineUrl != null) {
                            iconPath = cacheAssetIcon(markUrl);
                        } else {
                            // fall back to the default marker icon
                            iconPath = cacheAssetIcon("ic_kml_point_red.png");
                        }

                        Glide.with(context).load(iconPath).into(imageView);

                    } catch (Exception ignored) {
                        // on any failure, use the default marker icon
                        iconPath = cacheAssetIcon("ic_kml_point_red.png");
                        Glide.with(context).load(iconPath).into(imageView);

                    }

                } else {

                    iconPath = cacheAssetIcon("ic_kml_point_red.png");
                    Glide.with(context).load(iconPath).into(imageView);

                }

            } else {
                // Graphics that are not icons get a drawn preview whose fill comes from the
                // symbol's top-level color array.
                Graphic graphic = (Graphic) this.graphics.get(position);
                JSONArray fillChannels = jsonSymbol.getJSONArray("color");
                int fillColor = parseArgbColor(fillChannels);

                // The shapes below are laid out in these 40 by 30 pixel coordinates, so changing
                // the size means moving them too.
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

                final Canvas canvas = new Canvas(bitmap);

                // A near-transparent white wash with alpha 20 is the background for the point,
                // multipoint and polyline previews.
                canvas.drawColor(Color.argb(20, 255, 255, 255));

                final Paint paint = new Paint();
                paint.setColor(fillColor);
                paint.setStrokeWidth(2.0F);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);

                GeometryType geometryType = graphic.getGeometry().getGeometryType();
                // a missing geometry type leaves the preview blank
                if (geometryType != null) {
                    switch (geometryType) {
                        case POINT:
                            Path pointPath = new Path();
                            // One circle of radius 6 centred in the 40 by 30 bitmap.
                            pointPath.addCircle(20.0F, 15.0F, 6.0F, Path.Direction.CCW);

                            canvas.drawPath(pointPath, paint);
                            break;

                        case MULTIPOINT:
                            Path multiPointPath = new Path();

                            // Three circles of radius 4 spread over the bitmap stand for several
                            // points.
                            multiPointPath.addCircle(9.0F, 8.0F, 4.0F, Path.Direction.CCW);
                            multiPointPath.addCircle(33.0F, 13.0F, 4.0F, Path.Direction.CCW);
                            multiPointPath.addCircle(20.0F, 24.0F, 4.0F, Path.Direction.CCW);

                            canvas.drawPath(multiPointPath, paint);
                            break;

                        case POLYGON:
                            // The whole bitmap is filled with the fill colour, then the paint
                            // switches to the outline colour read above for the border lines.
                            canvas.drawColor(fillColor);

                            paint.setColor(lineColor);

                            canvas.drawLine(0.0F, 0.0F, 40.0F, 0.0F, paint);
                            canvas.drawLine(0.0F, 30.0F, 40.0F, 30.0F, paint);
                            canvas.drawLine(0.0F, 0.0F, 0.0F, 30.0F, paint);
                            canvas.drawLine(40.0F, 0.0F, 40.0F, 50.0F, paint);
                            break;

                        case POLYLINE:
                            // A single horizontal line across the middle, 2 pixels wide from the
                            // stroke width set above.
                            canvas.drawLine(0.0F, 15.0F, 40.0F, 15.0F, paint);
                            break;

                        default:
                            break;
                    }
                }

                imageView.setImageBitmap(bitmap);
            }

            // Scans every layer entry for the one whose overlay is this graphic's overlay; if
            // several match, the last one visited sets the label, and with no match the geoId text
            // is left unchanged.
            for (Map.Entry entry : (Set<Map.Entry>) this.layerNames.entrySet()) {
                if (Objects.equals(((OverlayLayerConfig) entry.getValue()).overlay, ((Graphic) this.graphics.get(position)).getGraphicsOverlay())) {
                    String layerName = ((OverlayLayerConfig) entry.getValue()).label;
                    viewHolder.geoId.setText(layerName);
                }
            }

            // A missing name attribute is shown as the text null.
            String geoName = String.valueOf(((Graphic) this.graphics.get(position)).getAttributes().get("name"));

            viewHolder.geoName.setText(geoName);
            viewHolder.itemView.setOnClickListener(new ClickDispatcher(14, this, holder));
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View geoItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectgeo_item, parent, false);
        return new GeoViewHolder(geoItemLayout);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original exception is thrown unchanged; the
        // RuntimeException return type is never produced and only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
