/*
 * Dialog fragment that returns a preset dialog when one is set, otherwise a blank AlertDialog it
 * builds once and reuses, and forwards cancel events to an optional listener.
 */
package app.license;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ErrorDialogFragment extends DialogFragment {

    /** The dialog to show in response to onCreateDialog. */
    public Dialog dialog = null;

    /**
     * An optional listener to notify when the dialog is cancelled.
     */
    public DialogInterface.OnCancelListener cancelListener = null;

    /**
     * Built lazily on the first onCreateDialog with no preset dialog and kept for later calls.
     */
    public AlertDialog alertDialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener cancelListener = this.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // Only reached without a preset dialog; the built AlertDialog is still returned below.
            setShowsDialog(false);
            if (alertDialog == null) {
                Context context = getContext();
                // Throws NullPointerException when the fragment is not attached to a context.
                java.util.Objects.requireNonNull(context);
                alertDialog = new AlertDialog.Builder(context).create();
            }
            return alertDialog;
        }
        return dialog;
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
