/*
 * Snapshots a context's elevation overlay settings at construction: whether overlays are enabled,
 * three theme colors and the screen density.
 */
package app.elevation;

import a2.d_2;

import android.content.Context;
import android.util.TypedValue;

import com.raldetro.app.R;

import app.util.CommonUtils;

/**
 * Reads the elevation overlay theme attributes and the display density of a context.
 */
public final class ElevationOverlayProvider {

    /**
     * Math.round returns 5 here.
     */
    public static final int DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005);

    public final int overlayColor;
    public final int accentColor;
    public final float density;
    public final int surfaceColor;
    public final boolean elevationEnabled;

    public ElevationOverlayProvider(Context context) {
        TypedValue value = CommonUtils.resolveThemeAttribute(context, R.attr.elevationOverlayEnabled);
        // True only when the attribute lookup gives a non-null boolean with nonzero data; a null
        // result or a non-boolean value means disabled.
        this.elevationEnabled =
                value != null && value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0;
        this.overlayColor = d_2.k(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = d_2.k(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = d_2.k(context, R.attr.colorSurface, 0);
        // Density is read once, so a later configuration change needs a new instance.
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
