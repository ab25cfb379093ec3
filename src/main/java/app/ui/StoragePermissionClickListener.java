/*
 * Handles the settings screen buttons, with mode picking the action. Modes 0 and 1 build a
 * MapConfig with code 12. If storage access is missing, they show an explanation when
 * MapConfig.storagePermission is false and then request permissions, asking for media-image access
 * on API 33 and up and external storage access below that. If either permission check then passes,
 * mode 0 launches SaveFileDel, and mode 1 makes sure MapConfig.fileDir exists and launches
 * FileSelection. Any other mode launches ProjectionWKID with fixed extras. Every launch goes
 * through the shared result launcher, so its registered callback receives the result.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResultLauncher;
import app.geo.MapConfig;
import com.raldetro.app.FileSelection;
import com.raldetro.app.ProjectionWKID;
import com.raldetro.app.SaveFileDel;
import com.raldetro.app.SettingsActivity;
import compat.permission.PermissionCompat;

import java.io.File;

public final class StoragePermissionClickListener implements View.OnClickListener {
   public final  SettingsActivity activity;
   public final  ActivityResultLauncher launcher;
   /**
    * Mode 0 leads to SaveFileDel, mode 1 to FileSelection, and any other value to ProjectionWKID.
    * Modes 0 and 1 differ otherwise only in their explanation text.
    */
   public final  int mode;

   public StoragePermissionClickListener(SettingsActivity settingsActivity,
                                         ActivityResultLauncher<Intent> launcher, int mode) {
   super();
   this.mode = mode;
   this.activity = settingsActivity;
   this.launcher = launcher;
   }

   @Override
   public final void onClick(View v) {
      ActivityResultLauncher<Intent> launcher = this.launcher;
      SettingsActivity activity = this.activity;
      int mode=this.mode;
      if(mode==0){
         int zero = SettingsActivity.ZERO;
         Intrinsics.checkNotNullParameter(activity, "this$0");
         Intrinsics.checkNotNullParameter(launcher, "$requestDataLauncher");

         // The new MapConfig is not kept. It is built before the static storagePermission flag is
         // read below.
         new MapConfig(activity, 12);
         // API 33 and later check and request READ_MEDIA_IMAGES. API 30 to 32 and earlier levels
         // take identical storage branches.
         if (Build.VERSION.SDK_INT >= 33) {
            SettingsActivity settings = activity;
            if (!settings.hasMediaImagePermission()) {

               // The explanation appears only when the static storagePermission flag is false. The
               // permission request is made either way.
               if (!MapConfig.storagePermission) {
                  settings.requestPermissionTips("      该权限让用户管理自己的文件。", true);
               }

               int requestCode = settings.requestCode;

               String[] permissions = new String[] {"android.permission.READ_MEDIA_IMAGES",
                       "android.permission.WRITE_EXTERNAL_STORAGE"};
               // Android permission requests complete asynchronously. The check after this
               // if-chain therefore sees the state from before this request, and a first-time
               // grant takes effect only on a later click.
               PermissionCompat.requestPermissions(settings,  permissions, requestCode);
            }
         } else if (Build.VERSION.SDK_INT >= 30) {
            SettingsActivity settings = activity;
            if (!settings.hasStoragePermission()) {

               if (!MapConfig.storagePermission) {
                  settings.requestPermissionTips("      该权限让用户管理自己的文件。", true);
               }

               int requestCode = settings.requestCode;

               String[] permissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE",
                       "android.permission.WRITE_EXTERNAL_STORAGE"};
               PermissionCompat.requestPermissions( settings,  permissions, requestCode);
            }
         } else {
            SettingsActivity settings = activity;
            if (!settings.hasStoragePermission()) {

               if (!MapConfig.storagePermission) {
                  settings.requestPermissionTips("      该权限让用户管理自己的文件。", true);
               }

               int requestCode = settings.requestCode;

               String[] permissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE",
                       "android.permission.WRITE_EXTERNAL_STORAGE"};
               PermissionCompat.requestPermissions( settings,  permissions, requestCode);
            }
         }

         // Either permission is enough to proceed, so on API 33 a media-image grant alone opens
         // SaveFileDel.
         if (activity.hasStoragePermission() || activity.hasMediaImagePermission()) {
            Intent intent = new Intent((Context)activity, SaveFileDel.class);
            launcher.launch(intent);
         }

      }else if(mode==1){
         int zero = SettingsActivity.ZERO;
         Intrinsics.checkNotNullParameter(activity, "this$0");
         Intrinsics.checkNotNullParameter(launcher, "$requestDataLauncher");

         new MapConfig(activity, 12);
         if (Build.VERSION.SDK_INT >= 33) {
            SettingsActivity settings = activity;
            if (!settings.hasMediaImagePermission()) {

               if (!MapConfig.storagePermission) {
                  settings.requestPermissionTips("      该权限让用户设定默认打开文件时的文件目录。", true);
               }

               int requestCode = settings.requestCode;

               String[] permissions = new String[] {"android.permission.READ_MEDIA_IMAGES",
                       "android.permission.WRITE_EXTERNAL_STORAGE"};
               PermissionCompat.requestPermissions(settings,  permissions, requestCode);
            }
         } else if (Build.VERSION.SDK_INT >= 30) {
            SettingsActivity settings = activity;
            if (!settings.hasStoragePermission()) {

               if (!MapConfig.storagePermission) {
                  settings.requestPermissionTips("      该权限让用户设定默认打开文件时的文件目录。", true);
               }

               int requestCode = settings.requestCode;

               String[] permissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE",
                       "android.permission.WRITE_EXTERNAL_STORAGE"};
               PermissionCompat.requestPermissions( settings,  permissions, requestCode);
            }
         } else {
            SettingsActivity settings = activity;
            if (!settings.hasStoragePermission()) {

               if (!MapConfig.storagePermission) {
                  settings.requestPermissionTips("      该权限让用户设定默认打开文件时的文件目录。", true);
               }

               int requestCode = settings.requestCode;

               String[] permissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE",
                       "android.permission.WRITE_EXTERNAL_STORAGE"};
               PermissionCompat.requestPermissions( settings,  permissions, requestCode);
            }
         }

         if (activity.hasStoragePermission() || activity.hasMediaImagePermission()) {


            // fileDir is rebuilt from the string form of MapConfig.fileDir and, when absent,
            // created along with any missing parent directories before the file picker opens.
            File fileDir = new File(MapConfig.fileDir.toString());
           try {

              if (!fileDir.exists()) {
                 fileDir.mkdirs();
              }

              Intent intent = new Intent((Context)activity, FileSelection.class);
              launcher.launch(intent);
           }catch (Exception e){
               Toast.makeText(activity, "打开文件出错！",  Toast.LENGTH_SHORT).show();
           }

         }

      }else{
         int zero = SettingsActivity.ZERO;
         Intrinsics.checkNotNullParameter(activity, "this$0");
         Intrinsics.checkNotNullParameter(launcher, "$requestDataLauncher");

         Intent intent = new Intent((Context)activity, ProjectionWKID.class);
         // ProjectionWKID receives gcs_wkid.txt, zbx 0 and code 5 as extras. No permission check
         // comes before this launch.
         intent.putExtra("pcs", "gcs_wkid.txt");
         intent.putExtra("zbx", 0);
         intent.putExtra("code", 5);
         launcher.launch(intent);

      }

   }
}
