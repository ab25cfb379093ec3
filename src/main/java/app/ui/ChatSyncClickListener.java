/*
 * Builds a JSON message from the ExportInfo at index in items and hands it to MyMqttService when a
 * dialog button is pressed. Mode 0 maps path, fileName, title and description to ID, nickName,
 * msgType and userHeadUrl, adds empty notes and statusCode 1, and calls acceptFollow. Any other
 * mode sends path, fileName and title the same way, with description as syncID, to acceptSync.
 */
package app.ui;

import android.content.DialogInterface;

import app.gis.ui.ExportInfo;

import com.raldetro.app.gis_tools.MyMqttService;

import java.util.List;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class ChatSyncClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final List items;
    public final int index;

    public ChatSyncClickListener(int index, int mode, List items) {
        this.mode = mode;
        this.items = items;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // index must be within items, or get throws IndexOutOfBoundsException. JSONException from
        // put is rethrown unchanged through sneakyThrow.
        try {
            switch (this.mode) {
                case 0:
                    Intrinsics.checkNotNullParameter(this.items, "$chatHistory");
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("ID", ((ExportInfo) this.items.get(this.index)).path);
                    jSONObject2.put("nickName", ((ExportInfo) this.items.get(this.index)).fileName);
                    jSONObject2.put("msgType", ((ExportInfo) this.items.get(this.index)).title);
                    jSONObject2.put("notes", "");
                    jSONObject2.put("userHeadUrl", ((ExportInfo) this.items.get(this.index)).description);
                    jSONObject2.put("statusCode", 1);
                    MyMqttService.acceptFollow(jSONObject2);
                    break;
                default:
                    Intrinsics.checkNotNullParameter(this.items, "$chatHistory");
                    // The printed description is the same value sent below as syncID.
                    System.out.println("--2---synfollow-------" + ((ExportInfo) this.items.get(this.index)).description);
                    JSONObject jSONObject4 = new JSONObject();
                    jSONObject4.put("ID", ((ExportInfo) this.items.get(this.index)).path);
                    jSONObject4.put("nickName", ((ExportInfo) this.items.get(this.index)).fileName);
                    jSONObject4.put("msgType", ((ExportInfo) this.items.get(this.index)).title);
                    jSONObject4.put("syncID", ((ExportInfo) this.items.get(this.index)).description);
                    MyMqttService.acceptSync(jSONObject4);
                    break;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
