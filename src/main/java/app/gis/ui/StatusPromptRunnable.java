/*
 * Reports an export outcome in two places, as text in a prompt view and as a toast in the
 * exporter's context, with the message pair picked by variant. Variants 0, 2 and any other
 * unlisted value share one pair, and 3 and 4 share another. Variant 5 uses its own label with the
 * toast of 3 and 4, and variant 1 has its own pair.
 */
package app.gis.ui;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public final class StatusPromptRunnable implements Runnable {
    public final int variant;
    public final TextView promptView;
    public final KmzExporter2 owner;

    public StatusPromptRunnable(TextView textView, KmzExporter2 kmzExporter2, int variant) {
        this.variant = variant;
        this.promptView = textView;
        this.owner = kmzExporter2;
    }

    @Override
    public final void run() {
        TextView textView = this.promptView;
        KmzExporter2 exporter = this.owner;
        // This touches a TextView and shows a Toast, so it must run on the main thread, for
        // example through a post or runOnUiThread call.
        switch (variant) {
            case 0:
                textView.setText("  \u65e0\u4fdd\u5b58\u6570\u636e\uff01  ");
                Toast.makeText((Context) exporter.context, "\u65e0\u4fdd\u5b58\u6570\u636e\uff01", 0).show();
                return;
            case 1:
                textView.setText("    kml\u6587\u4ef6\u4fdd\u5b58\u51fa\u9519!  ");
                // Only this case passes duration 1, Toast.LENGTH_LONG; every other case passes 0,
                // Toast.LENGTH_SHORT.
                Toast.makeText((Context) exporter.context, "KML\u6587\u4ef6\u4fdd\u5b58\u51fa\u9519!", 1).show();
                return;
            case 2:
                textView.setText("  \u65e0\u4fdd\u5b58\u6570\u636e\uff01  ");
                Toast.makeText((Context) exporter.context, "\u65e0\u4fdd\u5b58\u6570\u636e\uff01", 0).show();
                return;
            case 3:
                textView.setText("  \u4fdd\u5b58\u6210\u529f\uff01  ");
                Toast.makeText((Context) exporter.context, "\u4fdd\u5b58\u6210\u529f\uff01", 0).show();
                return;
            case 4:
                textView.setText("  \u4fdd\u5b58\u6210\u529f\uff01  ");
                Toast.makeText((Context) exporter.context, "\u4fdd\u5b58\u6210\u529f\uff01", 0).show();
                return;
            case 5:
                textView.setText("  \u4fdd\u5b58\u5b8c\u6210\uff01  ");
                Toast.makeText((Context) exporter.context, "\u4fdd\u5b58\u6210\u529f\uff01", 0).show();
                return;
            default:
                textView.setText("  \u65e0\u4fdd\u5b58\u6570\u636e\uff01  ");
                Toast.makeText((Context) exporter.context, "\u65e0\u4fdd\u5b58\u6570\u636e\uff01", 0).show();
                return;
        }
    }
}
