/*
 * Holds the text paint, font callback, scale, text appearance and visibility for something that
 * exposes state, and refers to that owner only weakly.
 */
package app.ui.text;

import android.text.TextPaint;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public final class StateHelper {
  public final TextPaint paint;
  public final TextAppearanceFontCallback animator;
  public float scale;
  public TextAppearance delegate;
  public boolean visible;
  public WeakReference stateRef;

  public StateHelper(Stateful stateful) {
    // Flag 1 is Paint.ANTI_ALIAS_FLAG, so text is drawn antialiased.
    this.paint = new TextPaint(1);
    // Both callback bodies are empty, so font results are ignored.
    this.animator = new TextAppearanceFontCallback() {
      @Override
      public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
      }

      @Override
      public void onFontRetrievalFailed(int reason) {
      }
    };
    this.visible = true;
    this.stateRef = new WeakReference(null);
    // The weak reference does not keep the Stateful alive, so a reader must allow get() to return
    // null.
    this.stateRef = new WeakReference(stateful);
  }
}
