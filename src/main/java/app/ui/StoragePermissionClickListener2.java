/*
 * Handles a dialog button for storage access. Mode 0 checks the media read permission that fits
 * the running Android version and opens this app's system details page if the permission is
 * missing. Any other mode asks the host to check and request permissions itself.
 */
package app.ui;

import androidx.core.content.ContextCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class StoragePermissionClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final StoragePermissionActivity host;

    public StoragePermissionClickListener2(StoragePermissionActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                this.host.getClass();
                int sdkInt = Build.VERSION.SDK_INT;
                boolean granted = true;
                // API 34 and up needs both image and video read permission, API 33 needs image
                // read, and older versions need READ_EXTERNAL_STORAGE; 0 means PERMISSION_GRANTED.
                // For example, on API 33 with image read granted, nothing happens.
                if (sdkInt >= 34) {
                    if (ContextCompat.checkSelfPermission(this.host, "android.permission.READ_MEDIA_IMAGES") != 0 || ContextCompat.checkSelfPermission(this.host, "android.permission.READ_MEDIA_VIDEO") != 0) {
                        granted = false;
                    }
                } else {
                    if (sdkInt >= 33) {
                        if (ContextCompat.checkSelfPermission(this.host, "android.permission.READ_MEDIA_IMAGES") != 0) {
                            granted = false;
                        }
                    } else if (ContextCompat.checkSelfPermission(this.host, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        granted = false;
                    }
                }
                if (!granted) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package URI built from the host's package name selects this app's
                    // details page in system settings.
                    intent.setData(Uri.fromParts("package", this.host.getPackageName(), null));
                    this.host.startActivity(intent);
                    break;
                }
                break;
            default:
                this.host.checkAndRequestStoragePermissions();
                break;
        }
    }
}
