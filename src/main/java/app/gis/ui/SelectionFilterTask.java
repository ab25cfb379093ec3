/*
 * Gathers the graphics that match a reference graphic's geometry type, then picks the UI
 * follow-up. invoke() scans graphics into filteredGraphics; a point also needs its "type"
 * attribute to equal typeHolder.element. If the reference graphic's overlay has more than one
 * selected graphic, selectionFlag is set false, DispatchRunnable is posted and the filtered list
 * is cleared. Otherwise selectionFlag is set true and GeoCalloutRunnable is posted with the
 * filtered list and the other captured views and collections.
 */
package app.gis.ui;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.util.ListenableList;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.handler.DispatchRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class SelectionFilterTask extends Lambda implements Function0 {
    /**
     * The source list; each entry's geometry is dereferenced, so no entry may lack a geometry.
     */
    public final ListenableList graphics;
    public final GeometryType geometryType;
    public final Ref.ObjectRef typeHolder;
    public final Graphic referenceGraphic;
    /**
     * Matches are appended without clearing the list first, so they add to whatever it already
     * holds.
     */
    public final List filteredGraphics;
    public final Ref.BooleanRef selectionFlag;
    public final ProgressBar progressBar;
    public final Ref.ObjectRef layerHolder;
    public final CalloutController mapOwner;
    public final Callout callout;
    public final ImageButton actionButton;
    public final List pendingGraphics;
    public final Map attributeMap;
    public final int count;
    public final TextView statusView;

    public SelectionFilterTask(ListenableList graphics, GeometryType geometryType, Ref.ObjectRef typeHolder, Graphic referenceGraphic, List filteredGraphics, Ref.BooleanRef selectionFlag, ProgressBar progressBar, Ref.ObjectRef layerHolder, CalloutController mapOwner, Callout callout, ImageButton actionButton, List pendingGraphics, Map attributeMap, int count, TextView statusView) {
        super(0);
        this.graphics = graphics;
        this.geometryType = geometryType;
        this.typeHolder = typeHolder;
        this.referenceGraphic = referenceGraphic;
        this.filteredGraphics = filteredGraphics;
        this.selectionFlag = selectionFlag;
        this.progressBar = progressBar;
        this.layerHolder = layerHolder;
        this.mapOwner = mapOwner;
        this.callout = callout;
        this.actionButton = actionButton;
        this.pendingGraphics = pendingGraphics;
        this.attributeMap = attributeMap;
        this.count = count;
        this.statusView = statusView;
    }

    @Override
    public final Object invoke() {
        // Collect graphics with the same geometry type as the selection
        int lsize = graphics.size();
        GeometryType getGeoType = geometryType;
        Ref.ObjectRef getRefTag = typeHolder;
        Graphic refGroachic = referenceGraphic;
        final List getGraphics = filteredGraphics;
        Ref.BooleanRef getUiFlag = selectionFlag;
        ProgressBar getPBar = progressBar;
        Ref.ObjectRef layerHolder = this.layerHolder;
        CalloutController owner = this.mapOwner;
        Callout callout = this.callout;

        boolean matched;
        // The size is taken once before the loop, so graphics added to the list during the scan
        // are not visited.
        for (int index = 0; index < lsize; ++index) {
            GeometryType geoType = ((Graphic) graphics.get(index)).getGeometry().getGeometryType();
            // Graphics of other geometry types are skipped. Non-point matches are added with no
            // attribute test.
            if (geoType == getGeoType) {
                if (getGeoType == GeometryType.POINT) {
                    // Points are kept only if they are not icons or bitmaps and the reference type matches
                    matched = Intrinsics.areEqual(((Graphic) graphics.get(index)).getAttributes().get("type"), "ICON");
                    // With typeHolder holding "TEXT", a point typed "TEXT" is kept. A point typed
                    // "ICON" is dropped even if typeHolder also holds "ICON", because the ICON and
                    // BITMAP checks come first.
                    if (!matched) {
                        matched = Intrinsics.areEqual(((Graphic) graphics.get(index)).getAttributes().get("type"), "BITMAP");
                        if (!matched) {

                            // Each point's own type is compared with the reference type.
                            matched = Intrinsics.areEqual(getRefTag.element, ((Graphic) graphics.get(index)).getAttributes().get("type"));
                            if (matched) {
                                Object getCust1 = graphics.get(index);
                                Intrinsics.checkNotNullExpressionValue(getCust1, "get(...)");
                                getGraphics.add(getCust1);
                            }
                        }
                    }
                } else {
                    Object item = graphics.get(index);
                    Intrinsics.checkNotNullExpressionValue(item, "get(...)");
                    getGraphics.add(item);
                }
            }
        }

        // getGraphicsOverlay() is dereferenced directly, so the reference graphic must belong to
        // an overlay. One selected graphic or none takes the else branch.
        matched = refGroachic.getGraphicsOverlay().getSelectedGraphics().size() > 1;
        if (matched) {
            // The flag is set before the runnable is posted, so the UI code sees the new value.
            getUiFlag.element = false;
            PictureThreadUtils.runOnUiThread(new DispatchRunnable( 19, getPBar,refGroachic));

            // The list is cleared right after posting. DispatchRunnable is not given the list, so
            // the clear only affects later users of filteredGraphics.
            getGraphics.clear();
        } else {
            getUiFlag.element = true;
            ProgressBar getPBar2 = getPBar;
            Ref.ObjectRef getTag = layerHolder;
            CalloutController owner2 = owner;
            Callout callout2 = callout;
            ImageButton actionButton = this.actionButton;
            List extraUnselList = this.pendingGraphics;
            Map pendingMap = this.attributeMap;
            int listCount = this.count;
            TextView statusView = this.statusView;

            // The same list object is passed, not a copy, and the UI code shares selectionFlag
            // with this task.
            PictureThreadUtils.runOnUiThread(new GeoCalloutRunnable
                    (getPBar2, refGroachic, getGraphics, getTag, owner2, callout2, actionButton, getUiFlag, extraUnselList, pendingMap, listCount, statusView));
        }

        return Unit.INSTANCE;
    }
}
