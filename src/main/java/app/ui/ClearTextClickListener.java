/*
 * Click listener that empties the TextView given at construction; every kind, whether 0, 1 or any
 * other, does the same, and the clicked view passed to onClick is ignored.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

public final class ClearTextClickListener implements View.OnClickListener {
    public final int kind;
    public final TextView view;

    public ClearTextClickListener(TextView textView, int i) {
        this.kind = i;
        this.view = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.view.setText("");
                return;
            case 1:
                this.view.setText("");
                return;
            default:
                this.view.setText("");
                return;
        }
    }
}
