package app.ui;

import android.widget.TextView;

import app.gis.ui.OverlayCallback;
import holder.ValueHolder;

/**
 * Holds an overlay holder, tag, text view and mode for OverlayCallback. It defines no behavior of
 * its own.
 */
public final class OverlayTextBinder implements OverlayCallback {
   public final int mode;
   public final Object tag;
   public final TextView textView;
   public final ValueHolder overlay;

   public OverlayTextBinder(ValueHolder overlay, Object tag, TextView item, int mode) {
      this.mode = mode;
      this.overlay = overlay;
      this.tag = tag;
      this.textView = item;
   }
}
