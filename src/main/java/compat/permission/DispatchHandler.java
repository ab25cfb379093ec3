/*
 * Routes an activity result to one of three handlers chosen by kind, each casting target and the
 * result to the types it expects. Kind 8 takes a map from permission name to granted flag: when
 * nothing was denied it shows a toast, sets MapConfig.storagePermission and copies the bundled
 * sample assets on a background thread; otherwise it shows an explanation dialog or a
 * go-to-settings dialog for each denied permission. Kind 9 copies the file held by a SaveFileDel
 * into a directory returned by the launched activity. Every other kind redraws one symbol preview
 * on a SettingShpStyle from the returned size and color.
 */
package compat.permission;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.raldetro.app.SaveFileDel;
import com.raldetro.app.SettingShpStyle;

import app.geo.GisUtils;
import app.geo.MapConfig;
import androidx.appcompat.app.AlertDialog;
import app.ui.StoragePermissionActivity;
import app.ui.StoragePermissionClickListener2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;


/**
 * 分发多个回调接口，由 kind 选择实际调用
 */
public final class DispatchHandler implements ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult: 8 handles a permission map, 9 a file-copy result,
     * and any other value a style result, so it must agree with the runtime type of target.
     */
    public final int kind;
    /**
     * Object the chosen branch casts and acts on: a StoragePermissionActivity for kind 8, a
     * SaveFileDel for kind 9 and a SettingShpStyle otherwise; a mismatch throws ClassCastException
     * when the result arrives.
     */
    public final Object target;

    public DispatchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The raw parameter is cast according to kind, so kind 8 expects a Map<String, Boolean> and
     * every other kind an ActivityResult; kinds other than 8 and 9 are not ignored but go to the
     * style branch.
     */
    @Override
    public void onActivityResult(Object o) {
        switch (kind) {
            case 8:
                StoragePermissionActivity activity = (StoragePermissionActivity) target;
                Map<String, Boolean> permissionMap = (Map) o;

                // 筛选出被拒绝的权限
                ArrayList<String> deniedPermissions = new ArrayList<>();
                // Collects each permission whose value is false, so an empty list means no entry
                // in the map was denied.
                for (Map.Entry<String, Boolean> entry : permissionMap.entrySet())
                    if (!entry.getValue()) deniedPermissions.add(entry.getKey());

                if (deniedPermissions.isEmpty()) {
                    Toast.makeText(activity, "存储权限已授予", Toast.LENGTH_SHORT).show();

                    // The new instance is not kept; the static flag set on the next line is what
                    // tells other code that storage access was granted.
                    new MapConfig(activity, 12);
                    MapConfig.storagePermission = Boolean.TRUE;

                    try {
                        // The samples folder is listed on the calling thread, so an IOException is
                        // rethrown here as a RuntimeException; only the per-file copying moves to
                        // the background thread.
                        String[] files = activity.getAssets().list("samples");

                        // The thread is started and never joined, so onActivityResult returns
                        // before copying ends; an exception on any file stops the remaining copies
                        // and is only printed.
                        new Thread(() -> {
                            // copies every bundled sample asset into the working directory
                            try {
                                // A null listing skips the copying but still prints the success
                                // message.
                                if (files != null) {
                                    for (String name : files) GisUtils.copySampleFile(activity, name);
                                }
                                System.out.println("样本文件创建成功");
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                        }).start();

                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                } else {
                    // 逐一检查被拒绝的权限
                    for (String permission : deniedPermissions) {
                        // When the rationale flag is true a dialog explains why the permission is
                        // needed and its button listener is built with 1; otherwise a dialog
                        // points to the app settings and the listener is built with 0. One dialog
                        // is created per denied permission, so several can be shown in a row.
                        if (activity.shouldShowRequestPermissionRationale(permission)) {
                            // 系統允許再次請求權限，這種情況代表用戶沒有勾選「不再詢問」
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("需要权限");
                            String message;
                            // Messages are matched on the exact permission strings; any other
                            // permission gets the default text.
                            switch (permission) {
                                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                                    message = "C需要访问您选择的媒体文件";
                                    break;
                                case "android.permission.READ_EXTERNAL_STORAGE":
                                    message = "D需要访问您的文件以提供完整功能";
                                    break;
                                case "android.permission.READ_MEDIA_IMAGES":
                                    message = "A需要访问您的照片以提供完整功能";
                                    break;
                                case "android.permission.READ_MEDIA_VIDEO":
                                    message = "B需要访问您的视频以提供完整功能";
                                    break;
                                default:
                                    message = "E需要此权限以提供完整功能";
                                    break;
                            }
                            builder.setMessage(message);
                            builder.setPositiveButton("确定",
                                    new StoragePermissionClickListener2(activity, 1));
                            builder.setNegativeButton(null, null);
                            builder.create().show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("权限已被你拒绝");
                            String description;
                            // Same permission mapping as above, but yielding a short label that is
                            // spliced into the settings message, e.g. READ_MEDIA_IMAGES gives
                            // 请在应用设置中手动授予照片访问权限.
                            switch (permission) {
                                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                                    description = "选择的媒体文件访问";
                                    break;
                                case "android.permission.READ_EXTERNAL_STORAGE":
                                    description = "文件访问";
                                    break;
                                case "android.permission.READ_MEDIA_IMAGES":
                                    description = "照片访问";
                                    break;
                                case "android.permission.READ_MEDIA_VIDEO":
                                    description = "视频访问";
                                    break;
                                default:
                                    description = "存储";
                                    break;
                            }
                            builder.setMessage("请在应用设置中手动授予" + description + "权限");
                            builder.setPositiveButton("去设置",
                                    new StoragePermissionClickListener2(activity, 0));
                            builder.setNegativeButton(null, null);
                            builder.create().show();
                        }
                    }
                }
                break;
            case 9:
                SaveFileDel del = (SaveFileDel) target;
                ActivityResult activityResult = (ActivityResult) o;

                // Only result code 123 is acted on; any other code, including a cancel, leaves the
                // files untouched.
                if (activityResult.getResultCode() == 123) {
                    Intent intent = activityResult.getData();
                    // Without a returned Intent there is no target directory, so nothing is
                    // copied.
                    if (intent != null) {
                        // 获取目标路径
                        String path = intent.getStringExtra("Directory");
                        // 切分出文件
                        File file = new File(path + '/' + (del.currentDir != null ? del.currentDir.getName() : null));

                        // 复制文件
                        File oldFile = del.currentDir;
                        // The destination keeps the source file's name inside the returned
                        // directory: Directory "/storage/out" with currentDir "/data/maps/a.shp"
                        // gives "/storage/out/a.shp".
                        File newFile = file;
                        // Copying is skipped silently unless the source is an existing, readable
                        // regular file.
                        if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {

                            // Missing parent directories are created so the FileOutputStream below
                            // can open the destination.
                            if (!newFile.getParentFile().exists())
                                //如果目标文件所在的目录不存在，则创建目录
                                newFile.getParentFile().mkdirs();

                            // 可覆写
                            if (newFile.exists() && newFile.exists()) newFile.delete();

                            // An existing destination was deleted just above, so the copy fully
                            // replaces it; an IOException while copying is only printed.
                            try {
                                FileInputStream fileInputStream = new FileInputStream(oldFile);
                                FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                                // 分配缓冲区 数组
                                byte[] buffer = new byte[1024];
                                // Bytes move in 1024-byte chunks until read returns end of stream,
                                // e.g. a 2500-byte file takes reads of 1024, 1024 and 452 bytes.
                                for (int byteRead; (byteRead = fileInputStream.read(buffer)) > 0; ) {
                                    fileOutputStream.write(buffer, 0, byteRead);
                                }
                                fileInputStream.close();
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                // Every kind other than 8 and 9 arrives here, so target must be a SettingShpStyle
                // and the result an ActivityResult.
                SettingShpStyle style = (SettingShpStyle) target;
                ActivityResult result = (ActivityResult) o;

                ImageView iv0;
                ImageView iv1;
                // The result code picks the symbol and which of its three previews to redraw:
                // codes 6 to 9 address the first view of point, polyline, lineout and polygon, and
                // the same digit followed by 2 or 3 addresses the second or third, e.g. 7 is
                // polylineView0, 72 polylineView1, 73 polylineView2.
                switch (result.getResultCode()) {
                    case 6:
                        iv0 = (ImageView) style.pointView0.getValue();
                        iv1 = (ImageView) style.pointView0.getValue();

                        // assert only runs when assertions are enabled; otherwise a missing data
                        // Intent shows up as a NullPointerException on the next line.
                        assert result.getData() != null;
                        // Points fall back to size 8 and red when the extras are absent.
                        float pointSize = result.getData().getFloatExtra("size", 8);
                        int pointColor = result.getData().getIntExtra("color", Color.RED);

                        // For points the size goes in the second argument with 2 in the third,
                        // whereas the line cases below pass 12 second and their size third.
                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                pointSize, 2, pointColor, 0, 0, Paint.Style.FILL));
                        break;
                    case 7:
                        iv0 = (ImageView) style.polylineView0.getValue();
                        iv1 = (ImageView) style.polylineView0.getValue();

                        assert result.getData() != null;
                        // Polylines fall back to width 1 and white when the extras are absent.
                        float polylineSize = Float.parseFloat(String.valueOf(result.getData().getFloatExtra("size", 1)));
                        int polylineColor = result.getData().getIntExtra("color", Color.WHITE);

                        // polylineType is shared by all three polyline previews, so codes 72 and
                        // 73 draw with the same type as code 7.
                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, polylineSize, polylineColor, 0, style.polylineType, Paint.Style.FILL));
                        break;
                    case 8:
                        // The first lineout preview comes from getLineoutView0() rather than from
                        // getValue() as in the other cases.
                        iv0 = style.getLineoutView0();
                        iv1 = style.getLineoutView0();

                        assert result.getData() != null;
                        float lineoutSize = Float.parseFloat(String.valueOf(result.getData().getFloatExtra("size", 1)));
                        int lineoutColor = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, lineoutSize, lineoutColor, 0, style.lineoutType, Paint.Style.FILL));
                        break;
                    case 9:
                        iv0 = (ImageView) style.polygonView0.getValue();
                        iv1 = (ImageView) style.polygonView0.getValue();

                        assert result.getData() != null;
                        // Polygons read only a color, defaulting to white, and always pass 2 in
                        // the third argument.
                        int polygonColor = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, 2, polygonColor, 0, style.polygonType, Paint.Style.FILL));
                        break;

                    // Same as code 6 but for the second point preview; code 63 below does the same
                    // for the third.
                    case 62:
                        iv0 = (ImageView) style.pointView1.getValue();
                        iv1 = (ImageView) style.pointView1.getValue();

                        assert result.getData() != null;
                        float pointSize1 = result.getData().getFloatExtra("size", 8);
                        int pointColor1 = result.getData().getIntExtra("color", Color.RED);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                pointSize1, 2, pointColor1, 0, 0, Paint.Style.FILL));
                        break;
                    case 63:
                        iv0 = (ImageView) style.pointView2.getValue();
                        iv1 = (ImageView) style.pointView2.getValue();

                        assert result.getData() != null;
                        float pointSize2 = result.getData().getFloatExtra("size", 8);
                        int pointColor2 = result.getData().getIntExtra("color", Color.RED);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                pointSize2, 2, pointColor2, 0, 0, Paint.Style.FILL));
                        break;

                    // Same as code 7 for the second polyline preview; code 73 handles the third.
                    case 72:
                        iv0 = (ImageView) style.polylineView1.getValue();
                        iv1 = (ImageView) style.polylineView1.getValue();

                        assert result.getData() != null;
                        float polylineSize1 = Float.parseFloat(String.valueOf(result.getData().getFloatExtra("size", 1)));
                        int polylineColor1 = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, polylineSize1, polylineColor1, 0, style.polylineType, Paint.Style.FILL));
                        break;
                    case 73:
                        iv0 = (ImageView) style.polylineView2.getValue();
                        iv1 = (ImageView) style.polylineView2.getValue();

                        assert result.getData() != null;
                        float polylineSize2 = Float.parseFloat(String.valueOf(result.getData().getFloatExtra("size", 1)));
                        int polylineColor2 = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, polylineSize2, polylineColor2, 0, style.polylineType, Paint.Style.FILL));
                        break;

                    // Same as code 8 for the second lineout preview; code 83 handles the third.
                    case 82:
                        iv0 = (ImageView) style.lineoutView1.getValue();
                        iv1 = (ImageView) style.lineoutView1.getValue();

                        assert result.getData() != null;
                        float lineoutSize1 = Float.parseFloat(String.valueOf(result.getData().getFloatExtra("size", 1)));
                        int lineoutColor1 = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, lineoutSize1, lineoutColor1, 0, style.lineoutType, Paint.Style.FILL));
                        break;
                    case 83:
                        iv0 = (ImageView) style.lineoutView2.getValue();
                        iv1 = (ImageView) style.lineoutView2.getValue();

                        assert result.getData() != null;
                        float lineoutSize2 = Float.parseFloat(String.valueOf(result.getData().getFloatExtra("size", 1)));
                        int lineoutColor2 = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, lineoutSize2, lineoutColor2, 0, style.lineoutType, Paint.Style.FILL));
                        break;

                    // Same as code 9 for the second polygon preview; code 93 handles the third.
                    case 92:
                        iv0 = (ImageView) style.polygonView1.getValue();
                        iv1 = (ImageView) style.polygonView1.getValue();

                        assert result.getData() != null;
                        int polygonColor1 = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, 2, polygonColor1, 0, style.polygonType, Paint.Style.FILL));
                        break;
                    case 93:
                        iv0 = (ImageView) style.polygonView2.getValue();
                        iv1 = (ImageView) style.polygonView2.getValue();

                        assert result.getData() != null;
                        int polygonColor2 = result.getData().getIntExtra("color", Color.WHITE);

                        iv0.setImageBitmap(MapConfig.createSymbolBitmap(iv1,
                                12, 2, polygonColor2, 0, style.polygonType, Paint.Style.FILL));
                        break;
                    // Unrecognized result codes return without redrawing anything.
                    default:
                        return;
                }
                break;

        }
    }
}
