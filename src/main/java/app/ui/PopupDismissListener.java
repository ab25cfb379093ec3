/*
 * Restores a layout's background when its popup menu closes, using the drawable named
 * sel_butt_null_back looked up in the owner's package. Both modes do the same work; mode 0 only
 * casts the view to LinearLayout first.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import androidx.appcompat.widget.PopupMenu;
import android.widget.LinearLayout;

import com.raldetro.app.SaveFileDel;

public final class PopupDismissListener implements PopupMenu.OnDismissListener {
    public final int mode;
    public final SaveFileDel owner;
    public final LinearLayout layout;

    public PopupDismissListener(SaveFileDel owner, LinearLayout layout, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        switch (this.mode) {
            case 0:
                SaveFileDel saveFileDel = this.owner;
                Intrinsics.checkNotNullParameter(saveFileDel, "this$0");
                View view = this.layout;
                Intrinsics.checkNotNullParameter(view, "$layp");
                LinearLayout linearLayout = (LinearLayout) view;
                // getIdentifier returns 0 when no such drawable exists, and
                // setBackgroundResource(0) removes the background rather than failing.
                linearLayout.setBackgroundResource(saveFileDel.getResources().getIdentifier("sel_butt_null_back", "drawable", saveFileDel.getPackageName()));
                return;
            default:
                SaveFileDel saveFileDel2 = this.owner;
                Intrinsics.checkNotNullParameter(saveFileDel2, "this$0");
                View view2 = this.layout;
                Intrinsics.checkNotNullParameter(view2, "$layp");
                view2.setBackgroundResource(saveFileDel2.getResources().getIdentifier("sel_butt_null_back", "drawable", saveFileDel2.getPackageName()));
                return;
        }
    }
}
