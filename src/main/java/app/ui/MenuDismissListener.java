package app.ui;

import androidx.appcompat.widget.PopupMenu;

/**
 * Dismiss listener of the app's popup menus (layer "More" menu, toolbox menu, navigation and
 * export menus, MQTT user menu): closing the menu leaves nothing to restore. kind only tells the
 * call sites apart; every kind behaves the same.
 */
public final class MenuDismissListener implements PopupMenu.OnDismissListener {
    public final int kind;

    public MenuDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
    }
}
