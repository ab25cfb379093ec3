/*
 * Forwards a click in the legacy certificate dialog to LegacyCertDialogFragment, choosing the
 * handler by mode.
 */
package com.esri.arcgisruntime.internal.security;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LegacyCertDialogFragment target;

    public DialogClickListener(LegacyCertDialogFragment fragment, int i) {
        mode = i;
        target = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Mode 0 goes to onPrimaryClick; every other value, not just 1, goes to onSecondaryClick.
        switch (mode) {
            case 0: {
                LegacyCertDialogFragment.onPrimaryClick(target, dialog, i);
                return;
            }
            default: {
                LegacyCertDialogFragment.onSecondaryClick(target, dialog, i);
                return;
            }
        }
    }
}
