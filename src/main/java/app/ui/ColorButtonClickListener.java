/*
 * Marks the clicked view as selected within a group of text views and records a mode-specific
 * value in a shared holder. The clicked view gets an orange background and textView gets white
 * text. Every other view in textViews gets a grey background and grey text. The counter holder is
 * shared with the code that created the listeners, so the last click decides the value found
 * there.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ColorButtonClickListener implements View.OnClickListener {
    /**
     * Picks the value written to counter: 0 gives 4214, 1 gives 4490, 2 gives 4555 and any other
     * value gives 4610.
     */
    public final int mode;
    /**
     * This view receives white text; it is chosen separately from the clicked view.
     */
    public final TextView textView;
    public final Ref.IntRef counter;
    public final List textViews;

    public ColorButtonClickListener(TextView textView, Ref.IntRef counter, List textViews, int mode) {
        this.mode = mode;
        this.textView = textView;
        this.counter = counter;
        this.textViews = textViews;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.counter, "$gcsView");
                Intrinsics.checkNotNullParameter(this.textViews, "$textViewarr");
                view.setBackgroundColor(Color.rgb(255, 152, 72));
                // -1 is the ARGB int 0xFFFFFFFF, opaque white. If textView is in textViews but is
                // not the clicked view, the loop below turns it grey again.
                this.textView.setTextColor(-1);
                this.counter.element = 4214;
                for (TextView textView2 : (Iterable<TextView>) this.textViews) {
                    // Only views other than the clicked one are reset. When the clicked view is in
                    // the list, it is the only one left orange.
                    if (!Intrinsics.areEqual(view, textView2)) {
                        textView2.setBackgroundColor(Color.rgb(220, 220, 220));
                        textView2.setTextColor(Color.rgb(132, 132, 132));
                    }
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(this.counter, "$gcsView");
                Intrinsics.checkNotNullParameter(this.textViews, "$textViewarr");
                view.setBackgroundColor(Color.rgb(255, 152, 72));
                this.textView.setTextColor(-1);
                this.counter.element = 4490;
                for (TextView textView3 : (Iterable<TextView>) this.textViews) {
                    if (!Intrinsics.areEqual(view, textView3)) {
                        textView3.setBackgroundColor(Color.rgb(220, 220, 220));
                        textView3.setTextColor(Color.rgb(132, 132, 132));
                    }
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(this.counter, "$gcsView");
                Intrinsics.checkNotNullParameter(this.textViews, "$textViewarr");
                view.setBackgroundColor(Color.rgb(255, 152, 72));
                this.textView.setTextColor(-1);
                this.counter.element = 4555;
                for (TextView textView4 : (Iterable<TextView>) this.textViews) {
                    if (!Intrinsics.areEqual(view, textView4)) {
                        textView4.setBackgroundColor(Color.rgb(220, 220, 220));
                        textView4.setTextColor(Color.rgb(132, 132, 132));
                    }
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.counter, "$gcsView");
                Intrinsics.checkNotNullParameter(this.textViews, "$textViewarr");
                view.setBackgroundColor(Color.rgb(255, 152, 72));
                this.textView.setTextColor(-1);
                this.counter.element = 4610;
                for (TextView textView5 : (Iterable<TextView>) this.textViews) {
                    if (!Intrinsics.areEqual(view, textView5)) {
                        textView5.setBackgroundColor(Color.rgb(220, 220, 220));
                        textView5.setTextColor(Color.rgb(132, 132, 132));
                    }
                }
                break;
        }
    }
}
