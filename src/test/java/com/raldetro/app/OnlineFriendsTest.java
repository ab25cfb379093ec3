package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import codec.MessageCodec;
import com.raldetro.app.gis_tools.MyMqttService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job M24: online friends over MQTT, with the broker stand-in (Debian's mosquitto, stubs/server/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class OnlineFriendsTest {
    private static final String BROKER = "tcp://mqtt.example:61613";

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
        // the client's receiver leaves the broadcast manager, which outlives the test: its late "disconnected" reaches no later test
        if (MyMqttService.mqttClient != null) MyMqttService.mqttClient.unregisterResources();
        MyMqttService.mqttClient = null;
    }

    /**
     * A signed-in user taps the avatar button, enters notes and goes online: a friend's client hears the
     * STATUS presence; the friend's follow request shows on the map screen and its agree button answers
     * AGREEFOLL; the online menu's exit announces the user offline.
     */
    @Test
    public void goOnlineAnnouncesPresenceAndAnswersFollowRequest() throws Exception {
        String myId = "u" + Long.toHexString(System.nanoTime());
        String friendId = "f" + myId;
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putString("userId", myId).putString("nickName", "Surveyor").putString("userHeadUrl", "").commit();
        // paho's MqttAndroidClient binds to its MqttService
        ServiceController<MqttService> paho = Robolectric.buildService(MqttService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), paho.get().onBind(new Intent(app, MqttService.class)));

        Map<String, CopyOnWriteArrayList<JSONObject>> heard = new ConcurrentHashMap<>();
        MqttClient friend = new MqttClient(BROKER, friendId, new MemoryPersistence());
        ServiceController<MyMqttService> service = null;
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            friend.connect();
            for (String topic : new String[] {"didian/status", "didian/status/" + friendId}) {
                friend.subscribe(topic, 2, (t, m) -> heard.computeIfAbsent(t, k -> new CopyOnWriteArrayList<>())
                        .add(new JSONObject(MessageCodec.decode(new String(m.getPayload())))));
            }
            MainActivity activity = controller.get();

            View avatar = activity.findViewById(R.id.mqttUserButton);
            assertTrue(avatar.isShown());
            avatar.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.onlineUserNotes)).setText("at the north gate");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedService();
            assertEquals(MyMqttService.class.getName(), started.getComponent().getClassName());
            service = Robolectric.buildService(MyMqttService.class, started).create().startCommand(0, 1);

            JSONObject online = waitForMessage(heard, "didian/status", myId, 1);
            assertEquals("STATUS", online.getString("msgType"));
            assertEquals("Surveyor", online.getString("nickName"));
            assertEquals("at the north gate", online.getString("notes"));

            JSONObject follow = new JSONObject().put("msgType", "FOLLOW").put("ID", friendId).put("nickName", "Ranger")
                    .put("notes", "").put("userHeadUrl", "").put("statusCode", 1);
            friend.publish("didian/status/" + myId, MessageCodec.encode(follow.toString()).getBytes(), 2, false);
            TextView content = activity.findViewById(R.id.mqttMessageContent);
            JobSupport.waitFor("the follow request", () -> content.isShown() && content.getText().toString().contains("Ranger"));
            activity.findViewById(R.id.mqttInfoAgree).performClick();
            assertEquals("AGREEFOLL", waitForMessage(heard, "didian/status/" + friendId, myId, 1).getString("msgType"));
            assertTrue(activity.isMqttFollowUser(friendId));

            // online menu, exit, confirm: the user is announced offline
            avatar.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.mqttUserExit);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("STATUS", waitForMessage(heard, "didian/status", myId, 0).getString("msgType"));
        } finally {
            // after the exit the client is closed and disconnected; else the service's onDestroy disconnects it
            if (service != null && !MyMqttService.isStopped) {
                service.destroy();
            }
            paho.destroy();
            shadowOf(Looper.getMainLooper()).idle();
            if (friend.isConnected()) {
                friend.disconnect();
            }
            friend.close();
        }
    }

    /** The first message heard on the topic from this sender with this status code. */
    private static JSONObject waitForMessage(Map<String, CopyOnWriteArrayList<JSONObject>> heard, String topic, String from, int statusCode)
            throws Exception {
        JSONObject[] found = new JSONObject[1];
        JobSupport.waitFor(topic + " from " + from, () -> {
            for (JSONObject m : heard.getOrDefault(topic, new CopyOnWriteArrayList<>())) {
                if (from.equals(m.optString("ID")) && m.optInt("statusCode", -1) == statusCode) {
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
