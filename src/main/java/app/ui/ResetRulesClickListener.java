package app.ui;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The "reset" button of the import template dialog: drops every column picked so far (the labels
 * and their indices, which CoordinateLabelBuilder fills) and empties the rule text. kind only
 * tells the call sites apart.
 */
public final class ResetRulesClickListener implements View.OnClickListener {
    public final List selectedLabels;
    public final List selectedIndices;
    public final TextView textView;
    public final int kind;

    public ResetRulesClickListener(List selectedLabels, List selectedIndices, TextView textView, int kind) {
        this.selectedLabels = selectedLabels;
        this.selectedIndices = selectedIndices;
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.selectedLabels.clear();
        this.selectedIndices.clear();
        this.textView.setText("");
    }
}
