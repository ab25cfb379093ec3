/*
 * Supplies view outlines in two modes chosen by kind. Kind 0 gives a CircleImageView a rounded
 * rectangle whose corner radius is half its width; any other kind copies the outline of a Chip's
 * chip drawable.
 */
package app.gis.ui;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.raldetro.app.gis_tools.CircleImageView;
import com.google.android.material.chip.Chip;

import android.graphics.drawable.Drawable;

public final class CircleOutlineProvider extends ViewOutlineProvider {
    public final View view;

    public int kind;

    public CircleOutlineProvider(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    /**
     * Sets kind 0, the circle-image mode.
     */
    public CircleOutlineProvider(com.raldetro.app.gis_tools.CircleImageView view) {
        this(view, 0);
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int k = kind;
        switch (k) {
            case 0:
                Rect rect = new Rect();
                CircleImageView circleImageView = (CircleImageView) this.view;
                circleImageView.outlineRect.roundOut(rect);
                // roundOut widens the float rect to whole pixels; a 40-pixel-wide rect gets radius
                // 20, which draws a circle when the rect is square.
                float radius = (float) rect.width() / 2;
                outline.setRoundRect(rect, radius);
                break;
            default:
                // The stored this.view is cast, not the view argument, so any kind other than 0
                // requires the stored view to be a Chip.
                Drawable chip = ((Chip) this.view).getChipDrawable();
                // When the chip has no drawable, the outline is left fully transparent (alpha 0).
                if (chip != null) {
                    chip.getOutline(outline);
                } else {
                    outline.setAlpha(0.0f);
                }
                break;
        }
    }
}
