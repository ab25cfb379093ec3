package app.ui.text;

import android.text.TextPaint;

import callback.StateCallback;

import java.lang.ref.WeakReference;

import style.TextStyle;

/**
 * Paint and display state for drawn text. The Stateful owner is held weakly, so this helper does
 * not keep it alive.
 */
public final class StateHelper {
  public final TextPaint paint;
  public final StateCallback animator;
  public float scale;
  public TextStyle delegate;
  public boolean visible;
  public WeakReference stateRef;

  public StateHelper(Stateful stateful) {
    this.paint = new TextPaint(1);
    this.animator = new StateCallback(1, this);
    this.visible = true;
    this.stateRef = new WeakReference(null);
    this.stateRef = new WeakReference(stateful);
  }
}
