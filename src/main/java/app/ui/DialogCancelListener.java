/*
 * Cancel callback for a dialog whose reaction depends on an integer mode fixed at construction;
 * the mode is the only state it keeps.
 */
package app.ui;

import com.raldetro.app.MainActivity;
import android.content.DialogInterface;


public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final int mode;

  public DialogCancelListener(int mode) {
    this.mode = mode;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // Only mode 0 is handled, and cancelling has no effect.
    switch (mode) {
      case 0:
        int i = MainActivity.dialogFlag;
        return;
    }
  }
}
