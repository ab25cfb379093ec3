/*
 * Wraps one of two deferred jobs in a zero-argument Kotlin function, so it can be passed wherever
 * a Function0 is expected; invoke runs execute and returns Unit. The constructor used fixes type:
 * the MainActivity form loads one layer entry from a JSON list, and the SaveFileDel form deletes
 * the contents of one saved directory and then hands a DeferredTask to the UI thread. execute
 * casts owner and data back to the types their constructor stored, so type and constructor must
 * stay paired.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.raldetro.app.MainActivity;
import com.raldetro.app.SaveFileDel;
import app.dialog.LoadingDialog;
import app.support.AppHelper;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class EntityLoadTask extends Lambda implements Function0 {
    public final int type;
    /**
     * Position in the JSON list for type 0 or in SaveFileDel.fileList for type 1; an out-of-range
     * value throws IndexOutOfBoundsException in execute.
     */
    public final int index;
    public final AppCompatActivity owner;
    /**
     * Holds the ArrayList of JSONObject for type 0 or the LoadingDialog for type 1; execute casts
     * it without checking.
     */
    public final Object data;

    public EntityLoadTask(MainActivity activity, ArrayList list, int i) {
        // Lambda's argument is the arity, 0 to match Function0.
        super(0);
        this.type = 0;
        this.owner = activity;
        this.data = list;
        this.index = i;
    }

    public EntityLoadTask(SaveFileDel activity, int i, LoadingDialog loadingDialog) {
        super(0);
        this.type = 1;
        this.owner = activity;
        this.index = i;
        this.data = loadingDialog;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }

    public final void execute() {
        try {
            switch (this.type) {
                case 0:
                    MainActivity mainActivity = (MainActivity) this.owner;
                    ArrayList arrayList = (ArrayList) this.data;
                    int i2 = this.index;
                    // areEqual tolerates a null fileType, which takes the DXF branch like any
                    // value other than "DWG".
                    if (Intrinsics.areEqual(mainActivity.fileType, "DWG")) {
                        // Fields arrive as strings; for {"id":"3","color":"255","name":"Walls"}
                        // the call is getLayerEntity(3, 255, "Walls", 0, layerMode). A missing key
                        // throws JSONException, and a non-numeric id or color throws
                        // NumberFormatException.
                        String calledFileId = ((JSONObject) arrayList.get(i2)).getString("id");
                        Intrinsics.checkNotNullExpressionValue(calledFileId, "getString(...)");
                        int fileId = Integer.parseInt(calledFileId);
                        String layerColor = ((JSONObject) arrayList.get(i2)).getString("color");
                        Intrinsics.checkNotNullExpressionValue(layerColor, "getString(...)");
                        int color = Integer.parseInt(layerColor);
                        String layerName = ((JSONObject) arrayList.get(i2)).getString("name");
                        Intrinsics.checkNotNullExpressionValue(layerName, "getString(...)");
                        mainActivity.getLayerEntity(fileId, color, layerName, 0, mainActivity.layerMode);
                    } else {
                        String calledFileId2 = ((JSONObject) arrayList.get(i2)).getString("id");
                        Intrinsics.checkNotNullExpressionValue(calledFileId2, "getString(...)");
                        mainActivity.laodDxfEntity(Integer.parseInt(calledFileId2), Integer.parseInt(((JSONObject) arrayList.get(i2)).getString("color")), ((JSONObject) arrayList.get(i2)).getString("name"), 0, mainActivity.layerMode);
                    }
                    return;
                default:
                    SaveFileDel this$0 = (SaveFileDel) this.owner;
                    int i3 = this.index;
                    LoadingDialog loadingDialog = (LoadingDialog) this.data;
                    ArrayList arrayList2 = this$0.fileList;
                    Intrinsics.checkNotNull(arrayList2);
                    // Deletion runs on the invoking thread; only after it returns is
                    // DeferredTask(..., 1), with the same index and dialog, posted to the UI
                    // thread, so a throw here means no post.
                    AppHelper.deleteDirectoryContents(((File) arrayList2.get(i3)).getAbsolutePath());
                    this$0.runOnUiThread(new DeferredTask(this$0, i3, loadingDialog, 1));
                    return;
            }
        } catch (Throwable th) {
            // Any failure, including a checked JSONException, leaves unchanged through rethrow;
            // invoke does not catch it.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable escapes unwrapped; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
