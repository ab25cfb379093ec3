package app.ui;

import android.content.DialogInterface;

import com.raldetro.app.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only mode 0 is handled, and it just reads MainActivity.dialogFlag; dismissal changes
        // nothing else.
        switch (mode) {
            case 0:
                int i = MainActivity.dialogFlag;
                return;
        }
    }
}
