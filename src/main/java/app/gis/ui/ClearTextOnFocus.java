package app.gis.ui;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ClearTextOnFocus implements View.OnFocusChangeListener {
    public final int mode;
    public final EditText inputField;

    public ClearTextOnFocus(EditText inputField, int mode) {
        this.mode = mode;
        this.inputField = inputField;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        TextView textView = this.inputField;
        // All three branches do the same thing, so the mode value has no effect on behaviour; any
        // int, including values other than 0 and 1, clears the field on focus.
        switch (mode) {
            case 0:
                if (hasFocus) {
                    CharSequence empty = new SpannableStringBuilder("");
                    textView.setText(empty);
                }
                break;
            case 1:
                if (hasFocus) {
                    CharSequence empty = new SpannableStringBuilder("");
                    textView.setText(empty);
                }
                break;
            default:
                if (hasFocus) {
                    CharSequence empty = new SpannableStringBuilder("");
                    textView.setText(empty);
                }
        }

    }
}
