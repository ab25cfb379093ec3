/*
 * Switches a dialog between a rendered HTML page and an editable source view of the same text,
 * which is held in a shared reference. Showing the source copies the held HTML into the edit box.
 * Showing the page strips every newline and every '#' from the edited text, stores the result back
 * in the reference and loads it into the WebView. The direction depends only on whether the
 * WebView is currently visible, so the title, edit box and web view must start in matching states.
 */
package app.ui;

import com.raldetro.app.MainActivity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class HtmlToggleClickListener implements View.OnClickListener {
    public final WebView webView;
    public final TextView titleText;
    public final EditText editText;
    public final Ref.ObjectRef htmlRef;
    public final int mode;

    public HtmlToggleClickListener(
            WebView webView,
            TextView titleText,
            EditText editText,
            Ref.ObjectRef htmlRef,
            int mode
    ) {
        this.mode = mode;
        this.webView = webView;
        this.titleText = titleText;
        this.editText = editText;
        this.htmlRef = htmlRef;
    }

    @Override
    public final void onClick(View v) {
        // Both branches perform the same toggle.
        switch (mode) {
            case 0: {
                int i = MainActivity.dialogFlag;
                Intrinsics.checkNotNullParameter(htmlRef, "$newStr");
                Intrinsics.checkNotNull(webView);
                if (webView.getVisibility() == android.view.View.VISIBLE) {
                    titleText.setText("显示HTML网页");
                    editText.setVisibility(android.view.View.VISIBLE);
                    // The held value is cast to CharSequence, so the reference must hold text
                    // before the first switch to source.
                    editText.setText(new SpannableStringBuilder((CharSequence) htmlRef.element));
                    webView.setVisibility(android.view.View.GONE);
                } else {
                    titleText.setText("源码编辑");
                    editText.setVisibility(android.view.View.GONE);
                    webView.setVisibility(android.view.View.VISIBLE);
                    // loadData reads its data as URL-encoded, where '#' starts a fragment, so
                    // leaving one in would cut the page short; e.g. "a<br>\n#b" becomes "a<br>b".
                    String cleanedText = StringsKt.replace(editText.getText().toString(), "\n", "", false);
                    String cleanedHtml = StringsKt.replace(cleanedText, "#", "", false);
                    // Storing the cleaned text means the next switch to source shows the edits
                    // without the removed characters.
                    htmlRef.element = cleanedHtml;
                    webView.loadData(cleanedHtml, "text/html", "UTF-8");
                }
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(htmlRef, "$newStr");
                Intrinsics.checkNotNull(webView);
                if (webView.getVisibility() == android.view.View.VISIBLE) {
                    titleText.setText("显示HTML网页");
                    editText.setVisibility(android.view.View.VISIBLE);
                    editText.setText(new SpannableStringBuilder((CharSequence) htmlRef.element));
                    webView.setVisibility(android.view.View.GONE);
                } else {
                    titleText.setText("源码编辑");
                    editText.setVisibility(android.view.View.GONE);
                    webView.setVisibility(android.view.View.VISIBLE);
                    String cleanedText = StringsKt.replace(editText.getText().toString(), "\n", "", false);
                    String cleanedHtml = StringsKt.replace(cleanedText, "#", "", false);
                    htmlRef.element = cleanedHtml;
                    webView.loadData(cleanedHtml, "text/html", "UTF-8");
                }
                break;
            }
        }

    }
}
