/*
 * Handles button clicks in dialogs for an EventSyncTask, with the action chosen by a mode given at
 * construction. Modes 0 and 1 post the same message runnable to the UI thread. Any other mode
 * opens the system details screen for this app's package.
 */
package app.gis.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.thread.PictureThreadUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EventSyncTask mapContext;

    public SettingsClickListener(EventSyncTask mapContext, int i) {
        this.mode = i;
        this.mapContext = mapContext;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EventSyncTask mapContext = this.mapContext;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(mapContext, "this$0");
                PictureThreadUtils.runOnUiThread(new ShowMessageRunnable(mapContext, 0));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mapContext, "this$0");
                PictureThreadUtils.runOnUiThread(new ShowMessageRunnable(mapContext, 0));
                return;
            default:
                Intrinsics.checkNotNullParameter(mapContext, "this$0");
                Context context = (Context) mapContext.context;
                // This builds a package URI for this app's package name, which the app details
                // settings action uses to pick the app to show.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null));
                // 268435456 is FLAG_ACTIVITY_NEW_TASK. It lets startActivity work when the stored
                // context is not an Activity.
                intent.addFlags(268435456);
                context.startActivity(intent);
                return;
        }
    }
}
