/*
 * Writes a progress prompt of the form " count/index info  " into a TextView when run. count and
 * index are Ref.IntRef holders shared with the code that created the runnable, so the text shows
 * their values at the moment run executes, not when the runnable was built. run sets view text, so
 * it must execute on the UI thread.
 */
package app.gis.ui;

import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PromptUpdateRunnable implements Runnable {
    public final int variant;
    public final TextView promptView;
    public final Ref.IntRef index;
    public final Ref.IntRef count;
    public final String info;

    /**
     * Argument order differs from field order: count comes before index, both here and in the
     * printed text.
     */
    public PromptUpdateRunnable(TextView mstatePromptInfo, Ref.IntRef count, Ref.IntRef index, String info, int i) {
        this.variant = i;
        this.promptView = mstatePromptInfo;
        this.count = count;
        this.index = index;
        this.info = info;
    }

    @Override
    public final void run() {
        TextView textView = this.promptView;
        Ref.IntRef count = this.count;
        Ref.IntRef index = this.index;
        String info = this.info;
        int i = this.variant;
        // Every branch checks the same four values and writes the same text, so variant does not
        // change the output.
        switch (i) {
            case 0:
                // A null captured value throws here, before the text is set.
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(count, "$count");
                Intrinsics.checkNotNullParameter(index, "$index");
                Intrinsics.checkNotNullParameter(info, "$info");
                // With count 3, index 10 and info "points", the text is " 3/10points  "; info
                // follows the second number with no space.
                textView.setText(" " + count.element + "/" + index.element + info + "  ");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(count, "$count");
                Intrinsics.checkNotNullParameter(index, "$index");
                Intrinsics.checkNotNullParameter(info, "$info");
                textView.setText(" " + count.element + "/" + index.element + info + "  ");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(count, "$count");
                Intrinsics.checkNotNullParameter(index, "$index");
                Intrinsics.checkNotNullParameter(info, "$info");
                textView.setText(" " + count.element + "/" + index.element + info + "  ");
                return;
            default:
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(count, "$count");
                Intrinsics.checkNotNullParameter(index, "$index");
                Intrinsics.checkNotNullParameter(info, "$info");
                textView.setText(" " + count.element + "/" + index.element + info + "  ");
                return;
        }
    }
}
