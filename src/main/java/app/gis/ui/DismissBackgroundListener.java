/*
 * Restores the normal background of a layout when a popup menu closes. The drawable is looked up
 * by name at run time through the SendFile context's resources and package name. Both mode values
 * lead to the same result.
 */
package app.gis.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.raldetro.app.gis_tools.SendFile;

import kotlin.jvm.internal.Intrinsics;

public final class DismissBackgroundListener implements PopupMenu.OnDismissListener {
    public final int mode;
    public final SendFile sendFile;
    public final LinearLayout layp;

    /**
     * The mode is stored, but every value takes the same path in onDismiss.
     */
    public DismissBackgroundListener(SendFile sendFile, LinearLayout linearLayout, int i) {
        this.mode = i;
        this.sendFile = sendFile;
        this.layp = linearLayout;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        SendFile sendFile = this.sendFile;
        View layout = this.layp;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(sendFile, "this$0");
                Intrinsics.checkNotNullParameter(layout, "$layp");
                // getIdentifier returns 0 when no drawable has that name. setBackgroundResource(0)
                // then removes the background instead of failing.
                layout.setBackgroundResource(sendFile.getResources().getIdentifier("sel_butt_null_back", "drawable", sendFile.getPackageName()));
                return;
            default:
                Intrinsics.checkNotNullParameter(sendFile, "this$0");
                Intrinsics.checkNotNullParameter(layout, "$layp");
                layout.setBackgroundResource(sendFile.getResources().getIdentifier("sel_butt_null_back", "drawable", sendFile.getPackageName()));
                return;
        }
    }
}
