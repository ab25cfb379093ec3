/*
 * Handles a dialog button for a CalloutController; the mode chosen at construction decides the
 * action. Modes 0 through 3 each show the controller's error toast. Any other mode opens the
 * system app-details settings screen for this app's package.
 */
package app.gis.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CalloutController owner;

    public PermissionDialogListener(CalloutController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button of the dialog takes the same branch for a
        // given mode.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.showErrorToast();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.showErrorToast();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.showErrorToast();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.showErrorToast();
                return;
            default:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                CalloutController calloutController = this.owner;
                // The URI has the "package" scheme and this app's package name, which points the
                // settings action at this app's own details page.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", calloutController.context.getPackageName(), null));
                intent.addFlags(268435456);
                calloutController.context.startActivity(intent);
                return;
        }
    }
}
