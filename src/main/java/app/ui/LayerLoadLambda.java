/*
 * Loads one layer's entities from MainActivity in pages of at most 10000, as a zero-argument
 * Kotlin function that returns Unit. It first posts a layer-list refresh and a status message to
 * the UI thread. It then works out the page count from activity.entityCount and, on the thread
 * that calls invoke, requests each page in turn. Pages go to getLayerEntity when activity.fileType
 * equals "DWG" and to laodDxfEntity otherwise, with the layer's id, color and name and a start and
 * end offset. Checked exceptions escape invoke unchanged through sneakyThrow.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.raldetro.app.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public final class LayerLoadLambda extends Lambda implements Function0 {
    public final MainActivity activity;
    /**
     * JSON layer descriptors; only the entry at layerIndex is read, and it must hold id, color and
     * name, with id and color parsing as integers.
     */
    public final ArrayList layers;
    public final int layerIndex;
    /**
     * Appears only before the slash at the start of the status text; it does not affect which
     * entities are loaded.
     */
    public final int kind;

    public LayerLoadLambda(final MainActivity mainActivity, final ArrayList<JSONObject> layers, final int layerIndex, final int kind) {
        // Arity 0, matching Function0.
        super(0);
        this.activity = mainActivity;
        this.layers = layers;
        this.layerIndex = layerIndex;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            // Entities are loaded in pages of 10000.
            int pageCount;
            // Ceiling division: entityCount 25000 leaves remainder 5000, so pageCount is 3; 20000
            // gives exactly 2; 0 gives 0.
            if (activity.entityCount % 10000 > 0) {
                pageCount = activity.entityCount / 10000 + 1;
            } else {
                pageCount = activity.entityCount / 10000;
            }
            // As for a small layer, the layer list and the status text are refreshed first.
            activity.runOnUiThread(() -> {
                // runOnUiThread only queues this block when invoke runs off the UI thread, so the
                // page requests below may start before the text changes.
                activity.map_toc();
                activity.getStatusText().setText("  " + kind + "/" + "正在加载图层实体" + ((JSONObject) layers.get(layerIndex)).optString("name") + "......  ");
            });

            int page = 0;
            // Objects.equals accepts a null fileType, which then takes the laodDxfEntity branch.
            if (Objects.equals(activity.fileType, "DWG")) {
                // With pageCount 0, lastPage is -1 and no page is requested at all.
                int lastPage = pageCount - 1;
                if (lastPage >= 0) {
                    while (true) {
                        int nextPage = page + 1;
                        // The final page ends at entityCount instead of a multiple of 10000: for
                        // 25000, pages 0 and 1 cover 0–10000 and 10000–20000, and page 2 covers
                        // 20000–25000.
                        if (nextPage == pageCount) {
                            MainActivity mainActivity = this.activity;
                            // Id, color and name are reread and parsed on every page; a missing
                            // key throws JSONException and a non-integer id or color throws
                            // NumberFormatException, ending the loop.
                            String string = ((JSONObject) this.layers.get(this.layerIndex)).getString("id");
                            int layerId = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("color");
                            int color = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("name");
                            mainActivity.getLayerEntity(layerId, color, string, page * 10000, activity.entityCount);
                        } else {
                            MainActivity mainActivity = this.activity;
                            String string = ((JSONObject) this.layers.get(this.layerIndex)).getString("id");
                            int layerId = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("color");
                            int color = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("name");
                            mainActivity.getLayerEntity(layerId, color, string, page * 10000, nextPage * 10000);
                        }
                        // Exit right after the last page, so page never exceeds lastPage.
                        if (page == lastPage) {
                            break;
                        }
                        page = nextPage;
                    }
                }
            } else {
                // Same paging as the DWG branch, but each range is handed to laodDxfEntity.
                int lastPage = pageCount - 1;
                if (lastPage >= 0) {
                    while (true) {
                        int nextPage = page + 1;
                        if (nextPage == pageCount) {
                            MainActivity mainActivity = this.activity;
                            String string = ((JSONObject) this.layers.get(this.layerIndex)).getString("id");
                            int layerId = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("color");
                            int color = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("name");
                            mainActivity.laodDxfEntity(layerId, color, string, page * 10000, activity.entityCount);
                        } else {
                            MainActivity mainActivity = this.activity;
                            String string = ((JSONObject) this.layers.get(this.layerIndex)).getString("id");
                            int layerId = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("color");
                            int color = Integer.parseInt(string);
                            string = ((JSONObject) this.layers.get(this.layerIndex)).getString("name");
                            mainActivity.laodDxfEntity(layerId, color, string, page * 10000, nextPage * 10000);
                        }
                        if (page == lastPage) {
                            break;
                        }
                        page = nextPage;
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows the original throwable itself, so callers see the JSONException or
            // NumberFormatException rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
