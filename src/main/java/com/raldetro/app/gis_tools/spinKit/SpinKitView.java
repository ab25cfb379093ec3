package com.raldetro.app.gis_tools.spinKit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading spinner of the web and photo screens (layout id spin_kit). Screens give it their own
 * indeterminate drawable and show or hide it while a page loads.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
