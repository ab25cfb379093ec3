/*
 * Forwards a tap on one of a layer row's menu buttons to the adapter's item listener. The call
 * carries an action name, the row position and the first value of the Pair stored at that
 * position. Mode picks the name: 0 sends "More", 1 sends "Full" and any other value sends
 * "Status". The adapter's itemListener must be set when a button is tapped, or the not-null check
 * throws. It must also be a LayerExportController, or the cast fails.
 */
package app.gis.ui;

import android.view.View;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.ui.LayerExportController;

public final class OverlayMenuClickListener implements View.OnClickListener {
   public final int mode;
   public final LayerListAdapter adapter;
   public final int position;
   public final List overlayList;

   public OverlayMenuClickListener(LayerListAdapter adapter, int position, List overlayList, int mode) {
      this.mode = mode;
      this.adapter = adapter;
      this.position = position;
      this.overlayList = overlayList;
   }

   @Override
   public final void onClick(View v) {
      // position is fixed when the listener is created. If the list changes before a tap,
      // get(position) reads whatever pair is now at that index, or throws if the index is past the
      // end.
      int position = this.position;
      List overlayList = this.overlayList;
      LayerListAdapter adapter = this.adapter;
      LayerActionCallback handler;
      String summeryText;
      switch (this.mode) {
         case 0:
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(overlayList, "$overlist");
            handler = adapter.itemListener;
            Intrinsics.checkNotNull(handler);
            Intrinsics.checkNotNull(v);
            summeryText = (String)((Pair)overlayList.get(position)).getFirst();
            ((LayerExportController)handler).onLayerAction(v, "More", position, summeryText);
            return;
         case 1:
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(overlayList, "$overlist");
            handler = adapter.itemListener;
            Intrinsics.checkNotNull(handler);
            Intrinsics.checkNotNull(v);
            summeryText = (String)((Pair)overlayList.get(position)).getFirst();
            ((LayerExportController)handler).onLayerAction(v, "Full", position, summeryText);
            return;
         default:
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(overlayList, "$overlist");
            handler = adapter.itemListener;
            Intrinsics.checkNotNull(handler);
            Intrinsics.checkNotNull(v);
            summeryText = (String)((Pair)overlayList.get(position)).getFirst();
            ((LayerExportController)handler).onLayerAction(v, "Status", position, summeryText);
            return;
      }
   }
}
