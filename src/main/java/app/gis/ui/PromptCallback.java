/*
 * Callback contract that updates a given TextView for a numeric index.
 */
package app.gis.ui;

import android.widget.TextView;

public interface PromptCallback {
    void update(TextView view, int index);
}
