/*
 * Click listener that ignores the clicked view and acts only on the mode fixed at construction.
 */
package app.ui;

import com.raldetro.app.ConsumptionActivity;
import com.raldetro.app.gis_tools.DidianWebPhotoView;
import android.view.View;


public final class FavoriteClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * Any int is accepted without a range check, and unknown values reach the default branch.
     * Cases 1 and 2 end with break, which leaves onClick just as return does.
     */
    public FavoriteClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 2 have no visible effect. Any other mode just prints to standard output.
        switch (mode) {
            case 0:
                {
                    int initialValue = ConsumptionActivity.initialValue;
                    return;
                }
            case 1:
                break;
            case 2:
                {
                    int defaultValue = DidianWebPhotoView.DEFAULT_VALUE;
                    break;
                }
            default:
                System.out.println((Object) "-------已收藏");
                return;
        }
    }
}
