/*
 * Clickable text span that opens the bundled privacy policy asset through
 * GisUtils.showPolicyDialog and draws its text blue without an underline.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldetro.app.MainActivity;

import app.geo.GisUtils;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final MainActivity activity;
    public final TextView view;

    @Override
    public void onClick(final View view) {
        // Makes the TextView holding the span non-focusable before the dialog opens.
        this.view.setFocusable(false);
        GisUtils.showPolicyDialog(this.activity, "file:///android_asset/privacy_policy.html");
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // -16776961 is 0xFF0000FF, opaque blue.
        textPaint.setColor(-16776961);
        textPaint.setUnderlineText(false);
    }

    public PrivacyPolicySpan(final TextView $view, final MainActivity $activity) {
        this.view = $view;
        this.activity = $activity;
    }
}
