/*
 * Text watcher that, after each edit, searches a list of comma-separated entries for one whose
 * first field contains the typed text. It stores that entry's second field in a shared Kotlin
 * reference and shows its first field in a result view. The other two callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SuggestionTextWatcher implements TextWatcher {
    public final List entries;
    public final EditText input;
    public final Ref.ObjectRef selection;
    public final TextView resultView;

    public SuggestionTextWatcher(List list, EditText editText, Ref.ObjectRef str, TextView textView) {
        this.entries = list;
        this.input = editText;
        this.selection = str;
        this.resultView = textView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Each entry holds "label,value"; the first matching label wins
        for (String entry : (List<String>) this.entries) {
            // Split with limit 0 keeps every field, so "a,b,c" yields value b; each entry must
            // contain a comma, because parts.get(1) is read.
            List parts = StringsKt.split(entry, new String[]{","}, false, 0);
            // The comparison uses the whole current input text. When nothing matches, selection.element
            // and resultView keep their previous values.
            if (StringsKt.contains((CharSequence) parts.get(0), input.getText().toString(), false)) {
                Object value = parts.get(1);
                selection.element = value;
                SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf((CharSequence) parts.get(0));
                resultView.setText(spannableString);
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
