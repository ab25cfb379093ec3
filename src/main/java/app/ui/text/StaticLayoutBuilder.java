/*
 * Collects text, paint, width and layout options in public fields with defaults, and build() turns
 * them into a StaticLayout. build() writes back to text, end and alignment, so a second call
 * starts from those changed values.
 */
package app.ui.text;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class StaticLayoutBuilder {
    public CharSequence text;
    public final TextPaint paint;
    public final int width;
    public Layout.Alignment alignment;
    public int maxLines;
    public float spacingAdd;
    public float spacingMult;
    public int hyphenationFrequency;
    public boolean includePad;
    public TextUtils.TruncateAt ellipsize;
    public int end;

    public boolean rtl;

    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;

        // By default the layout covers the whole text; a caller may set a smaller end before
        // build().
        end = text.length();
        alignment = Layout.Alignment.ALIGN_NORMAL;
        maxLines = Integer.MAX_VALUE;
        spacingAdd = 0.0f;
        spacingMult = 1.0f;
        hyphenationFrequency = 1;
        includePad = true;
        ellipsize = null;
    }

    public final StaticLayout build() {
        if (text == null) {
            text = "";
        }

        // A negative width is clamped to 0 before it reaches ellipsizing and the layout builder.
        int effectiveWidth = Math.max(0, width);
        CharSequence effectiveText = text;

        // For a single line, the text is shortened up front to fit the width.
        if (maxLines == 1) {
            effectiveText = TextUtils.ellipsize(text, paint, effectiveWidth, ellipsize);
        }

        // Ellipsizing can shorten the text, so end is clamped to it: a 40-char text cut to 12
        // chars gives end 12.
        end = Math.min(effectiveText.length(), end);
        // A single right-to-left line is aligned to the opposite side.
        if (rtl && maxLines == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builder =
            StaticLayout.Builder.obtain(effectiveText, 0, end, paint, effectiveWidth);
        builder.setAlignment(alignment);
        builder.setIncludePad(includePad);
        builder.setTextDirection(rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (ellipsize != null) {
            builder.setEllipsize(ellipsize);
        }
        builder.setMaxLines(maxLines);
        // Line spacing is set only when it differs from the defaults of add 0 and multiplier 1.
        if (spacingAdd != 0f || spacingMult != 1f) {
            builder.setLineSpacing(spacingAdd, spacingMult);
        }
        // Hyphenation applies only to layouts that allow more than one line.
        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }
        return builder.build();
    }
}
