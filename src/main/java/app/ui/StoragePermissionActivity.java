/*
 * Base activity that works out which storage or media read permissions are still missing for the
 * running Android version. It requests all of them together in one system prompt, and the result
 * goes to the handler registered with the launcher. When nothing is missing, a short toast reports
 * that access is already granted.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Build;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import compat.permission.DispatchHandler;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public abstract class StoragePermissionActivity extends AppCompatActivity {
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as the AndroidX result API requires.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new DispatchHandler(8, this));

    public void checkAndRequestStoragePermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        int sdkInt = Build.VERSION.SDK_INT;
        // API 34 adds the user-selected media permission to the image and video pair used on 33.
        if (sdkInt >= 34) {
            // A result other than 0 (PERMISSION_GRANTED) means the permission is not granted.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != 0) {
                permissions.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") != 0) {
                permissions.add("android.permission.READ_MEDIA_VIDEO");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") != 0) {
                permissions.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
            }
        } else if (sdkInt >= 33) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != 0) {
                permissions.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") != 0) {
                permissions.add("android.permission.READ_MEDIA_VIDEO");
            }
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            // write access is only checked when read access is missing
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        if (permissions.isEmpty()) {
            Toast.makeText(this, "存储权限已授予", Toast.LENGTH_SHORT).show();
        } else {
            // For example, on API 33 with images granted and video denied, the array holds only
            // READ_MEDIA_VIDEO.
            String[] requested = permissions.toArray(new String[0]);
            this.permissionLauncher.launch(requested);
        }

    }
}
