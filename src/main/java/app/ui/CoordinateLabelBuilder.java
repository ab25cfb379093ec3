/*
 * Builds a coordinate caption from up to three picks, one pick per update call, and writes it to
 * the stored TextView. Each pick is appended to the caller's own lists, which are held by
 * reference rather than copied. For example, with choices [E, N, H], picking 1 and then 0 shows
 * "X=  N    Y=  E", and a third pick adds that choice's label in the third slot.
 */
package app.ui;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.gis.ui.PromptCallback;

public final class CoordinateLabelBuilder implements PromptCallback {

    public final List selectedLabels;

    public final List choiceLabels;

    public final List selectedIndices;

    public final TextView textView;

    public CoordinateLabelBuilder(ArrayList<String> selectedLabels, List<String> choiceLabels, ArrayList<Integer> selectedIndices, TextView textView) {
        this.selectedLabels = selectedLabels;
        this.choiceLabels = choiceLabels;
        this.selectedIndices = selectedIndices;
        this.textView = textView;
    }

    @Override // app.gis.ui.PromptCallback
    public final void update(TextView view, int i) {
        String text = "";
        // The index i must be valid for choiceLabels, or get throws IndexOutOfBoundsException
        // before either list changes.
        if (this.selectedLabels.size() < 3) {
            this.selectedLabels.add(this.choiceLabels.get(i));
            this.selectedIndices.add(i);
            int size =this.selectedLabels.size();
            if (size != 1) {
                if (size != 2) {
                    if (size != 3) {
                        return;
                    } else {
                        text = "X=  " + this.selectedLabels.get(0) + "   Y=  " + this.selectedLabels.get(1) + "  高程=  " + this.selectedLabels.get(2);
                    }
                } else {
                    text = "X=  " + this.selectedLabels.get(0) + "    Y=  " + this.selectedLabels.get(1);
                }
            } else {
                text = "X=  " + this.selectedLabels.get(0);
            }
        } else {
            // Once exactly three labels are held, further picks change nothing. The lists are
            // cleared, and the text emptied, only when they already hold more than three entries,
            // such as lists that were passed in pre-filled.
            if (this.selectedLabels.size() <= 3) {
                return;
            }
            this.selectedLabels.clear();
            this.selectedIndices.clear();
        }
        this.textView.setText(text);
    }
}
