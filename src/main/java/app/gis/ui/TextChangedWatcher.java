/*
 * A TextWatcher whose callbacks change nothing: both per-change hooks are empty.
 */
package app.gis.ui;

import android.text.Editable;
import android.text.TextWatcher;
import kotlin.jvm.internal.Intrinsics;

public final class TextChangedWatcher implements TextWatcher {
    /**
     * String.valueOf turns a null Editable into "null", so the comparison cannot throw.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // The result of this comparison is not used.
        Intrinsics.areEqual(String.valueOf(editable), "");
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
