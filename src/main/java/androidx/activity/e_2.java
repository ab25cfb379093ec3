/*
 * Each case casts the target to the type its kind expects. Kind 15 dismisses the loading dialog
 * held by a task runner. Kind 18 asks for the soft keyboard on a view. Kind 19 stores a tip
 * anchor's screen height and shows the shared tip popup.
 */
package androidx.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.dialog.LoadingDialog;

import app.tasks.TaskRunner;

import app.tips.TipManager;
import app.tips.TipPopup;

/**
 * One Runnable that stands for many small actions, chosen by kind. A kind without a case does
 * nothing.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;

    public e_2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 15:
                ((LoadingDialog) ((TaskRunner) this.target).getThird()).dismiss();
                return;
            case 18:
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                return;
            case 19:
                TipManager tipManager = (TipManager) this.target;
                // anchorView and popup are static, so they are shared by every TipManager. anchorY
                // is stored on this instance.
                View anchor = TipManager.anchorView;
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Index 1 of the array filled by getLocationOnScreen holds the y coordinate.
                tipManager.anchorY = location[1];
                TipPopup popup = TipManager.popup;
                // showAtLocation needs the content view attached to a window. The popup is
                // therefore shown only when it is not already showing and a window token exists.
                // It is shown with a transparent background at gravity 0, offset 0,0.
                if (!popup.isShowing() && popup.contentView.getWindowToken() != null) {
                    popup.setBackgroundDrawable(new ColorDrawable(0));
                    popup.showAtLocation(popup.contentView, 0, 0, 0);
                    return;
                }
                return;
        }
    }
}
