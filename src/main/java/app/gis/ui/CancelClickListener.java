package app.gis.ui;

import android.content.DialogInterface;

/**
 * The "取消" (and plain "确定") button of the app's dialogs: closes the dialog and does nothing
 * else. kind only tells the call sites apart; every kind behaves the same.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
