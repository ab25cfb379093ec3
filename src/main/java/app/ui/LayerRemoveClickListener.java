/*
 * Handles the confirm button of a dialog. It clears the activity's selection, copies
 * activity.overlayMap into a mutable map, and shows progress. It then starts a new thread that
 * runs an OverlayLoadTask with that copy, the chosen overlay and the list views. Failures while
 * preparing are only printed with a removal-error prefix.
 */
package app.ui;

import kotlin.collections.MapsKt;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import app.util.AttributeUtils;

import java.util.List;
import java.util.Map;

// layer delete dialog confirm listener
public final class LayerRemoveClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final List<GraphicsOverlay> layersList;
    public final int layerIndex;
    public final TextView textView;
    public final RecyclerView recyclerView;

    public LayerRemoveClickListener(MainActivity activity, List<GraphicsOverlay> layersList, int layer_index, TextView recyclerview_text, RecyclerView recyclerview) {
        this.activity = activity;
        this.layersList = layersList;
        this.layerIndex = layer_index;
        this.textView = recyclerview_text;
        this.recyclerView = recyclerview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.clearSelection();
        Map GraphicTemp;
        GraphicsOverlay graphicsOverlay;
        try {
            // toMutableMap copies the entries, so the task gets its own map rather than the
            // activity's.
            GraphicTemp = MapsKt.toMutableMap(activity.overlayMap);
            // An out-of-range layerIndex throws here, before progress is shown or the thread
            // starts, and only the message is printed.
            graphicsOverlay = layersList.get(layerIndex);
            activity.showProgress(0, 0, true);

            new Thread(new OverlayLoadTask(GraphicTemp, graphicsOverlay, activity, textView, recyclerView)::invoke).start();

        }catch (Exception e){
            String exceptionMessage = AttributeUtils.concat("移除错误：",e);
            System.out.println(exceptionMessage);
        }

    }
}
