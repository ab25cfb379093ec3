/*
 * Handles clicks on a toolbar item. If the host item has an action, that action is cast to
 * HolderCallback, and its mode decides which of four ToolbarItems in its ConfigHolder are shown
 * and hidden. Then, if refreshAfter is true, the host item itself is hidden.
 */
package app.gis.ui;

import android.view.View;

import app.holder.ConfigHolder;
import app.ui.HolderCallback;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarActionListener implements View.OnClickListener {
    public final ToolbarItem host;
    /**
     * When true, the host hides itself after every click, even when it has no action.
     */
    public final boolean refreshAfter;

    public ToolbarActionListener(ToolbarItem host, boolean refreshAfter) {
        this.host = host;
        this.refreshAfter = refreshAfter;
    }

    @Override
    public void onClick(View view) {
        ToolbarItem toolbarItem = this.host;
        ActionCommand actionCommand = toolbarItem.action;
        if (actionCommand != null) {
            // Any action that is not a HolderCallback throws ClassCastException here, before any
            // item changes.
            HolderCallback callback = (HolderCallback) actionCommand;
            int mode = callback.mode;
            ConfigHolder configHolder = callback.holder;
            // Each mode shows one item of the holder and hides the others
            switch (mode) {
                // Mode 0 leaves the second item as the only one of the four shown.
                case 0: {
                    Intrinsics.checkNotNullParameter(configHolder, "this$0");
                    ToolbarItem first = (ToolbarItem) configHolder.firstItem;
                    Intrinsics.checkNotNull(first);
                    first.hide();
                    ToolbarItem fourth = (ToolbarItem) configHolder.fourthItem;
                    Intrinsics.checkNotNull(fourth);
                    fourth.hide();
                    ToolbarItem third = (ToolbarItem) configHolder.thirdItem;
                    Intrinsics.checkNotNull(third);
                    third.hide();
                    ToolbarItem second = (ToolbarItem) configHolder.secondItem;
                    Intrinsics.checkNotNull(second);
                    second.show();
                    break;
                }
                // Mode 1 does not touch the first item, so it keeps whatever visibility it had.
                case 1: {
                    Intrinsics.checkNotNullParameter(configHolder, "this$0");
                    ToolbarItem second = (ToolbarItem) configHolder.secondItem;
                    Intrinsics.checkNotNull(second);
                    second.hide();
                    ToolbarItem fourth = (ToolbarItem) configHolder.fourthItem;
                    Intrinsics.checkNotNull(fourth);
                    fourth.hide();
                    ToolbarItem third = (ToolbarItem) configHolder.thirdItem;
                    Intrinsics.checkNotNull(third);
                    third.show();
                    break;
                }
                // Mode 2 touches only the third and fourth items; the first and second keep their
                // current state.
                case 2: {
                    Intrinsics.checkNotNullParameter(configHolder, "this$0");
                    ToolbarItem fourth = (ToolbarItem) configHolder.fourthItem;
                    Intrinsics.checkNotNull(fourth);
                    fourth.show();
                    ToolbarItem third = (ToolbarItem) configHolder.thirdItem;
                    Intrinsics.checkNotNull(third);
                    third.hide();
                    break;
                }
                // Only this branch allows a null fourth item; in modes 0 to 2, checkNotNull throws
                // on a null item before the show or hide calls that follow it.
                default: {
                    Intrinsics.checkNotNullParameter(configHolder, "this$0");
                    ToolbarItem fourth = (ToolbarItem) configHolder.fourthItem;
                    if (fourth != null) {
                        fourth.hide();
                    }
                    break;
                }
            }
        }
        // This hide comes after the holder items change, so the host is hidden last even if it is
        // one of those four items.
        if (this.refreshAfter) {
            toolbarItem.hide();
        }
    }
}
