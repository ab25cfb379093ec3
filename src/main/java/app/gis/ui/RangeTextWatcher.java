/*
 * Keeps a percentage field in the range 1 to 100. Whenever the entered number falls outside that
 * range, it restores the WatermarkImage's stored width percent in mode 0, or its height percent in
 * any other mode.
 */
package app.gis.ui;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.raldetro.app.gis_tools.WatermarkImage;
import kotlin.jvm.internal.Intrinsics;

public final class RangeTextWatcher implements TextWatcher {

    public final int mode;
    public final EditText editText;
    public final WatermarkImage watermarkImage;

    public RangeTextWatcher(EditText editText, WatermarkImage watermarkImage, int i2) {
        this.mode = i2;
        this.editText = editText;
        this.watermarkImage = watermarkImage;
    }

    /**
     * Empty text passes unchanged, so the field can be cleared while typing. Example: entering 150
     * or 0 in mode 0 replaces the text with widthPercent, and that setText call fires this watcher
     * again with the stored value.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        int i2 = this.mode;
        TextView editText = this.editText;
        WatermarkImage watermarkImage = this.watermarkImage;

        // Restore the stored percentage when the entry is outside 1..100
        switch (i2) {case 0: if (!Intrinsics.areEqual(String.valueOf(s), "")) {if (Integer.parseInt(String.valueOf(s)) <= 100 && Integer.parseInt(String.valueOf(s)) >= 1) {} else {editText.setText(new SpannableStringBuilder(String.valueOf(watermarkImage.widthPercent))); return;}}return;default:if (!Intrinsics.areEqual(String.valueOf(s), "")) {if (Integer.parseInt(String.valueOf(s)) <= 100 && Integer.parseInt(String.valueOf(s)) >= 1) {} else {editText.setText(new SpannableStringBuilder(String.valueOf(watermarkImage.heightPercent)));return;}}return;}}

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    /**
     * Only the finished text is checked, so the other two callbacks do nothing.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}}
