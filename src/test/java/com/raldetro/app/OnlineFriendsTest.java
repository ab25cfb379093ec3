package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gis.ui.OnlineFriend;
import app.gis.ui.OnlineFriendAdapter;
import app.ui.FrameSelectTest;
import app.ui.GraphicIdentifyTest;
import app.ui.SketchToolsTest;
import codec.MessageCodec;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.raldetro.app.gis_tools.MyMqttService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** Job M24: online friends over MQTT, with the broker stand-in (Debian's mosquitto, stubs/server/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class OnlineFriendsTest {
    private static final String BROKER = "tcp://mqtt.example:61613";

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
        // the client's connection may be lost later, in another test: its callback reads mqttClient
        if (MyMqttService.mqttClient != null) MyMqttService.mqttClient.setCallback(null);
        MyMqttService.mqttClient = null;
    }

    private final Map<String, CopyOnWriteArrayList<JSONObject>> heard = new ConcurrentHashMap<>();
    private final String myId = "u" + Long.toHexString(System.nanoTime());
    private final String friendId = "f" + myId;
    private MqttClient friend;
    private ServiceController<MqttService> paho;
    private ServiceController<MyMqttService> service;

    /**
     * A signed-in user taps the avatar button, enters notes and goes online: a friend's client hears the
     * STATUS presence; the friend's follow request shows on the map screen and its agree button answers
     * AGREEFOLL; the online menu's exit announces the user offline.
     */
    @Test
    public void goOnlineAnnouncesPresenceAndAnswersFollowRequest() throws Exception {
        try (ActivityController<MainActivity> controller = goOnline()) {
            MainActivity activity = controller.get();
            View avatar = activity.findViewById(R.id.mqttUserButton);
            JSONObject online = waitForMessage("didian/status", myId, "statusCode", 1);
            assertEquals("STATUS", online.getString("msgType"));
            assertEquals("Surveyor", online.getString("nickName"));
            assertEquals("at the \"north\" gate", online.getString("notes"));

            JSONObject follow = new JSONObject().put("msgType", "FOLLOW").put("ID", friendId).put("nickName", "Ranger")
                    .put("notes", "").put("userHeadUrl", "").put("statusCode", 1);
            friend.publish("didian/status/" + myId, MessageCodec.encode(follow.toString()).getBytes(), 2, false);
            TextView content = activity.findViewById(R.id.mqttMessageContent);
            JobSupport.waitFor("the follow request", () -> content.isShown() && content.getText().toString().contains("Ranger"));
            activity.findViewById(R.id.mqttInfoAgree).performClick();
            assertEquals("AGREEFOLL", waitForMessage("didian/status/" + friendId, myId, "statusCode", 1).getString("msgType"));
            assertTrue(activity.isMqttFollowUser(friendId));

            // online menu, exit, confirm: the user is announced offline
            avatar.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.mqttUserExit);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("STATUS", waitForMessage("didian/status", myId, "statusCode", 0).getString("msgType"));
        } finally {
            closeAll();
        }
    }

    /**
     * Chat: the friend agrees to be followed; the online menu's friend switch picks him; the avatar opens the
     * chat input, and its send button sends him a TEXT. His TEXT answer shows on the map screen and in the
     * online menu's chat history.
     */
    @Test
    public void chatTextGoesToTheFriendAndHisAnswerShows() throws Exception {
        try (ActivityController<MainActivity> controller = goOnline()) {
            MainActivity activity = controller.get();
            becomeFriends(activity);
            View avatar = activity.findViewById(R.id.mqttUserButton);
            avatar.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.mqttUserSwitch);
            clickFriendRow(ShadowAlertDialog.getLatestAlertDialog());

            avatar.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            EditText input = activity.findViewById(R.id.mqttSendMessageContent);
            assertTrue("the chat input is open", input.isShown());
            assertTrue("the keyboard watcher is shown over the screen", app.tips.TipManager.popup.isShowing());
            input.setText("meet at the bridge");
            activity.findViewById(R.id.mqttSendTextMessage).performClick();
            JSONObject text = waitForMessage("didian/status/" + friendId, myId, "msgType", "TEXT");
            assertEquals("meet at the bridge", text.getString("data"));

            JSONObject answer = new JSONObject().put("msgType", "TEXT").put("ID", friendId).put("nickName", "Ranger")
                    .put("notes", "").put("data", "on my way").put("dataNotes", "");
            friend.publish("didian/status/" + myId, MessageCodec.encode(answer.toString()).getBytes(), 2, false);
            TextView content = activity.findViewById(R.id.mqttMessageContent);
            JobSupport.waitFor("the friend's answer", () -> content.isShown() && content.getText().toString().equals("Ranger：on my way"));

            avatar.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.mqttUserDataHistory);
            Dialog history = ShadowDialog.getLatestDialog();
            assertEquals("(1)", ((TextView) history.findViewById(R.id.historyMsgSize)).getText().toString());
            RecyclerView rows = history.findViewById(R.id.mqttChatHistory);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 1000);
            assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.mqttHistoryMessageContent)).getText().toString().contains("on my way"));
        } finally {
            closeAll();
        }
    }

    /**
     * Graphics: a drawn polygon's callout, more menu, "send to friend", the friend's row: the friend receives a
     * GRAPHIC holding the polygon, named by its layer's name. The friend's GRAPHIC (his polygon, line and point),
     * accepted with the message's load button, puts them on the map with the symbols and attributes he sent, in
     * a layer named as his, which exports to KMZ.
     */
    @Test
    public void graphicGoesToTheFriendAndHisGraphicLoads() throws Exception {
        ExportLayerTest.storeLicence("2999-01-01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (ActivityController<MainActivity> controller = goOnline()) {
            MainActivity activity = controller.get();
            becomeFriends(activity);
            MapView map = activity.findViewById(R.id.mapView);
            Graphic polygon = GraphicIdentifyTest.drawTriangle(activity, map);
            SketchToolsTest.tap(map, map.getWidth() * 0.5f, map.getHeight() * 0.43f);
            activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.menuToSynchronous);
            clickFriendRow(ShadowAlertDialog.getLatestAlertDialog());

            JSONObject sent = waitForMessage("didian/status/" + friendId, myId, "msgType", "GRAPHIC");
            JSONArray data = sent.getJSONArray("data");
            assertEquals(1, data.length());
            assertEquals(polygon.getAttributes().get("id").toString(), data.getJSONObject(0).getString("id"));
            assertEquals("the layer's name", activity.overlayMap.values().stream().filter(cfg -> cfg.overlay == polygon.getGraphicsOverlay()).findFirst().get().label,
                    data.getJSONObject(0).getString("layerName"));

            // the friend sends his own polygon, a dashed line and a triangle point back, in his layer; the load button puts them on the map
            String layer = ",\"layerKey\":\"k" + friendId + "\",\"layerName\":\"Ranger's\",\"fieldToJson\":null,\"text\":\"\",\"angle\":0,";
            data.getJSONObject(0).put("id", "g" + friendId).put("layerKey", "k" + friendId).put("layerName", "Ranger's").put("fillColor", 0x6600FF00).put("name", "field");
            data.put(new JSONObject("{\"id\":\"l" + friendId + "\",\"name\":\"track\",\"lineColor\":-16776961,\"lineWidth\":3.0,\"lineStyle\":1,\"geometryType\":\"POLYLINE\",\"type\":\"LWPOLYLINE\"" + layer
                    + "\"coordinate\":{\"paths\":[[[116.39,39.9],[116.4,39.91]]],\"spatialReference\":{\"wkid\":4326}}}"));
            data.put(new JSONObject("{\"id\":\"p" + friendId + "\",\"name\":\"well\",\"pointColor\":-65536,\"pointSize\":12.0,\"pointStyle\":3,\"geometryType\":\"POINT\",\"type\":\"POINT\"" + layer
                    + "\"coordinate\":{\"x\":116.395,\"y\":39.905,\"spatialReference\":{\"wkid\":4326}}}"));
            sent.put("ID", friendId).put("nickName", "Ranger");
            friend.publish("didian/status/" + myId, MessageCodec.encode(sent.toString()).getBytes(), 2, false);
            TextView content = activity.findViewById(R.id.mqttMessageContent);
            JobSupport.waitFor("the friend's graphic", () -> content.isShown() && content.getText().toString().contains("图形"));
            activity.findViewById(R.id.mqttInfoAgree).performClick();
            JobSupport.waitFor("the friend's layer on the map", () -> activity.loadingView.getVisibility() == View.GONE && activity.overlayMap.containsKey("k" + friendId) && activity.overlayMap.get("k" + friendId).overlay.getGraphics().size() == 3
                    && map.getGraphicsOverlays().contains(activity.overlayMap.get("k" + friendId).overlay));
            app.ui.OverlayLayerConfig friendLayer = activity.overlayMap.get("k" + friendId);
            assertEquals("Ranger's", friendLayer.label);
            Map<String, Graphic> byId = new java.util.HashMap<>();
            friendLayer.overlay.getGraphics().forEach(g -> byId.put(String.valueOf(g.getAttributes().get("id")), g));
            SimpleFillSymbol fill = (SimpleFillSymbol) byId.get("g" + friendId).getSymbol();
            assertEquals(0x6600FF00, fill.getColor());
            assertEquals(data.getJSONObject(0).getInt("outLineColor"), fill.getOutline().getColor());
            assertEquals("field", byId.get("g" + friendId).getAttributes().get("name"));
            SimpleLineSymbol line = (SimpleLineSymbol) byId.get("l" + friendId).getSymbol();
            assertEquals(-16776961, line.getColor());
            assertEquals(3f, line.getWidth(), 0f);
            assertEquals(SimpleLineSymbol.Style.LONG_DASH, line.getStyle());
            assertEquals("1", byId.get("l" + friendId).getAttributes().get("lineStyle"));
            assertEquals("track", byId.get("l" + friendId).getAttributes().get("name"));
            Graphic point = byId.get("p" + friendId);
            SimpleMarkerSymbol marker = (SimpleMarkerSymbol) point.getSymbol();
            assertEquals(-65536, marker.getColor());
            assertEquals(12f, marker.getSize(), 0f);
            assertEquals(SimpleMarkerSymbol.Style.TRIANGLE, marker.getStyle());
            assertEquals(116.395, ((com.esri.arcgisruntime.geometry.Point) point.getGeometry()).getX(), 1e-9);
            assertEquals("well", point.getAttributes().get("name"));

            // the friend's layer exports to KMZ, a file for each of the three
            ExportLayerTest.layerMenu(activity, friendLayer.overlay).onMenuItemClick(ExportLayerTest.menuItem(activity, R.id.export_kml));
            java.io.File out = new java.io.File(app.geo.MapConfig.fileDir);
            JobSupport.waitFor("a KMZ each", () -> ExportLayerTest.filesEndingWith(out, ".kmz").size() == 3 && activity.exportThread.getState() == Thread.State.TERMINATED);
            String kml = "";
            for (java.io.File kmz : ExportLayerTest.filesEndingWith(out, ".kmz")) kml += GraphicExportTest.docKml(kmz);
            assertTrue(kml, kml.contains("track") && kml.contains("well") && kml.contains("field") && kml.contains("116.395,39.905"));
        } finally {
            closeAll();
        }
    }

    /**
     * Several graphics (M13, M18, M24): a KML file's line and a drawn point, framed with the frame-select tool; the
     * selection's more menu joins them (连线) into a line through their vertices, in a new layer that the layer list
     * shows. Framed again, the three graphics (three layers) go to the friend (同步, his row) as one GRAPHIC, each
     * once under its own layer's key; sent back as his with an empty record among them, a graphic more loads into
     * each of those layers.
     */
    @Test
    public void selectionIsJoinedAndGoesToTheFriend() throws Exception {
        try (ActivityController<MainActivity> controller = goOnline()) {
            MainActivity activity = controller.get();
            becomeFriends(activity);
            MapView map = activity.findViewById(R.id.mapView);
            ArrayList<String> files = new ArrayList<>();
            files.add(OpenFileTest.write(new File(activity.getCacheDir(), "site.kml"), "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark>"
                    + "<LineString><coordinates>116.39,39.90 116.40,39.90</coordinates></LineString></Placemark></Document></kml>").getAbsolutePath());
            activity.openFiles(files);
            JobSupport.waitFor("the KML layer", () -> activity.overlayMap.size() == 1 && activity.loadingView.getVisibility() == View.GONE);
            map.setViewpointScaleAsync(map.getMapScale() * 3); // zoomed out, as a pinch does: the line fills the map
            shadowOf(Looper.getMainLooper()).idle();
            android.graphics.Point site = map.locationToScreen(new Point(116.39, 39.90, SpatialReferences.getWgs84()));
            activity.findViewById(R.id.pointButton).performClick();
            SketchToolsTest.tap(map, site.x + 100, site.y + 60);
            SketchToolsTest.tap(activity.findViewById(R.id.ok), 1f, 1f);
            List<Point> vertices = new ArrayList<>();
            for (app.ui.OverlayLayerConfig layer : activity.overlayMap.values()) {
                Geometry geometry = GeometryEngine.project(layer.overlay.getGraphics().get(0).getGeometry(), SpatialReferences.getWgs84());
                if (geometry instanceof Polyline) ((Polyline) geometry).getParts().get(0).getPoints().forEach(vertices::add);
                else vertices.add((Point) geometry);
            }

            FrameSelectTest.frameAll(activity, map);
            assertEquals(2, activity.selectedGraphics.size());
            activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.menuGeoConnect);
            JobSupport.waitFor("the joining line", () -> activity.overlayMap.size() == 3 && !activity.getMstatePromptInfo().getText().toString().contains("正在生成线"));
            ImmutablePart joined = ((Polyline) new ArrayList<>(activity.overlayMap.values()).get(2).overlay.getGraphics().get(0).getGeometry()).getParts().get(0);
            assertEquals(3, joined.getPointCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(vertices.get(i).getX(), joined.getPoint(i).getX(), 1e-7);
                assertEquals(vertices.get(i).getY(), joined.getPoint(i).getY(), 1e-7);
            }
            assertEquals("a row for each layer", activity.overlayMap.size(), LayerEditTest.openLayerList(activity).getAdapter().getItemCount());
            activity.getLayerDialog().dismiss();

            FrameSelectTest.frameAll(activity, map);
            assertEquals(3, activity.selectedGraphics.size());
            activity.callout.getContent().findViewById(R.id.geoMoreFunction).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            JobSupport.clickPopupItem(activity, R.id.menuToSynchronous);
            // the friends' list opens once a worker thread has gathered the graphics
            JobSupport.waitFor("the friends' list", () -> activity.progressBar.getVisibility() == View.GONE);
            clickFriendRow(ShadowAlertDialog.getLatestAlertDialog());

            JSONObject sent = waitForMessage("didian/status/" + friendId, myId, "msgType", "GRAPHIC");
            JSONArray data = sent.getJSONArray("data");
            List<String> keys = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                String key = data.getJSONObject(i).getString("layerKey"), id = data.getJSONObject(i).getString("id");
                keys.add(key);
                assertTrue(activity.overlayMap.get(key).overlay.getGraphics().stream().anyMatch(g -> id.equals(String.valueOf(g.getAttributes().get("id")))));
            }
            assertEquals(3, keys.size());
            assertEquals(activity.overlayMap.keySet(), new HashSet<>(keys));

            // sent back as his, with an empty record among them (as a KML point goes out), it loads a graphic more into each of the three layers
            sent.put("data", new JSONArray().put(data.get(0)).put(JSONObject.NULL).put(data.get(1)).put(data.get(2)));
            friend.publish("didian/status/" + myId, MessageCodec.encode(sent.put("ID", friendId).put("nickName", "Ranger").toString()).getBytes(), 2, false);
            TextView content = activity.findViewById(R.id.mqttMessageContent);
            JobSupport.waitFor("the graphics", () -> content.isShown() && content.getText().toString().contains("图形"));
            activity.findViewById(R.id.mqttInfoAgree).performClick();
            JobSupport.waitFor("a graphic more in each", () -> activity.loadingView.getVisibility() == View.GONE
                    && keys.stream().allMatch(key -> activity.overlayMap.get(key).overlay.getGraphics().size() == 2));
        } finally {
            closeAll();
        }
    }

    /**
     * Sync group: the friend invites the user to his group (SYNCFOLLOW with syncID "mySync" + his id); the
     * invitation shows on the map screen with the message sound; its agree button joins the group, answering
     * AGREESYNC on the group topic; the friend's TEXT to the group shows on the map screen as a group message.
     */
    @Test
    @Config(shadows = HeardSoundPool.class)
    public void syncInvitationJoinsTheFriendsGroup() throws Exception {
        HeardSoundPool.loaded.clear();
        try (ActivityController<MainActivity> controller = goOnline()) {
            MainActivity activity = controller.get();
            JSONObject invite = new JSONObject().put("msgType", "SYNCFOLLOW").put("ID", friendId).put("nickName", "Ranger")
                    .put("notes", "").put("userHeadUrl", "").put("statusCode", 1).put("syncID", "mySync" + friendId);
            friend.publish("didian/status/" + myId, MessageCodec.encode(invite.toString()).getBytes(), 2, false);
            TextView content = activity.findViewById(R.id.mqttMessageContent);
            JobSupport.waitFor("the invitation", () -> content.isShown() && content.getText().toString().contains("协同群组"));
            assertTrue("the message sound loads", HeardSoundPool.loaded.contains(R.raw.receive_msg));
            activity.findViewById(R.id.mqttInfoAgree).performClick();
            waitForMessage("didian/status/mySync" + friendId, myId, "msgType", "AGREESYNC");

            JSONObject text = new JSONObject().put("msgType", "TEXT").put("ID", friendId).put("nickName", "Ranger")
                    .put("notes", "").put("data", "group meets at noon").put("dataNotes", "");
            friend.publish("didian/status/mySync" + friendId, MessageCodec.encode(text.toString()).getBytes(), 2, false);
            JobSupport.waitFor("the group message", () -> content.getText().toString().equals("Ranger(群)：group meets at noon"));
        } finally {
            closeAll();
        }
    }

    /** Robolectric's SoundPool, noting each raw resource loaded. */
    @Implements(SoundPool.class)
    public static class HeardSoundPool extends ShadowSoundPool {
        static final List<Integer> loaded = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            loaded.add(resId);
            return super.load(context, resId, priority);
        }
    }

    /** Signs in, binds paho's service, connects the friend's client and goes online through the avatar's dialog. */
    private ActivityController<MainActivity> goOnline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_user_info", Context.MODE_PRIVATE).edit()
                .putString("userId", myId).putString("nickName", "Surveyor").putString("userHeadUrl", "").commit();
        // paho's MqttAndroidClient binds to its MqttService
        paho = Robolectric.buildService(MqttService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), paho.get().onBind(new Intent(app, MqttService.class)));

        friend = new MqttClient(BROKER, friendId, new MemoryPersistence());
        friend.connect();
        for (String topic : new String[] {"didian/status", "didian/status/" + friendId, "didian/status/mySync" + friendId}) {
            friend.subscribe(topic, 2, (t, m) -> heard.computeIfAbsent(t, k -> new CopyOnWriteArrayList<>())
                    .add(new JSONObject(MessageCodec.decode(new String(m.getPayload())))));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        View avatar = activity.findViewById(R.id.mqttUserButton);
        assertTrue(avatar.isShown());
        avatar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.onlineUserNotes)).setText("at the \"north\" gate");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MyMqttService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MyMqttService.class, started).create().startCommand(0, 1);
        waitForMessage("didian/status", myId, "statusCode", 1);
        return controller;
    }

    /** The friend agrees to the user's follow request (AGREEFOLL): the app keeps him as a friend. */
    private void becomeFriends(MainActivity activity) throws Exception {
        JSONObject agree = new JSONObject().put("msgType", "AGREEFOLL").put("ID", friendId).put("nickName", "Ranger")
                .put("notes", "by the river").put("userHeadUrl", "").put("statusCode", 1);
        friend.publish("didian/status/" + myId, MessageCodec.encode(agree.toString()).getBytes(), 2, false);
        TextView content = activity.findViewById(R.id.mqttMessageContent);
        JobSupport.waitFor("the friend's agreement", () -> content.isShown() && content.getText().toString().contains("Ranger"));
    }

    /** Clicks the friend's row in the dialog's list of friends (which also holds the user's own sync group). */
    private void clickFriendRow(AlertDialog dialog) {
        RecyclerView friends = dialog.findViewById(R.id.selectionMqttUser);
        friends.measure(0, 0);
        friends.layout(0, 0, 1000, 1000);
        List<?> rows = ((OnlineFriendAdapter) friends.getAdapter()).friends;
        for (int i = 0; i < rows.size(); i++) {
            if (friendId.equals(((OnlineFriend) rows.get(i)).userId)) {
                friends.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void closeAll() throws Exception {
        // after the exit the client is closed and disconnected; else the service's onDestroy disconnects it
        if (service != null && !MyMqttService.isStopped) {
            service.destroy();
        }
        if (paho != null) {
            paho.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the client's broadcast receiver goes: a late "disconnected" broadcast would reach the next test
        if (MyMqttService.mqttClient != null) {
            MyMqttService.mqttClient.unregisterResources();
        }
        if (friend != null) {
            if (friend.isConnected()) {
                friend.disconnect();
            }
            friend.close();
        }
    }

    /** The first message heard on the topic from this sender with this value in this field. */
    private JSONObject waitForMessage(String topic, String from, String field, Object value) throws Exception {
        JSONObject[] found = new JSONObject[1];
        JobSupport.waitFor(topic + " from " + from, () -> {
            for (JSONObject m : heard.getOrDefault(topic, new CopyOnWriteArrayList<>())) {
                if (from.equals(m.optString("ID")) && String.valueOf(value).equals(m.optString(field))) {
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
