/*
 * Click listener for dialogs whose buttons need no handling: the stored kind selects a switch
 * case, yet every case and the default return without touching the dialog or any state.
 */
package com.esri.arcgisruntime.internal.security;

import android.content.DialogInterface;

/**
 * No kind has behaviour: each click only lets the dialog close.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int kind;

    /**
     * Any int is accepted; there is no range check.
     */
    public SettingsDialogListener(int i) {
        kind = i;
    }

    /**
     * The dialog and button index are ignored, so one instance can serve any button.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (kind) {
            // every kind only closes the dialog
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            case 5: {
                return;
            }
            case 6: {
                return;
            }
            case 7: {
                return;
            }
            case 8: {
                return;
            }
            case 9: {
                return;
            }
            case 10: {
                return;
            }
            case 11: {
                return;
            }
            case 12: {
                return;
            }
            case 14: {
                return;
            }
            case 15: {
                return;
            }
            case 16: {
                return;
            }
            case 17: {
                return;
            }
            case 18: {
                return;
            }
            case 19: {
                return;
            }
            case 20: {
                return;
            }
            case 21: {
                return;
            }
            // Kinds with no case, such as 0, 13 or negatives, fall here and end the same way as
            // the listed kinds.
            default:
                break;
        }
    }
}
