/*
 * Runs one UI update on a MainActivity, picked by kind, with label as the text it shows. Kind 0
 * updates a file counter line. Kind 1 hides the loading view and toasts completion. Kinds 2 and 3
 * report a failed open and hide the dwgdxf layer panel. Any other kind shows that panel and loads
 * CAD layers when a path is set.
 */
package app.ui;

import kotlin.text.StringsKt;
import android.view.View;
import android.widget.Toast;

import com.raldetro.app.MainActivity;

public final class MainUiRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String label;

    public MainUiRunnable(int i, MainActivity mainActivity, String str) {
        this.kind = i;
        this.activity = mainActivity;
        this.label = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                // fileIndex is post-incremented, so the old value is shown and then advanced; with
                // fileTotal 5 and fileIndex 2 the text is "    5/2  " plus label, and fileIndex
                // becomes 3.
                mainActivity.getStatusText().setText("    " + mainActivity.fileTotal + "/" + mainActivity.fileIndex++ + "  " + this.label);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                View view = mainActivity2.loadingView;
                if (view != null) {
                    // 8 is View.GONE; the null check lets this run when no loading view was ever
                    // set.
                    view.setVisibility(8);
                }
                Toast.makeText(mainActivity2, this.label.concat("完成！"), 0).show();
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.getStatusText().setText("    打开" + this.label + "失败！  ");
                // Toast length 1 is LENGTH_LONG, while kind 1 uses 0, LENGTH_SHORT.
                Toast.makeText(mainActivity3, "    打开" + this.label + "失败！", 1).show();
                mainActivity3.binding.dwgdxfLayer.setVisibility(8);
                return;
            case 3:
                MainActivity mainActivity4 = this.activity;
                mainActivity4.getStatusText().setText("    打开" + this.label + "失败！  ");
                Toast.makeText(mainActivity4, "    打开" + this.label + "失败！", 1).show();
                mainActivity4.binding.dwgdxfLayer.setVisibility(8);
                return;
            // Any kind other than 0 to 3 lands here; 0 is View.VISIBLE, so the layer panel is
            // shown before the layers are loaded.
            default:
                MainActivity mainActivity5 = this.activity;
                mainActivity5.binding.dwgdxfLayer.setVisibility(0);
                mainActivity5.getStatusText().setText("    打开dxf文件成功  ");
                if (mainActivity5.cadPath.length() > 0) {
                    // Layer name is the file name without its extension
                    mainActivity5.cadName = this.label;
                    // cadName must be assigned before this call because loadCadLayers reads it as
                    // its second argument.
                    mainActivity5.loadCadLayers(mainActivity5.cadPath, mainActivity5.cadName);
                }
                return;
        }
    }
}
