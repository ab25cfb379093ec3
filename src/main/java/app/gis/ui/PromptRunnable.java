/*
 * Updates a ShapefileLoader2's loading display from a posted Runnable. Mode 0 shows the progress
 * bar and stop layout with the prompt. Any other mode writes the prompt, hides both views and
 * raises the application's showTip flag.
 */
package app.gis.ui;

import android.view.View;

import app.ui.AppInstanceProvider;

public final class PromptRunnable implements Runnable {
        public final int mode;
        public final ShapefileLoader2 owner;
        public final String prompt;

        public PromptRunnable(ShapefileLoader2 shapefileLoader2, String prompt, int mode) {
            this.mode = mode;
            this.owner = shapefileLoader2;
            this.prompt = prompt;
        }

        @Override
        public final void run() {
            switch (this.mode) {
                case 0: {
                    // 0 is View.VISIBLE; the prompt text is written only after both views are
                    // shown.
                    this.owner.progressBar.setVisibility(0);
                    this.owner.loadStopLayout.setVisibility(0);
                    this.owner.promptInfo.setText(this.prompt);
                    return;
                }
            }
            this.owner.promptInfo.setText(this.prompt);
            View progressView = this.owner.progressBar;
            // 8 is View.GONE, so the hidden views also give up their layout space.
            progressView.setVisibility(8);
            progressView.setVisibility(8);
            this.owner.loadStopLayout.setVisibility(8);
            // This flag is set last, only after both views are hidden, on the instance from
            // AppInstanceProvider.getApplication().
            AppInstanceProvider.getApplication().showTip = true;
        }
}
