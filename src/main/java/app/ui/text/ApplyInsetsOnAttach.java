package app.ui.text;

import android.view.View;

import java.util.WeakHashMap;

import viewutil.InsetsHelper;
import viewutil.ViewHelper;

/**
 * One-shot listener that requests insets on the first attach, then unregisters itself.
 */
public final class ApplyInsetsOnAttach implements View.OnAttachStateChangeListener {
  @Override
  public final void onViewAttachedToWindow(View view) {
    // Removing the listener first means later re-attaches do not request insets again.
    view.removeOnAttachStateChangeListener(this);
    WeakHashMap viewMap = ViewHelper.viewMap;
    InsetsHelper.requestApplyInsets(view);
  }

  @Override
  public final void onViewDetachedFromWindow(View view) {
  }
}
