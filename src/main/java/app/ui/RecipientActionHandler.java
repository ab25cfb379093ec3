/*
 * Handles a click on a user row in a recipient list in one of three ways set by actionType. Action
 * 0 asks the sync group owner to confirm removing the clicked user and hands the removal to
 * UnsubscribeClickListener. Any other action records the clicked user's id, closes the picker
 * dialog and sends the shared graphics to that user over MQTT as JSON text, then toasts the
 * outcome. The first constructor always sets action 0; the second takes the action number and the
 * objects the send path needs.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.MyMqttService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import codec.MessageCodec;
import app.gis.ui.EventSyncTask;
import app.gis.ui.CalloutController;
import app.gis.ui.LayoutItemListener;
import app.gis.ui.OnlineFriend;
import app.geo.MapConfig;
import app.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class RecipientActionHandler implements LayoutItemListener {
    /**
     * The Object-typed fields change meaning with the constructor: for action 0, primary is the
     * group id, context the MainActivity, dialog and extra two strings, target a RecyclerView; for
     * other actions, primary and target are Ref.ObjectRef holders, dialog an AlertDialog, extra
     * the owning task and context the graphics list.
     */
    public final int actionType;
    public final Object context;
    public final Object dialog;
    public final Serializable primary;
    public final Object target;
    /**
     * users holds OnlineFriend rows in list order; the clicked position indexes it directly, so a
     * position outside the list throws IndexOutOfBoundsException.
     */
    public final ArrayList users;

    public RecipientActionHandler(String str, MainActivity mainActivity, ArrayList arrayList, String str2, String str3, RecyclerView recyclerView) {
        this.actionType = 0;
        this.primary = str;
        this.context = mainActivity;
        this.users = arrayList;
        this.dialog = str2;
        this.extra = str3;
        this.target = recyclerView;
    }

    public RecipientActionHandler(Ref.ObjectRef valueHolder, ArrayList arrayList, AlertDialog alertDialog, Object obj, List list, Ref.ObjectRef valueHolder2, int i) {
        this.actionType = i;
        this.primary = valueHolder;
        this.users = arrayList;
        this.dialog = alertDialog;
        this.extra = obj;
        this.context = list;
        this.target = valueHolder2;
    }

    public final Object extra;

    @Override
    public final void onItemClick(LinearLayout layout, int position) {
        int actionType = this.actionType;
        Object target = this.target;
        Object extra = this.extra;
        Object dialog = this.dialog;
        ArrayList users = this.users;
        Object context = this.context;
        Serializable primary = this.primary;
        switch (actionType) {
            case 0: {
                Intrinsics.checkNotNullParameter(layout, "view");
                // getClass() here only forces a NullPointerException if the application config is
                // null; its result is discarded.
                DidianMainApplication.config.getClass();
                String syncTopic = AppInstanceProvider.getApplication().nickname;
                String groupId = (String) primary;
                // only the owner of this sync group may remove members
                if (Intrinsics.areEqual(syncTopic, "mySync" + groupId)) {
                    // The confirmation names the clicked user. The removal itself runs in
                    // UnsubscribeClickListener with the same position.
                    AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity) context)
                            .setMessage("要移除" + ((OnlineFriend) users.get(position)).name + "吗？");
                    // The two strings, the list and the row position are passed on unchanged so
                    // UnsubscribeClickListener acts on the same group and row after the user
                    // confirms.
                    String dialogText = (String) dialog;
                    String extraText = (String) extra;
                    ArrayList userList = this.users;
                    RecyclerView recyclerView = (RecyclerView) target;
                    builder.setPositiveButton("确定", new UnsubscribeClickListener(groupId, dialogText, extraText, userList, position, recyclerView))
                            .setNeutralButton("取消", null).create().show();
                }
                // When the nickname does not match, the click does nothing and no dialog is shown.
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(layout, "view");
                Ref.ObjectRef selectedUser = (Ref.ObjectRef) primary;
                String userId = ((OnlineFriend) users.get(position)).userId;
                Intrinsics.checkNotNullExpressionValue(userId, "userId");
                // Storing the id in the shared holder lets any code holding the same selectedUser
                // reference read the chosen recipient after the dialog closes.
                selectedUser.element = userId;
                ((AlertDialog) dialog).dismiss();
                EventSyncTask task = (EventSyncTask) extra;
                // A fresh MapConfig is built only to read the current nickname; the sender id
                // comes from the static MapConfig.userId.
                MapConfig config = new MapConfig(task.context, 11);
                String senderId = MapConfig.userId;
                String nickName = config.getCurrentNickName();
                DidianMainApplication.config.getClass();
                String notes = AppInstanceProvider.getApplication().phone;
                // The JSON is assembled by hand: text values pass through CommonUtils.jsonText,
                // while data is the graphics list's toString() output appended unquoted. With the
                // notes holder set to "site A" and three graphics, dataNotes ends as "site A(3)".
                StringBuilder builder = new StringBuilder("{\"msgType\":\"GRAPHIC\",\"ID\":\"").append(senderId).append("\",\"nickName\":\"").append(CommonUtils.jsonText(nickName))
                        .append("\",\"notes\":\"").append(CommonUtils.jsonText(notes)).append("\",\"data\":");
                List graphics = (List) context;
                String message = builder.append(graphics).append(",\"dataNotes\":\"").append(CommonUtils.jsonText((String) ((Ref.ObjectRef) target).element))
                        .append('(').append(graphics.size()).append(")\"}").toString();
                // The dialog is already closed and the holder already set at this point, so an
                // empty user id still dismisses the picker but sends nothing and only shows the
                // no-recipient toast.
                boolean noRecipient = Intrinsics.areEqual(selectedUser.element, "");
                Context taskContext = task.context;
                if (noRecipient) {
                    // Toast length 0 is LENGTH_SHORT; the success toast below uses 1, LENGTH_LONG.
                    Toast.makeText(taskContext, "无选择接收者", 0).show();
                } else {
                    // The message is encoded by MessageCodec before it goes to the chosen user
                    // id over MQTT.
                    MyMqttService.sendToUser(MessageCodec.encode(message), (String) selectedUser.element);
                    // This toast shows only when a message was sent.
                    Toast.makeText(taskContext, " 图形已发出 ", 1).show();
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(layout, "view");
                Ref.ObjectRef selectedUser = (Ref.ObjectRef) primary;
                String userId = ((OnlineFriend) users.get(position)).userId;
                Intrinsics.checkNotNullExpressionValue(userId, "userId");
                selectedUser.element = userId;
                ((AlertDialog) dialog).dismiss();
                CalloutController handler = (CalloutController) extra;
                // Same flow as action 1, except the Context comes from handler.context.
                MapConfig config = new MapConfig((Context) handler.context, 11);
                String senderId = MapConfig.userId;
                String nickName = config.getCurrentNickName();
                DidianMainApplication.config.getClass();
                String notes = AppInstanceProvider.getApplication().phone;
                StringBuilder builder = new StringBuilder("{\"msgType\":\"GRAPHIC\",\"ID\":\"").append(senderId).append("\",\"nickName\":\"").append(CommonUtils.jsonText(nickName))
                        .append("\",\"notes\":\"").append(CommonUtils.jsonText(notes)).append("\",\"data\":");
                List graphics = (List) context;
                String message = builder.append(graphics).append(",\"dataNotes\":\"").append(CommonUtils.jsonText((String) ((Ref.ObjectRef) target).element))
                        .append('(').append(graphics.size()).append(")\"}").toString();
                boolean noRecipient = Intrinsics.areEqual(selectedUser.element, "");
                // handler.context is typed Object and is cast to Context for each toast, so it
                // must hold a Context.
                Object owner = handler.context;
                if (noRecipient) {
                    Toast.makeText((Context) owner, "无选择接收者", 0).show();
                } else {
                    MyMqttService.sendToUser(MessageCodec.encode(message), (String) selectedUser.element);
                    Toast.makeText((Context) owner, " 图形已发出 ", 1).show();
                }
                return;
            }
        }
    }
}
