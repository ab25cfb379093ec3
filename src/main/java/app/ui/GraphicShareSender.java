/*
 * Handles a tap on a friend in a picker dialog and sends the held map data to that friend over
 * MQTT. Each tap stores the friend's userId in the caller's holder and closes the dialog. It
 * builds a GRAPHIC JSON message from the current user's ID and nickname, the application's phone
 * field, the payload list and the data notes, then encodes it with MessageCodec and sends it to
 * that userId. The two constructors fix the mode and what the two Object fields hold; the two
 * branches differ mainly in the notes suffix and the time field.
 */
package app.ui;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.gis.ui.CalloutController;
import app.gis.ui.LayoutItemListener;
import app.gis.ui.OnlineFriend;
import app.geo.MapConfig;
import codec.MessageCodec;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.MyMqttService;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Ref;
import app.util.CommonUtils;

/**
 * Sends map data to a friend picked from a list. The constructor sets onStart, which picks the
 * mode. In mode 0, firstRef is an Ref.IntRef and secondRef is a MainActivity. In mode 1, firstRef is a
 * GeoMenuHandler and secondRef is a Graphic. The casts in onItemClick rely on this pairing.
 */
public final class GraphicShareSender implements LayoutItemListener {
    public final Ref.ObjectRef selectedUserHolder;
    public final ArrayList friends;
    /**
     * Fixed by the constructor used and never changed, so every click on one instance takes the
     * same branch.
     */
    public final int onStart;

    public final Object firstRef;

    public final AlertDialog dialog;
    /**
     * Appended through the list's toString, so each element's own string form lands inside a JSON
     * array as it is.
     */
    public final java.util.List payload;
    /**
     * Read at click time, not at construction, so text set in the holder after the listener is
     * built still reaches the message.
     */
    public final Ref.ObjectRef dataNotesHolder;

    public final Object secondRef;



    /**
     * Mode 0 keeps friendState as firstRef and the activity as secondRef; the activity also
     * supplies the context for toasts and MapConfig.
     */
    public GraphicShareSender(Ref.ObjectRef selectedUserHolder, ArrayList friends, Ref.IntRef friendState,
                              AlertDialog dialog, MainActivity context, List payload,
                              Ref.ObjectRef dataNotesHolder) {
        this.onStart = 0;
        this.selectedUserHolder = selectedUserHolder;
        this.friends = friends;
        this.firstRef = friendState;
        this.dialog = dialog;
        this.secondRef = context;
        this.payload = payload;
        this.dataNotesHolder = dataNotesHolder;
    }

    /**
     * Mode 1 keeps the callout controller as firstRef and the graphic as secondRef; the
     * controller's context is used for toasts and MapConfig.
     */
    public GraphicShareSender(Ref.ObjectRef selectedUserHolder, ArrayList friends, AlertDialog dialog,
                              CalloutController host, ArrayList payload, Ref.ObjectRef dataNotesHolder, Graphic graphic) {
        this.onStart = 1;
        this.selectedUserHolder = selectedUserHolder;
        this.friends = friends;
        this.firstRef = host;
        this.dialog = dialog;
        this.secondRef = graphic;
        this.payload = payload;
        this.dataNotesHolder = dataNotesHolder;
    }

    @Override
    public void onItemClick(LinearLayout view, int position) {
        if (this.onStart == 0) {
            String userId = ((OnlineFriend) this.friends.get(position)).userId;
            this.selectedUserHolder.element = userId;

            Ref.IntRef state = (Ref.IntRef) this.firstRef;
            // This writes the friend's state back into the caller's Ref.IntRef, so the caller sees it
            // after the click.
            state.element = ((OnlineFriend) this.friends.get(position)).state;

            System.out.println("----------选择好友发送操作完成---------");
            AlertDialog dialog = this.dialog;
            dialog.dismiss();

            MapConfig config = new MapConfig((MainActivity) this.secondRef, 11);

            // This is only a warning: a state of 0 shows a short toast, but the message is still
            // built and sent below.
            if (state.element == 0) {
                Toast.makeText((MainActivity) this.secondRef, "对方不在线,数据可能无法收到", 0).show();
            }
            String ownerId = MapConfig.userId;
            String nickname = config.getCurrentNickName();
            String projectInfo = AppInstanceProvider.getApplication().phone;

            // The notes text ends with the payload count in brackets, e.g. dataNotes "roads" with
            // three payload items gives "roads(3)".
            StringBuilder sb = new StringBuilder();
            sb.append("{\"msgType\":\"GRAPHIC\",\"ID\":\"");
            sb.append(ownerId);
            sb.append("\",\"nickName\":\"");
            sb.append(CommonUtils.jsonText(nickname));
            sb.append("\",\"notes\":\"");
            sb.append(CommonUtils.jsonText(projectInfo));
            sb.append("\",\"data\":");
            sb.append(this.payload);
            sb.append(",\"dataNotes\":\"");
            sb.append(CommonUtils.jsonText(this.dataNotesHolder.element));
            sb.append("(");
            sb.append(this.payload.size());
            sb.append(")\"}");

            String json = sb.toString();

            // An empty userId stops the send and shows a toast instead; the dialog is already
            // closed either way.
            if ("".equals(this.selectedUserHolder.element)) {
                Toast.makeText((MainActivity) this.secondRef, "无选择接收者", 0).show();
            } else {
                // The JSON is passed through MessageCodec.encode before sending, and the
                // selected userId is the target.
                MyMqttService.sendToUser(MessageCodec.encode(json), (String) this.selectedUserHolder.element);
            }

            System.out.println("----------选择好友发送操作完成---------");
        } else {
            String userId = ((OnlineFriend) this.friends.get(position)).userId;
            this.selectedUserHolder.element = userId;

            System.out.println("----------选择好友发送操作完成---------");
            this.dialog.dismiss();

            MapConfig config = new MapConfig(((CalloutController) this.firstRef).context, 11);

            // Unlike mode 0, this branch shows no offline warning and writes no friend state back.
            String ownerId = MapConfig.userId;
            String nickname = config.getCurrentNickName();
            String projectInfo = AppInstanceProvider.getApplication().phone;

            StringBuilder sb = new StringBuilder();
            sb.append("{\"msgType\":\"GRAPHIC\",\"ID\":\"");
            sb.append(ownerId);
            sb.append("\",\"nickName\":\"");
            sb.append(CommonUtils.jsonText(nickname));
            sb.append("\",\"notes\":\"");
            sb.append(CommonUtils.jsonText(projectInfo));
            sb.append("\",\"data\":");
            sb.append(this.payload);
            sb.append(",\"dataNotes\":\"");
            sb.append(CommonUtils.jsonText(this.dataNotesHolder.element));
            // Here the notes text is the data notes, a slash and the graphic's name attribute,
            // e.g. "roads/Bridge A", followed by a time field from MyMqttService.
            sb.append("/");
            sb.append(CommonUtils.jsonText(((Graphic) this.secondRef).getAttributes().get("name")));
            sb.append("\",\"time\":\"");
            sb.append(MyMqttService.getCurrentTime());
            sb.append("\"}");

            String json = sb.toString();

            if ("".equals(this.selectedUserHolder.element)) {
                Toast.makeText(((CalloutController) this.firstRef).context, "无选择接收者", 0).show();
            } else {
                MyMqttService.sendToUser(MessageCodec.encode(json), (String) this.selectedUserHolder.element);
            }

            System.out.println("----------选择好友发送操作完成---------");
        }
    }
}
