/*
 * Dismiss callback for a dialog whose reaction depends on an integer mode fixed at construction;
 * the mode is its only state, and it never touches the dialog passed in.
 */
package app.ui;

import com.raldetro.app.MainActivity;
import android.content.DialogInterface;


public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only mode 0 is handled, and dismissal changes nothing.
        switch (mode) {
            case 0:
                int i = MainActivity.dialogFlag;
                return;
        }
    }
}
