/*
 * Dispatches clicks on the cache screen by the action number fixed at construction. Cases 1 to 3
 * follow one pattern: build the external-cache path of a subfolder and pass it to
 * AppHelper.createDirectory. When that returns true, CacheFileTabulation starts with the path as
 * the "dirPath" extra; otherwise a short toast is shown. The default case hands a
 * CacheViewProvider of kind 8 to a new thread and returns at once.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import com.raldetro.app.CacheManagement;

import app.support.AppHelper;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the cache screen. Action 0 closes the screen, and 1 to 3 open the file list
 * for one cache subfolder. Any other value starts a CacheViewProvider task on a new Thread.
 */
public final class CacheMenuClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed per instance, so each click runs the same single case.
     */
    public final int action;
    public final CacheManagement cacheManagement;

    public CacheMenuClickListener(CacheManagement cacheManagement, int value) {
        this.action = value;
        this.cacheManagement = cacheManagement;
    }

    @Override
    public void onClick(android.view.View view) {
        int action = this.action;
        String t = null;
        CacheManagement cachemanage = this.cacheManagement;
        switch (action) {
            case 0:
                cachemanage = cacheManagement;
                int i = CacheManagement.initialValue;
                Intrinsics.checkNotNullParameter(cachemanage, "this$0");
                cachemanage.finish();
                break;
            case 1:
                cachemanage = cacheManagement;
                i = CacheManagement.initialValue;
                Intrinsics.checkNotNullParameter(cachemanage, "this$0");
                Intent cacheActivity = new Intent(cachemanage,
                        com.raldetro.app.CacheFileTabulation.class);
                File dir01 = cachemanage.getExternalCacheDir();
                // The file list opens only when createDirectory returns true for this path; on
                // false only the toast is shown and no activity starts.
                if (AppHelper.createDirectory((dir01 != null ? dir01.getAbsolutePath() : null) + "/DD_cacheImg")) {
                    File cacheDir01 = cachemanage.getExternalCacheDir();
                    // The extra holds the absolute subfolder path, e.g.
                    // <externalCacheDir>/DD_cacheImg, passed under the key "dirPath".
                    cacheActivity.putExtra("dirPath", (cacheDir01 != null ? cacheDir01.getAbsolutePath() : t) + "/DD_cacheImg");
                    cachemanage.startActivity(cacheActivity); // 启动Activity

                } else Toast.makeText(cachemanage, "无文件!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                cachemanage = cacheManagement;
                i = CacheManagement.initialValue;
                Intrinsics.checkNotNullParameter(cachemanage, "this$0");
                Intent cacheActivity01 = new Intent(cachemanage,
                        com.raldetro.app.CacheFileTabulation.class);
                File dir02 = cachemanage.getExternalCacheDir();
                // Same flow as case 1, for the luban_disk_cache subfolder.
                if (AppHelper.createDirectory((dir02 != null ? dir02.getAbsolutePath() : null) + "/luban_disk_cache")) {
                    File cacheDir02 = cachemanage.getExternalCacheDir();
                    cacheActivity01.putExtra("dirPath", (cacheDir02 != null ? cacheDir02.getAbsolutePath() : t) + "/luban_disk_cache");
                    cachemanage.startActivity(cacheActivity01); // 启动Activity

                } else Toast.makeText(cachemanage, "无文件!", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                cachemanage = cacheManagement;
                i = CacheManagement.initialValue;
                Intrinsics.checkNotNullParameter(cachemanage, "this$0");
                Intent cacheActivity02 = new Intent(cachemanage,
                        com.raldetro.app.CacheFileTabulation.class);
                File dir03 = cachemanage.getExternalCacheDir();
                // Same flow as case 1, for the tempicons subfolder.
                if (AppHelper.createDirectory((dir03 != null ? dir03.getAbsolutePath() : null) + "/tempicons")) {
                    File cacheDir03 = cachemanage.getExternalCacheDir();
                    cacheActivity02.putExtra("dirPath", (cacheDir03 != null ? cacheDir03.getAbsolutePath() : t) + "/tempicons");
                    cachemanage.startActivity(cacheActivity02); // 启动Activity

                } else Toast.makeText(cachemanage, "无文件!", Toast.LENGTH_SHORT).show();
                break;
            default:
                CacheManagement cacheManage = cacheManagement;
                int a = CacheManagement.initialValue;
                Intrinsics.checkNotNullParameter(cacheManage, "this$0");
                CacheViewProvider myNetRunnable = new CacheViewProvider(cacheManage, 8);
                // The task's invoke runs on the new thread, and onClick returns before it
                // finishes.
                final Thread cacheScanThread = new Thread(myNetRunnable::invoke);
                cacheScanThread.start();
                // Printed right after start(), without waiting for the task to end.
                System.out.println("缓存清理完毕...");
        }
    }
}
