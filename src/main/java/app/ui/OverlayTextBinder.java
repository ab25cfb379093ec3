package app.ui;

import android.widget.TextView;

import app.gis.ui.LayerBinder;
import kotlin.jvm.internal.Ref;

/**
 * Holds an overlay holder, tag, text view and mode for LayerBinder. It defines no behavior of
 * its own.
 */
public final class OverlayTextBinder implements LayerBinder {
   public final int index;
   public final Object tag;
   public final TextView textView;
   public final Ref.ObjectRef overlay;

   public OverlayTextBinder(Ref.ObjectRef overlay, Object tag, TextView item, int index) {
      this.index = index;
      this.overlay = overlay;
      this.tag = tag;
      this.textView = item;
   }
}
