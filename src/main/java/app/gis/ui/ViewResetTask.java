package app.gis.ui;

import android.view.View;


import app.ui.AppInstanceProvider;
import kotlin.jvm.internal.Intrinsics;

/**
 * VectorLayerLoader posts this with id 1 after every load, so the default branch must stay the one
 * that hides progressBar and loadStopLayout (8 is View.GONE) and turns tips back on.
 */
public final class ViewResetTask implements Runnable {
    public final int caseId;
    public final ShapefileLoader2 loader;

    public ViewResetTask(ShapefileLoader2 shapefileLoader2, int i) {
        this.caseId = i;
        this.loader = shapefileLoader2;
    }

    // Id 0 clears the prompt; any other id hides the loading views and re-enables tips.
    @Override
    public final void run() {
        int i = this.caseId;
        ShapefileLoader2 shapefileLoader2 = this.loader;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(shapefileLoader2, "this$0");
                shapefileLoader2.promptInfo.setText("");
                return;
            default:
                Intrinsics.checkNotNullParameter(shapefileLoader2, "this$0");
                View loadingView = shapefileLoader2.progressBar;
                loadingView.setVisibility(8);
                loadingView.setVisibility(8);
                shapefileLoader2.loadStopLayout.setVisibility(8);
                AppInstanceProvider.getApplication().showTip = true;
                return;
        }
    }
}
