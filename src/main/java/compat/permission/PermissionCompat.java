/*
 * Wraps runtime permission requests and rationale checks so that POST_NOTIFICATIONS is handled
 * specially on systems older than Android 13, as reported by BuildCompat.isAtLeastT.
 * requestPermissions validates the names, drops that permission and forwards the rest to the
 * activity; checkPermission returns false for it and otherwise passes on the activity's rationale
 * flag.
 */
package compat.permission;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import androidx.core.app.ActivityCompat;
import androidx.core.os.BuildCompat;

/**
 * Helper for accessing features in {@link android.Manifest.permission}.
 */
public abstract class PermissionCompat extends androidx.core.content.ContextCompat {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Throws IllegalArgumentException if any name is null or empty, before anything is sent.
     * Before T, POST_NOTIFICATIONS entries are removed: {READ_EXTERNAL_STORAGE,
     * POST_NOTIFICATIONS, CAMERA} records index 1, builds a two-slot array and sends
     * {READ_EXTERNAL_STORAGE, CAMERA}.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions,
                                          final int requestCode) {
        // POST_NOTIFICATIONS 在不支持的系统版本上需要剔除
        Set<Integer> changedPermissionIndexes = new HashSet<>();
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.isEmpty(permissions[i])) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + Arrays.toString(permissions) + " must not contain null or empty values");
            } else if (!BuildCompat.isAtLeastT() && TextUtils.equals(permissions[i], android.Manifest.permission.POST_NOTIFICATIONS))
                changedPermissionIndexes.add(i);
        }
        int permissionLength = changedPermissionIndexes.size();
        String[] permissionsSend = permissionLength > 0 ? new String[permissions.length - permissionLength]
                : permissions;
        if (permissionLength > 0) {
            // If every entry was removed, no request is made, so no permission result is delivered
            // for this request code.
            if (permissionLength == permissions.length)
                return;
            int permissionIndex = 0;
            for (int i = 0; i < permissions.length; i++)
                if (!changedPermissionIndexes.contains(i)) {
                    permissionsSend[permissionIndex] = permissions[i];
                    permissionIndex++;
                }
        }

        // Activities implementing the validator check requestCode before the request is issued.
        if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
            ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        activity.requestPermissions(permissionsSend, requestCode);
    }

    /**
     * Returns shouldShowRequestPermissionRationale at every SDK level, since all three branches
     * make the same call, rather than whether the permission is granted; before T,
     * POST_NOTIFICATIONS yields false.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        if (!BuildCompat.isAtLeastT() && TextUtils.equals(android.Manifest.permission.POST_NOTIFICATIONS, permission))
            return false;

        boolean result;
        if (Build.VERSION.SDK_INT >= 32)
            result = activity.shouldShowRequestPermissionRationale(permission);
        else if (Build.VERSION.SDK_INT == 31)
            result = activity.shouldShowRequestPermissionRationale(permission);
        else result = activity.shouldShowRequestPermissionRationale(permission);

        return result;
    }
}
