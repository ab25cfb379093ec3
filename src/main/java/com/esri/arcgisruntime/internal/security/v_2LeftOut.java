package com.esri.arcgisruntime.internal.security;

import android.widget.CheckedTextView;

// Moved out of v_2.onClick: the map engine's own self-signed certificate dialog branch (action 0).
// No app job builds v_2 with action 0, and its e_2 class is not in the stand-in.
final class v_2LeftOut {
    void onClick(Object first, Object second, android.content.DialogInterface dialogInterface, int which) {
        switch (0) {
                case 0:
                    e_2.c((e_2) first, (CheckedTextView) second, dialogInterface, which);
                    return;
        }
    }
}
