/*
 * Opens the same-type geometry popup menu anchored on a callout button. Each tap empties the
 * shared graphicList, builds and shows the menu, makes the menuToType item visible, and hands the
 * rest of the work to two handlers. A FileMenuHandler runs when the menu is dismissed, and a
 * GraphicMenuListener handles item choices. Both handlers get the owner and the selected graphics,
 * so their effects land on state shared with the CalloutController.
 */
package app.gis.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;

import app.ui.FileMenuHandler;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class GeoMoreClickListener implements View.OnClickListener {
    public final List graphicList;
    public final CalloutController owner;
    public final ImageButton button;
    public final Callout calloutLayer;
    public final List selectedGraphics;
    public final Map overlayMap;
    public final ProgressBar progressBar;
    /**
     * The row position handed on to GraphicMenuListener; this class does not use it otherwise.
     */
    public final int position;
    public final TextView promptInfo;

    public GeoMoreClickListener(List graphicList, CalloutController owner, ImageButton button, Callout calloutLayer, List selectedGraphics, Map overlayMap, ProgressBar progressBar, int position, TextView promptInfo) {
        this.graphicList = graphicList;
        this.owner = owner;
        this.button = button;
        this.calloutLayer = calloutLayer;
        this.selectedGraphics = selectedGraphics;
        this.overlayMap = overlayMap;
        this.progressBar = progressBar;
        this.position = position;
        this.promptInfo = promptInfo;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        List graphicList = this.graphicList;
        Intrinsics.checkNotNullParameter(graphicList, "$graphicList");
        CalloutController owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Callout mCalloutLayer = this.calloutLayer;
        Intrinsics.checkNotNullParameter(mCalloutLayer, "$mCalloutLayer");
        List layerAllSelGraphic = this.selectedGraphics;
        Intrinsics.checkNotNullParameter(layerAllSelGraphic, "$layerAllSelGraphic");
        Map overlayMap = this.overlayMap;
        Intrinsics.checkNotNullParameter(overlayMap, "$overlayMap");
        ProgressBar progressBar = this.progressBar;
        Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
        TextView mstatePromptInfo = this.promptInfo;
        Intrinsics.checkNotNullParameter(mstatePromptInfo, "$mstatePromptInfo");
        List graphicList2 = graphicList;
        // The shared list is emptied on every tap before the menu opens; the isEmpty check only
        // skips a clear that would do nothing.
        if (!graphicList2.isEmpty()) {
            graphicList2.clear();
        }
        PopupMenu popupMenu = new PopupMenu(owner.context, this.button);
        // A new empty Graphic is made for each tap and goes only to the dismiss handler, together
        // with the callout and the selected graphics.
        Graphic targetGraphic = new Graphic();
        popupMenu.inflate(R.menu.same_type_geo_menu);
        popupMenu.setGravity(5);
        popupMenu.show();
        // menuToType is made visible again on every open, after show has been called.
        popupMenu.getMenu().findItem(R.id.menuToType).setVisible(true);
        popupMenu.setOnDismissListener(new FileMenuHandler(mCalloutLayer, layerAllSelGraphic, targetGraphic, owner));
        // Item choices go to GraphicMenuListener, which gets the position, progress bar, prompt
        // text, owner, selected graphics and overlay map.
        popupMenu.setOnMenuItemClickListener(new GraphicMenuListener(position, progressBar, mstatePromptInfo, owner, layerAllSelGraphic, overlayMap));
    }
}
