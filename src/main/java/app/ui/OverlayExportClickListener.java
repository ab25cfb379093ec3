package app.ui;

import android.content.DialogInterface;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.List;

import app.geo.MapConfig;

/**
 * "使用" button of the expired-service dialog for a layer's DXF export: spends one coin, then
 * exports the layer at position (the SHP and KML twins are DialogClickListener modes 0 and 1).
 */
public final class OverlayExportClickListener implements DialogInterface.OnClickListener {
    public final MapConfig myInfo;
    public final LayerExportController controller;
    public final List layers;
    public final int position;
    public final int kind;

    public OverlayExportClickListener(MapConfig myInfo, LayerExportController controller, List layers, int position, int kind) {
        this.myInfo = myInfo;
        this.controller = controller;
        this.layers = layers;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // One coin is deducted before the export call, as in DialogClickListener.
        MapConfig.setLoginGold(MapConfig.loginGold - 1);
        controller.exportDxf((GraphicsOverlay) layers.get(position));
    }
}
