/*
 * Reports a data-reading failure on a KmlContext. Both mode branches do the same work: they put a
 * fixed notice in mstatePromptInfo, hide the progress bar and toast the notice followed by the
 * exception.
 */
package app.gis.ui;

import android.widget.Toast;

public final class ReadErrorRunnable implements Runnable {
        public final int mode;
        public final KmlContext owner;
        public final Exception exception;

        public ReadErrorRunnable(KmlContext owner, Exception exception, int mode) {
            this.mode = mode;
            this.owner = owner;
            this.exception = exception;
        }

        @Override
        public final void run() {
            switch (this.mode) {
                case 0: {
                    this.owner.mstatePromptInfo.setText("  \u8bfb\u53d6\u6570\u636e\u51fa\u9519  ");
                    this.owner.progressBar.setVisibility(8);
                    // The exception is appended through its toString, so the toast shows its class
                    // name and, when present, its message.
                    String message = "\u8bfb\u53d6\u6570\u636e\u51fa\u9519\uff1a" + this.exception;
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.owner.context, message, 0).show();
                    return;
                }
            }
            this.owner.mstatePromptInfo.setText("  \u8bfb\u53d6\u6570\u636e\u51fa\u9519  ");
            this.owner.progressBar.setVisibility(8);
            String message = "\u8bfb\u53d6\u6570\u636e\u51fa\u9519\uff1a" + this.exception;
            Toast.makeText(this.owner.context, message, 0).show();
        }
}
