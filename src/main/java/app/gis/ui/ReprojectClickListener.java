package app.gis.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import kotlin.jvm.internal.Ref;

public final class ReprojectClickListener implements View.OnClickListener {
    public final MapGraphicHelper owner;
    public final Graphic graphic;
    public final Ref.IntRef spatialRef;
    public final ProgressBar progressBar;

    public final int kind;

    public ReprojectClickListener(MapGraphicHelper owner, Graphic graphic, Ref.IntRef spatialRef, ProgressBar progressBar, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.graphic = graphic;
        this.spatialRef = spatialRef;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        int k = kind;
        // Both kinds make the same call, so kind has no effect here. spatialRef.element is read at click
        // time, so later changes to it are seen.
        switch (k) {
            case 0:
                owner.showCoordinates(graphic, spatialRef.element, progressBar);
                break;
            default:
                owner.showCoordinates(graphic, spatialRef.element, progressBar);
                break;
        }
    }
}
