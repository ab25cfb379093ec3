package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog shown while background work runs (deleting files, paying, switching the base map,
 * loading a layer). Callers inflate R.layout.dialog_loading, set its tipTextView text, set it as
 * the content view and show it; the task that finishes the work cancels or dismisses it.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
