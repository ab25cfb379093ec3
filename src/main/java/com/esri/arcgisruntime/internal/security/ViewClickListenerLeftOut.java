package com.esri.arcgisruntime.internal.security;

import android.widget.CheckedTextView;

// Moved out of ViewClickListener.onClick: the map engine's own certificate-list click branch (kind 1).
// No app job builds ViewClickListener with kind 1, and CheckedItemSelector is not in the stand-in.
final class ViewClickListenerLeftOut {
    Object target;
    void onClick(android.view.View view) {
        switch (1) {
            case 1: {
                CheckedItemSelector.onCheckedTextClick((CheckedTextView) target, view);
                return;
            }
        }
    }
}
