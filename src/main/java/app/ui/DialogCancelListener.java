package app.ui;

import android.content.DialogInterface;

import com.raldetro.app.MainActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final int mode;

  public DialogCancelListener(int mode) {
    this.mode = mode;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // Only mode 0 is handled, and it just reads MainActivity.dialogFlag; cancelling has no other
    // effect.
    switch (mode) {
      case 0:
        int i = MainActivity.dialogFlag;
        return;
    }
  }
}
