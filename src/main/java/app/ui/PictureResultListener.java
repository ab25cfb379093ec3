/*
 * Handles a picture-picker result by sending the first chosen image, together with the coordinates
 * of the currently selected map geometry, to a watermark screen. It makes sure a tempIcons folder
 * exists in the external cache and closes the map callout. It then projects the selected geometry
 * to WGS84, takes the centre of its extent, and starts the watermark activity through the
 * activity's result launcher.
 */
package app.ui;

import android.content.Intent;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.WatermarkImage;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

public final class PictureResultListener implements OnResultCallbackListener {
        public final MainActivity activity;

    public PictureResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ArrayList result) {
        File file = activity.getExternalCacheDir();
        Intrinsics.checkNotNull(file);
        String str1 = file.getAbsolutePath() + "/tempIcons";
        if (!new File(str1).exists()) {
            file = activity.getExternalCacheDir();
            Intrinsics.checkNotNull(file);
            String str2 = file.getAbsolutePath() + "/tempIcons";
            new File(str2).mkdirs();
        }

        Callout callout = activity.callout;
        Intrinsics.checkNotNull(callout);
        callout.dismiss();

        // For a point the extent centre is the point itself; for a line or polygon it is the
        // centre of the bounding box.
        Geometry wgs84Geo = GeometryEngine.project(activity.selectedGeometry, SpatialReferences.getWgs84());
        String longStr = activity.formatNumber(wgs84Geo.getExtent().getCenter().getX(), 8);
        double longitude = Double.parseDouble(longStr);
        String latStr = activity.formatNumber(wgs84Geo.getExtent().getCenter().getY(), 8);
        double latitude = Double.parseDouble(latStr);

        Intent intent = new Intent(activity, WatermarkImage.class);
        Intrinsics.checkNotNull(result);
        // Only the first picked item is used; any others in the list are ignored.
        LocalMedia localMedia = (LocalMedia) result.get(0);
        Intrinsics.checkNotNull(localMedia);
        String realPath = localMedia.getRealPath();

        // The File travels as a Serializable extra, next to the two coordinates as doubles.
        intent.putExtra("url", new File(realPath));
        intent.putExtra("long", longitude);
        intent.putExtra("lat", latitude);

        activity.getRequestDataLauncher().launch(intent);
    }
}
