/*
 * A Runnable that writes one fixed prompt message into a TextView, with the message chosen by the
 * number given at construction. Several numbers share the same text, and any number outside 0 to
 * 20 clears the view, as the blank cases do. Because it is a Runnable it can be handed to a
 * UI-thread poster, and setText has to run on the main thread.
 */
package app.gis.ui;

import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class PromptTextUpdater implements Runnable {
    public final int caseId;
    public final TextView textView;

    public PromptTextUpdater(TextView textView, int i) {
        this.caseId = i;
        this.textView = textView;
    }

    // Shows the fixed prompt message selected by caseId.
    @Override
    public final void run() {
        // Every branch checks textView first, so a null view throws before any text is set.
        int i = this.caseId;
        TextView textView = this.textView;
        switch (i) {
            // Cases 0 and 3 report that the two points are the same and that the action cannot
            // proceed.
            case 0:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("两个点相同，无法操作！");
                return;
            // Cases 1 and 4 report that converting to a polygon needs more than two points; the
            // spaces pad the message inside the view.
            case 1:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  错误:转面点数必须两个以上！  ");
                return;
            // Cases 2, 5, 7, 15, 17 and 19 set an empty string, which clears whatever message was
            // shown.
            case 2:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("");
                return;
            case 3:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("两个点相同，无法操作！");
                return;
            case 4:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  错误:转面点数必须两个以上！  ");
                return;
            case 5:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("");
                return;
            // Case 6 reports that a line is being generated.
            case 6:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("   正在生成线......   ");
                return;
            case 7:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("");
                return;
            // Cases 8, 10 and 12 ask the user to wait while the file is being saved.
            case 8:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("文件保存中，请稍候");
                return;
            // Cases 9, 13, 16, 18 and 20 report that saving failed.
            case 9:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  保存失败！  ");
                return;
            case 10:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("文件保存中，请稍候");
                return;
            // Cases 11 and 14 report that exporting the DXF file failed.
            case 11:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  导出dxf文件失败！  ");
                return;
            case 12:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("文件保存中，请稍候");
                return;
            case 13:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  保存失败！  ");
                return;
            case 14:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  导出dxf文件失败！  ");
                return;
            case 15:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("");
                return;
            case 16:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  保存失败！  ");
                return;
            case 17:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("");
                return;
            case 18:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  保存失败！  ");
                return;
            case 19:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("");
                return;
            case 20:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("  保存失败！  ");
                return;
            // Negative numbers and any number above 20 end up here and clear the text, the same as
            // the blank cases.
            default:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                textView.setText("");
                return;
        }
    }
}
