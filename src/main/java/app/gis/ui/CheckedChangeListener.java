/*
 * Reacts to a checked toggle in one of two ways, chosen by a mode given at construction. Modes 0
 * and 1 treat the held value as a map Graphic and switch label display on its graphics overlay to
 * match the new checked state. Any other mode treats the value as a Button and enables it only
 * while the toggle is checked.
 */
package app.gis.ui;

import android.widget.Button;
import android.widget.CompoundButton;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object value;

    /**
     * The mode must match the type of the value: modes 0 and 1 need a Graphic, and any other mode
     * needs a Button, or the cast in onCheckedChanged fails.
     */
    public CheckedChangeListener(int i, Object obj) {
        this.mode = i;
        this.value = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object obj = this.value;
        switch (this.mode) {
            case 0:
                Graphic graphic = (Graphic) obj;
                Intrinsics.checkNotNullParameter(graphic, "$value");
                // This acts on the whole overlay that holds the graphic, so labels of every
                // graphic in that overlay change with it.
                graphic.getGraphicsOverlay().setLabelsEnabled(z);
                return;
            case 1:
                Graphic graphic2 = (Graphic) obj;
                Intrinsics.checkNotNullParameter(graphic2, "$value");
                graphic2.getGraphicsOverlay().setLabelsEnabled(z);
                return;
            default:
                Button button = (Button) obj;
                int i = MainActivity.sharedState;
                button.setEnabled(z);
                return;
        }
    }
}
