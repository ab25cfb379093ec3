/*
 * Once the view is attached to a window, it removes itself as a listener and asks the view to have
 * insets applied to it.
 */
package app.ui.text;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ApplyInsetsOnAttach implements View.OnAttachStateChangeListener {
  @Override
  public final void onViewAttachedToWindow(View view) {
    // Unregistering first makes this run only on the first attach, even if the view is later
    // detached and attached again.
    view.removeOnAttachStateChangeListener(this);
    ViewCompat.requestApplyInsets(view);
  }

  @Override
  public final void onViewDetachedFromWindow(View view) {
  }
}
