/*
 * Handles a tap on a friend row: it writes the friend's avatar URL and a JSON array of their
 * details into the caller's Ref holders and saves those details as the application token. It then
 * sets the MQTT user button's border colour from the friend's state, loads the avatar into that
 * button and closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import app.gis.ui.LayoutItemListener;
import app.gis.ui.OnlineFriend;

import com.bumptech.glide.Glide;
import com.raldetro.app.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import kotlin.jvm.internal.Ref;

public final class FriendHeadBinder implements LayoutItemListener {
    public final Ref.ObjectRef headUrlHolder;
    public final java.util.ArrayList friends;
    public final Ref.ObjectRef userInfoHolder;
    public final MainActivity activity;
    public final AlertDialog dialog;

    /**
     * The Ref holders are shared with the caller, who reads the chosen values from them after the
     * click.
     */
    public FriendHeadBinder(Ref.ObjectRef headUrlHolder, java.util.ArrayList friends, Ref.ObjectRef userInfoHolder, MainActivity activity, AlertDialog dialog) {
        this.headUrlHolder = headUrlHolder;
        this.friends = friends;
        this.userInfoHolder = userInfoHolder;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(LinearLayout view, int position) {
        try {
            String headUrl = ((OnlineFriend) friends.get(position)).avatarUrl;
            headUrlHolder.element = headUrl;

            // Array order is userId, name, state, label, each as a string; index 2 is read back
            // below as the state.
            String userInfo = new JSONArray()
                    .put(String.valueOf(((OnlineFriend) friends.get(position)).userId))
                    .put(String.valueOf(((OnlineFriend) friends.get(position)).name))
                    .put(String.valueOf(((OnlineFriend) friends.get(position)).state))
                    .put(String.valueOf(((OnlineFriend) friends.get(position)).label))
                    .toString();
            userInfoHolder.element = userInfo;

            if (!"".equals(userInfoHolder.element)) {
                AppInstanceProvider.getApplication().setToken((String) userInfoHolder.element);

                JSONArray statusArray = new JSONArray(AppInstanceProvider.getApplication().token);
                // A state of 0 becomes the string "0" here, which marks the friend offline and
                // picks the -256 border; any other state picks -16711936.
                boolean isOffline = "0".equals(statusArray.get(2));

                MainActivity act = activity;
                if (isOffline) {
                    act.binding.mqttUserButton.setBorderColor(-256);
                } else {
                    act.binding.mqttUserButton.setBorderColor(-16711936);
                }

                Glide.with(act)
                        .load((String) headUrlHolder.element)
                        .into(act.binding.mqttUserButton);
            }

            // This is skipped if JSON parsing throws, so the dialog stays open in that case.
            dialog.dismiss();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, since the listener method declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
