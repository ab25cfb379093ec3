/*
 * Receives the result of an unzip and reports it to MainActivity on the UI thread. On success it
 * posts a MainTaskRunnable whose code depends on kind: 0 gives 2 or 3, 1 gives 4 or 5, any other
 * gives 6 or 7. The lower code is used when the extracted name is empty. The higher one is used
 * after openFiles is set to a single path joining dir and the name. Failures post an
 * UnzipErrorRunnable tagged 0, 1 or 2 the same way, and progress is only printed.
 */
package app.ui;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.gis.ui.UnzipListener;
import com.raldetro.app.MainActivity;

public final class UnzipCallback implements UnzipListener {
    public final int kind;
    public final MainActivity activity;
    public final String dir;

    public UnzipCallback(int i, MainActivity mainActivity, String str) {
        this.kind = i;
        this.activity = mainActivity;
        this.dir = str;
    }

    @Override
    public final void onUnzipped(String str) {
        String str2 = this.dir;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                System.out.println((Object) "解压完成");
                MainTaskRunnable task;
                // Only an empty, non-null name takes the lower code; a null name falls to the else
                // branch and yields a path ending in "/null".
                if (str != null && str.length() == 0) {
                    task = new MainTaskRunnable(mainActivity, 2);
                } else {
                    // Backslashes become slashes before joining, then "//" is collapsed; dir
                    // "C:\data" with name "a\b.dwg" gives "C:/data/a/b.dwg", and dir "/sd/x/" with
                    // "y.dxf" gives "/sd/x//y.dxf", reduced to "/sd/x/y.dxf".
                    mainActivity.openFiles = CollectionsKt.mutableListOf(new String[]{StringsKt.replace(StringsKt.replace(str2, "\\", "/", false) + "/"
                            + (str != null ? StringsKt.replace(str, "\\", "/", false) : null), "//", "/", false)});
                    // openFiles is assigned before the task is posted, so the runnable sees the
                    // new list when it runs.
                    task = new MainTaskRunnable(mainActivity, 3);
                }
                mainActivity.runOnUiThread(task);
                return;
            }
            case 1: {
                System.out.println((Object) "解压完成");
                MainTaskRunnable task;
                if (str != null && str.length() == 0) {
                    task = new MainTaskRunnable(mainActivity, 4);
                } else {
                    mainActivity.openFiles = CollectionsKt.mutableListOf(new String[]{StringsKt.replace(StringsKt.replace(str2, "\\", "/", false) + "/"
                            + (str != null ? StringsKt.replace(str, "\\", "/", false) : null), "//", "/", false)});
                    task = new MainTaskRunnable(mainActivity, 5);
                }
                mainActivity.runOnUiThread(task);
                return;
            }
            default: {
                System.out.println((Object) "解压完成");
                MainTaskRunnable task;
                if (str != null && str.length() == 0) {
                    task = new MainTaskRunnable(mainActivity, 6);
                } else {
                    mainActivity.openFiles = CollectionsKt.mutableListOf(new String[]{StringsKt.replace(StringsKt.replace(str2, "\\", "/", false) + "/"
                            + (str != null ? StringsKt.replace(str, "\\", "/", false) : null), "//", "/", false)});
                    task = new MainTaskRunnable(mainActivity, 7);
                }
                mainActivity.runOnUiThread(task);
                return;
            }
        }
    }

    @Override
    public final void onUnzipFailed(Exception exc) {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                System.out.println((Object) ("解压失败:" + exc.getMessage()));
                // The third argument tells UnzipErrorRunnable which of the three variants failed:
                // 0 and 1 match kind, and any other kind maps to 2.
                mainActivity.runOnUiThread(new UnzipErrorRunnable(exc, mainActivity, 0));
                return;
            case 1:
                System.out.println((Object) ("解压失败:" + exc.getMessage()));
                mainActivity.runOnUiThread(new UnzipErrorRunnable(exc, mainActivity, 1));
                return;
            default:
                System.out.println((Object) ("解压失败:" + exc.getMessage()));
                mainActivity.runOnUiThread(new UnzipErrorRunnable(exc, mainActivity, 2));
                return;
        }
    }

    @Override
    public final void onUnzipProgress(long j, long j2) {
        switch (this.kind) {
            case 0:
                // Integer percentage via long arithmetic: j = 512, j2 = 2048 gives 51200 / 2048 =
                // 25, printed as "25%". A j2 of 0 throws ArithmeticException.
                System.out.println((Object) ("正在解压......" + ((int) ((j * 100) / j2)) + '%'));
                return;
            case 1:
                System.out.println((Object) ("正在解压......" + ((int) ((j * 100) / j2)) + '%'));
                return;
            default:
                System.out.println((Object) ("正在解压......" + ((int) ((j * 100) / j2)) + '%'));
                return;
        }
    }
}
