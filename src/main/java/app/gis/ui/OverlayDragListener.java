/*
 * Handles the callbacks of a Paho MQTT client on behalf of a MyMqttService. When the connection
 * drops, it marks the local user offline in the application token and reconnects unless the
 * service is stopped. Each arriving payload is decoded with MessageCodec, or kept as raw text if
 * decoding fails, then parsed as JSON and routed by topic and msgType. Status broadcasts update
 * the avatar border, the token and the mqttall table; direct and sync-group topics handle friend
 * and group requests, text and graphic messages, and shared geometry that is rebuilt as ArcGIS
 * geometry and loaded into the sketch editor. Shared state lives in MyMqttService statics and in
 * the application object's token and item list.
 */
package app.gis.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.raldetro.app.R;
import com.raldetro.app.gis_tools.MyMqttService;
import codec.MessageCodec;
import app.util.CommonUtils;
import app.ui.AppInstanceProvider;
import app.ui.SoundLoadListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service field supplies the log tag, serves as the Android Context for toasts, sound loading
 * and message storage, and provides connectIfOnline for reconnects.
 */
public final class OverlayDragListener implements MqttCallback {
    public final MyMqttService service;

    public OverlayDragListener(MyMqttService service) {
        this.service = service;
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.i(service.logTag, "连接断开 " + MyMqttService.mqttClient.isConnected());
        try {
            String info = AppInstanceProvider.getApplication().token;
            JSONArray infos = new JSONArray(info);
            if (Objects.equals(infos.get(0), MyMqttService.myId)) {
                if (MyMqttService.panelLayout.getVisibility() == View.VISIBLE) {
                    MyMqttService.avatarView.setBorderColor(0xFFFF0000);
                    // The token is built by concatenation, with nickname and notes passed through
                    // CommonUtils.jsonText before being quoted; for example ID "u1", nickname "A"
                    // and notes "n" give ["u1","A","0","n"].
                    String sendInfo = "[\"" + MyMqttService.myId + "\",\"" + CommonUtils.jsonText(MyMqttService.nickName) + "\",\"0\",\"" + CommonUtils.jsonText(MyMqttService.notes) + "\"]";
                    AppInstanceProvider.getApplication().setToken(sendInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reconnect is attempted only while MyMqttService.isStopped is false.
        if (!MyMqttService.isStopped) {
            service.connectIfOnline();
        }
    }

    /**
     * Only logs the delivery; nothing waits on the token.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        Log.i(service.logTag, "数据送达完成  ");
    }

    /**
     * One writable database is opened at the start and shared by every branch. Status messages
     * return after the status switch, and every other topic either returns early or goes through
     * the msgType switch. Branches that reach the end, or that close the database themselves,
     * close it before returning.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) {

        SQLiteDatabase db = MyMqttService.getDbHelper().getWritableDatabase();
        JSONObject jsonObject;
        try {
            // The decoded text is stored in MyMqttService's lastId slot and read back below. If
            // decode throws IOException, the raw payload string is stored instead, so a payload
            // that is already plain JSON is still handled.
            MyMqttService.setLastId(MessageCodec.decode(message.toString()));
        } catch (IOException e) {
            MyMqttService.setLastId(message.toString());
            e.printStackTrace();
        }
        // An empty decoded or raw string ends handling before any JSON parsing, UI change or
        // database write.
        if (MyMqttService.getLastId().equals("")) {
            return;
        }

        try {
            // The payload must parse as a JSON object and the token as a JSON array. If either
            // fails, control jumps to the JSONException handler, which shows the raw payload in a
            // long toast.
            jsonObject = new JSONObject(MyMqttService.getLastId());
            String info = AppInstanceProvider.getApplication().getToken();
            JSONArray infos = new JSONArray(info);
            // Only the exact topic didian/status takes this branch. Each status message creates
            // its own SoundPool, loads R.raw.userup into it and passes the returned sample id to
            // SoundLoadListener, which runs when loading completes.
            if (Objects.equals(topic, "didian/status")) {
                SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                int sourceId = soundPool.load(service, R.raw.userup, 1);
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(sourceId, 1));

                    String nickName = jsonObject.getString("nickName");
                    // One timestamp is taken per message and used for whichever row this status
                    // produces.
                    String time = MyMqttService.getCurrentTime();
                    int statusCode = jsonObject.getInt("statusCode");
                    String TAG = service.logTag;
                    // Code 0 marks the sender offline and code 1 marks it online. Any other code
                    // skips both the view and the table updates but still reaches updateUser.
                    switch (statusCode) {
                        case 0:
                            // The panel reacts only when the sender's ID equals element 0 of the
                            // token and the panel is visible. The border is then set to ARGB
                            // 0xffffff00, an offline toast is shown, and the token is rewritten
                            // with status "0".
                            if (jsonObject.getString("ID").equals(infos.get(0))) {
                                if (MyMqttService.getPanelLayout().getVisibility() == View.VISIBLE) {
                                    MyMqttService.getAvatarView().setBorderColor(0xffffff00);
                                    Toast.makeText(service.getApplicationContext(), "消息: \n" + nickName + " 离线了", Toast.LENGTH_SHORT).show();
                                    // Here JSONArray builds the token, so org.json does the
                                    // quoting, unlike the string concatenation used in the other
                                    // token writes.
                                    String sendInfo = new JSONArray().put(jsonObject.getString("ID")).put(jsonObject.getString("nickName")).put("0").put(jsonObject.getString("notes")).toString();
                                    AppInstanceProvider.getApplication().setToken(sendInfo);
                                }
                            }
                            //查询是否存储唯一记录,归零处理
                            Cursor cursor = db.query("mqttall", new String[]{"userId"}, "userId=?", new String[]{jsonObject.getString("ID")}, null, null, null);
                            // The query only counts rows with the sender's ID. One row is updated
                            // in place with status 0, head URL, notes and time. No row means a new
                            // entry is inserted with isFriend 0. The nickname is written only on
                            // insert, so an update keeps the stored nickname.
                            Log.d(TAG, "---mqttall----条件查询数:" + cursor.getCount());
                            if (cursor.getCount() == 1) {
                                ContentValues values = new ContentValues();
                                values.put("statusCode", 0);
                                values.put("userHeadUrl", jsonObject.getString("userHeadUrl"));
                                values.put("notes", jsonObject.getString("notes"));
                                values.put("time", time);
                                db.update("mqttall", values, "userId = ?", new String[]{jsonObject.getString("ID")});
                                cursor.close();
                            } else if (cursor.getCount() < 1) {
                                ContentValues values = new ContentValues();
                                values.put("userId", jsonObject.getString("ID"));
                                values.put("nickName", jsonObject.getString("nickName"));
                                values.put("notes", jsonObject.getString("notes"));
                                values.put("userHeadUrl", jsonObject.getString("userHeadUrl"));
                                values.put("statusCode", 0);
                                values.put("isFriend", 0);
                                values.put("time", time);
                                db.insert("mqttall", null, values);
                                values.clear();
                                cursor.close();
                            }
                            db.close();
                            break;
                        // This case mirrors case 0 with status 1 and border ARGB 0xFF00ff00, but
                        // it rereads and reparses the token instead of using infos.
                        case 1:
                            Log.i(TAG, "upstatusCode:" + jsonObject.getInt("statusCode"));
                            String info2 = AppInstanceProvider.getApplication().getToken();
                            JSONArray infos2 = new JSONArray(info2);
                            if (jsonObject.getString("ID").equals(infos2.get(0))) {
                                if (MyMqttService.getPanelLayout().getVisibility() == View.VISIBLE) {
                                    MyMqttService.getAvatarView().setBorderColor(0xFF00ff00);
                                    Toast.makeText(service.getApplicationContext(), "消息: \n" + nickName + " 上线了", Toast.LENGTH_SHORT).show();
                                    // The token is built by concatenation with status "1"; for
                                    // example ID "u1", nickname "A" and notes "n" give
                                    // ["u1","A","1","n"].
                                    String sendInfo = "[\"" + jsonObject.getString("ID") + "\",\"" + CommonUtils.jsonText(jsonObject.getString("nickName")) + "\",\"" + 1 + "\",\"" + CommonUtils.jsonText(jsonObject.getString("notes")) + "\"]";
                                    AppInstanceProvider.getApplication().setToken(sendInfo);
                                }
                            }
                            Cursor cursor2 = db.query("mqttall", new String[]{"userId"}, "userId=?", new String[]{jsonObject.getString("ID")}, null, null, null);
                            Log.d(TAG, "---mqttall----条件查询数:" + cursor2.getCount());
                            // The same upsert rule as case 0, with statusCode 1: an existing row
                            // is updated and a missing row is inserted as a non-friend. cursor2 is
                            // closed after either branch.
                            if (cursor2.getCount() == 1) {
                                ContentValues values = new ContentValues();
                                values.put("statusCode", 1);
                                values.put("userHeadUrl", jsonObject.getString("userHeadUrl"));
                                values.put("notes", jsonObject.getString("notes"));
                                values.put("time", time);
                                db.update("mqttall", values, "userId = ?", new String[]{jsonObject.getString("ID")});
                            } else if (cursor2.getCount() < 1) {
                                ContentValues values = new ContentValues();
                                values.put("userId", jsonObject.getString("ID"));
                                values.put("nickName", jsonObject.getString("nickName"));
                                values.put("notes", jsonObject.getString("notes"));
                                values.put("userHeadUrl", jsonObject.getString("userHeadUrl"));
                                values.put("statusCode", 1);
                                values.put("isFriend", 0);
                                values.put("time", time);
                                db.insert("mqttall", null, values);
                                values.clear();
                            }
                            cursor2.close();
                            db.close();
                            break;
                    }
                    // The whole status object goes to updateUser under the "STATUS" tag after any
                    // table work. The return that follows keeps status messages out of the msgType
                    // dispatch.
                    MyMqttService.updateUser("STATUS", jsonObject);
                return;
                }
                // Only three topics pass this filter: didian/status/<myId>,
                // didian/status/mySync<myId>, and didian/status/ followed by the application's
                // nickname. For example, with myId "42", didian/status/42 and
                // didian/status/mySync42 are handled, while didian/status/7 is dropped silently.
                if (!Objects.equals(topic, "didian/status/" + MyMqttService.getMyId())&&!Objects.equals(topic, "didian/status/mySync" + MyMqttService.getMyId())&&!Objects.equals(topic, "didian/status/" + AppInstanceProvider.getApplication().getNickname())){
                    return;
                }
                // A missing msgType throws JSONException and leads to the error toast. values and
                // cursor are declared outside the switch so the tail after it can clear values.
                // FOLLOW, SYNCFOLLOW and a first-time AGREEFOLL break to that tail; every other
                // case returns directly.
                String msgType = jsonObject.getString("msgType");
                String data = "";
                ContentValues values = null;
                Cursor cursor = null;
                switch (msgType) {
                    // A friend request plays a sound, passes the payload to updateUser as
                    // "FOLLOW", shows the message and list layouts with the status button text
                    // set, and stores the request in chathistory with the sender's head URL in
                    // dataNotes.
                    case "FOLLOW":
                        MyMqttService.playSound(service);
                        MyMqttService.updateUser("FOLLOW", jsonObject);
                        MyMqttService.getMessageLayout().setVisibility(View.VISIBLE);
                        MyMqttService.getStatusView().setText("  同    意  ");
                        MyMqttService.getListLayout().setVisibility(View.VISIBLE);
                        data = "请求加你为点友？";
                        // The nickname and text are HTML-encoded before being wrapped in font
                        // tags. Newlines become <br> only after encoding, so the break tags are
                        // not escaped themselves.
                        MyMqttService.showMessage(service, "<font color='#FF9848'>" + TextUtils.htmlEncode(jsonObject.getString("nickName")) + "：" + "</font>" + "<font color='#FFFFFF'>" + TextUtils.htmlEncode(data).replace("\n", "<br>") + "</font>");
                        //存记录
                        values = new ContentValues();
                        values.put("msgType", jsonObject.getString("msgType"));
                        values.put("userId", jsonObject.getString("ID"));
                        values.put("nickName", jsonObject.getString("nickName"));
                        values.put("notes", jsonObject.getString("notes"));
                        values.put("data", data);
                        values.put("dataNotes", jsonObject.getString("userHeadUrl"));
                        values.put("time", MyMqttService.getCurrentTime());
                        db.insert("chathistory", null, values);
                        break;
                    // An acceptance shows its popup only when the sender's ID differs from this
                    // user's ID. The mqttuser check and insert below run in both cases.
                    case "AGREEFOLL":
                        data = "已将你加入到通信列表！";
                        if (!jsonObject.getString("ID").equals(MyMqttService.getMyId())) {
                            MyMqttService.getMessageLayout().setVisibility(View.VISIBLE);
                            MyMqttService.getListLayout().setVisibility(View.GONE);
                            MyMqttService.showMessage(service, "<font color='#FF9848'>" + TextUtils.htmlEncode(jsonObject.getString("nickName")) + "：" + "</font>" + "<font color='#FFFFFF'>" + TextUtils.htmlEncode(data) + "</font>");
                        }
                        Log.i("TAG", "---数据库是否已打开:" + db.isOpen());
                        try {
                            // The sender is added to mqttuser as a friend (isFriend 1), with
                            // statusCode read from the payload by getInt, only if no row with its
                            // ID exists. An existing row closes the cursor and the database and
                            // returns without reaching the tail.
                            cursor = db.query("mqttuser", new String[]{"userId"}, "userId=?", new String[]{jsonObject.getString("ID")}, null, null, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (cursor.getCount() < 1) {
                            ContentValues values2 = new ContentValues();
                            values2.put("userId", jsonObject.getString("ID"));
                            values2.put("nickName", jsonObject.getString("nickName"));
                            values2.put("notes", jsonObject.getString("notes"));
                            values2.put("userHeadUrl", jsonObject.getString("userHeadUrl"));
                            values2.put("statusCode", jsonObject.getInt("statusCode"));
                            values2.put("isFriend", 1);
                            values2.put("time", MyMqttService.getCurrentTime());
                            db.insert("mqttuser", null, values2);
                            values2.clear();
                            cursor.close();
                        } else {
                            cursor.close();
                            db.close();
                            return;
                        }
                        break;
                    // A sync-group invitation is handled like FOLLOW, but it does not call
                    // updateUser, the text names the local nickname, and dataNotes stores the
                    // payload's syncID.
                    case "SYNCFOLLOW":
                        Log.d(this.service.logTag, "-------:" + jsonObject.getString("nickName") + "---邀请你加入---" + jsonObject.getString("ID") + "--协同");
                        MyMqttService.playSound(service);
                        MyMqttService.getMessageLayout().setVisibility(View.VISIBLE);
                        MyMqttService.getStatusView().setText("  同    意  ");
                        MyMqttService.getListLayout().setVisibility(View.VISIBLE);
                        data = "邀请 " + MyMqttService.getNickName() + " 加入协同群组？";
                        MyMqttService.showMessage(service, "<font color='#FF9848'>" + TextUtils.htmlEncode(jsonObject.getString("nickName")) + "：" + "</font>" + "<font color='#FFFFFF'>" + TextUtils.htmlEncode(data).replace("\n", "<br>") + "</font>");
                        //存记录
                        values = new ContentValues();
                        values.put("msgType", jsonObject.getString("msgType"));
                        values.put("userId", jsonObject.getString("ID"));
                        values.put("nickName", jsonObject.getString("nickName"));
                        values.put("notes", jsonObject.getString("notes"));
                        values.put("data", data);
                        values.put("dataNotes", jsonObject.getString("syncID"));
                        values.put("time", MyMqttService.getCurrentTime());
                        db.insert("chathistory", null, values);
                        break;
                    // The accepting member is added to the application's item list unless an item
                    // with the same ID is already there. The IDs are collected in one pass first:
                    // with existing IDs [a, b], sender b leaves the list at two items and sender c
                    // makes it three.
                    case "AGREESYNC":
                        Toast.makeText(MyMqttService.getAppContext(), jsonObject.getString("nickName") + ":已同意加入到协同群组！", Toast.LENGTH_SHORT).show();
                        ArrayList<JSONObject> jsonList = AppInstanceProvider.getApplication().getItems();
                        ArrayList<String> Ids = new ArrayList<>();
                        for (int i = 0; i < jsonList.size(); i++) {
                            Ids.add(jsonList.get(i).getString("ID"));
                        }
                        if (!Ids.contains(jsonObject.getString("ID"))) {
                            AppInstanceProvider.getApplication().getItems().add(jsonObject);
                        }
                        System.out.println("==============" + AppInstanceProvider.getApplication().getItems().size());
                        return;
                    // Unsubscribes from the topic that carried this message. An MqttException from
                    // that call is caught below and rethrown as a RuntimeException.
                    case "UNSUBSCRIBE":
                        MyMqttService.mqttClient.unsubscribe(topic);
                        Toast.makeText(MyMqttService.getAppContext(), "解散了群组!", Toast.LENGTH_SHORT).show();
                        return;
                    // A segment starting with mySync, found after splitting the topic on "/", sets
                    // the sign suffix that marks a group message. For example,
                    // didian/status/mySync42 splits into didian, status and mySync42, and the last
                    // one matches.
                    case "TEXT":
                        MyMqttService.playSound(service);
                        try {
                            String[] SubTopic = topic.split("/");
                            String sign = "";
                            for (String string : SubTopic) {
                                if (string.startsWith("mySync")) {
                                    sign = "(群)";
                                    break;
                                }
                            }
                            String rawData = jsonObject.getString("data");
                            // Two forms of the text are kept. The stored data only has newlines
                            // replaced with <br> and is written back into jsonObject. The
                            // displayed text is built from rawData, HTML-encoded first and then
                            // given <br> for newlines.
                            data = rawData.replace("\n", "<br>");
                            jsonObject.put("data", data);
                            MyMqttService.getMessageLayout().setVisibility(View.VISIBLE);
                            MyMqttService.getListLayout().setVisibility(View.GONE);
                            MyMqttService.showMessage(service, "<font color='#FF9848'>" + TextUtils.htmlEncode(jsonObject.getString("nickName")) + sign + "：" + "</font>" + "<font color='#FFFFFF'>" + TextUtils.htmlEncode(rawData).replace("\n", "<br>") + "</font>");
                            //存记录
                            values = new ContentValues();
                            values.put("msgType", jsonObject.getString("msgType"));
                            values.put("userId", jsonObject.getString("ID"));
                            values.put("nickName", jsonObject.getString("nickName"));
                            values.put("notes", jsonObject.getString("notes"));
                            values.put("data", jsonObject.getString("data"));
                            values.put("dataNotes", jsonObject.getString("dataNotes"));
                            values.put("time", MyMqttService.getCurrentTime());
                            db.insert("chathistory", null, values);
                            values.clear();
                            db.close();
                        } catch (Exception e) {
                            Log.i("TAG", "===========" + e);
                        }
                        return;
                    // A graphic message shows the layouts with the load label, computes the group
                    // sign the same way as TEXT, and passes the raw payload bytes to
                    // saveMessageData.
                    case "GRAPHIC":
                        MyMqttService.playSound(service);
                        MyMqttService.getMessageLayout().setVisibility(View.VISIBLE);
                        MyMqttService.getListLayout().setVisibility(View.VISIBLE);
                        MyMqttService.getStatusView().setText("  确定加载  ");
                        String[] SubTopic = topic.split("/");
                        String sign = "";
                        for (String string : SubTopic) {
                            if (string.startsWith("mySync")) {
                                sign = "(群)";
                                break;
                            }
                        }
                        try {
                            String tag = MyMqttService.saveMessageData(service, message.getPayload());
                            //存记录
                            if(tag!=null){
                                values = new ContentValues();
                                values.put("msgType", jsonObject.getString("msgType"));
                                values.put("userId", jsonObject.getString("ID"));
                                values.put("nickName", jsonObject.getString("nickName"));
                                values.put("notes", jsonObject.getString("notes"));
                                values.put("data", tag);
                                values.put("dataNotes", jsonObject.getString("dataNotes"));
                                values.put("time", MyMqttService.getCurrentTime());
                                db.insert("chathistory", null, values);
                                values.clear();
                                db.close();
                            }
                        } catch (Exception e) {
                            Log.i("TAG", "===========" + e);
                        }
                        // dataNotes is read again outside the try, so a missing key here goes to
                        // the outer JSONException handler.
                        data = "发来图形数据,备注:" + jsonObject.getString("dataNotes");
                        MyMqttService.showMessage(service, "<font color='#FF9848'>" + TextUtils.htmlEncode(jsonObject.getString("nickName")) + sign + "：" + "</font>" + "<font color='#FFFFFF'>" + TextUtils.htmlEncode(data).replace("\n", "<br>") + "</font>");
                        return;
                    // Shared drawings are applied only while the application reports isEnabled.
                    // Messages whose ID is this user's ID or mySync followed by it are dropped.
                    case "SYNCHRONOUS":
                        if (!AppInstanceProvider.getApplication().isEnabled()) {
                            return;
                        }
                        if (jsonObject.getString("ID").equals("mySync" + MyMqttService.getMyId())) {
                            return;
                        }
                        if (jsonObject.getString("ID").equals(MyMqttService.getMyId())){
                            return;
                        }
                        // The data field holds a nested JSON string. The code below reads its
                        // type, id, geometryType, wkid and coordinate keys.
                        data = jsonObject.getString("data");
                        JSONObject geometryJson = new JSONObject(data);
                        //接收的是文字图形则直接下载
                        if (geometryJson.getString("type").equals("MTEXT")) {
                            // For text graphics, a sound is queued, and an id already present in
                            // the temp map ends handling. Otherwise TextGraphicFactory2 is
                            // constructed with the map view and both maps before the static
                            // parseTextGraphic call. The view is recentred, and the side button
                            // shown, only when the shared map is not empty.
                            SoundPool soundPool2 = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                            int sound = soundPool2.load(service, MyMqttService.getSoundId(service), 1);
                            soundPool2.setOnLoadCompleteListener(new SoundLoadListener(sound, 1));
                            if (MyMqttService.getTempMap().containsKey(geometryJson.getString("id"))) {
                                Log.i("", "------图形已经存在--------");
                                return;
                            }
                            new TextGraphicFactory2(MyMqttService.getMapView(), MyMqttService.getTempMap(), MyMqttService.getSharedMap());
                            Graphic textGraphic = TextGraphicFactory2.parseTextGraphic(geometryJson);
                            if (!MyMqttService.getSharedMap().isEmpty()) {
                                MyMqttService.getMapView().setViewpointCenterAsync(textGraphic.getGeometry().getExtent().getCenter());
                                MyMqttService.getSideButton().setVisibility(View.VISIBLE);
                            }
                            return;
                        } else {
                            // Every non-text geometry resets the application state before the
                            // sketch editor is used.
                            AppInstanceProvider.getApplication().resetState();
                        }
                        SketchEditor sketchEditor = MyMqttService.getSketchEditor();
                        // When MyMqttService has no sketch editor, a new one is attached to the
                        // map view. All later calls still get the editor through
                        // MyMqttService.getSketchEditor().
                        if (sketchEditor == null) {
                            SketchEditor sketchEditor1 = new SketchEditor();
                            MyMqttService.getMapView().setSketchEditor(sketchEditor1);
                        }
                        // Shows the tool layout, hides the tool button and turns on the map
                        // magnifier before the geometry is loaded.
                        MyMqttService.getToolLayout().setVisibility(View.VISIBLE);
                        MyMqttService.getToolButton().setVisibility(View.GONE);
                        MyMqttService.getMapView().getInteractionOptions().setMagnifierEnabled(true);
                        // Each geometry branch restarts the sketch editor only when its creation
                        // mode differs, builds the geometry from coordinate in the spatial
                        // reference for wkid, replaces the sketch geometry and recentres the map
                        // on the extent centre. An unknown geometryType changes only the layouts
                        // set above.
                        switch (geometryJson.getString("geometryType")) {
                            // coordinate is a flat array of [x, y] pairs, and only indexes 0 and 1
                            // of each pair are read. For example, [[1,2],[3,4]] gives a multipoint
                            // with two points.
                            case "MULTIPOINT":
                                int soundId = MyMqttService.getSoundId(service);
                                SoundPool soundPool_MP = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                                int sound_MP = soundPool_MP.load(service, soundId, 1);
                                soundPool_MP.setOnLoadCompleteListener(new SoundLoadListener(sound_MP, 1));
                                SketchCreationMode skMode_MP = MyMqttService.getSketchEditor().getSketchCreationMode();
                                if (skMode_MP != SketchCreationMode.MULTIPOINT) {
                                    MyMqttService.getSketchEditor().start(SketchCreationMode.MULTIPOINT);
                                }
                                JSONArray pointsArray = geometryJson.getJSONArray("coordinate");
                                SpatialReference spatialReference = SpatialReference.create(geometryJson.getInt("wkid"));
                                PointCollection multipointCollect = new PointCollection(spatialReference);
                                for (int i = 0; i < pointsArray.length(); i++) {
                                    JSONArray pointsArray1 = pointsArray.getJSONArray(i);
                                    double x = pointsArray1.getDouble(0);
                                    double y = pointsArray1.getDouble(1);
                                    multipointCollect.add(x, y);
                                }
                                SpatialReference multipointSR = SpatialReference.create(geometryJson.getInt("wkid"));
                                Geometry multipoint = new Multipoint(multipointCollect, multipointSR);
                                MyMqttService.getSketchEditor().replaceGeometry(multipoint);
                                MyMqttService.getMapView().setViewpointCenterAsync(multipoint.getExtent().getCenter());
                                break;
                            // coordinate nests one array per part, each holding [x, y] pairs. For
                            // example, [[[0,0],[1,1]],[[2,2],[3,3]]] gives a polyline with two
                            // parts of two points each.
                            case "POLYLINE":
                                int soundId2 = MyMqttService.getSoundId(service);
                                SoundPool soundPool_PL = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                                int sound_PL = soundPool_PL.load(service, soundId2, 1);
                                soundPool_PL.setOnLoadCompleteListener(new SoundLoadListener(sound_PL, 1));
                                SketchCreationMode skMode_PL = MyMqttService.getSketchEditor().getSketchCreationMode();
                                if (skMode_PL != SketchCreationMode.POLYLINE) {
                                    MyMqttService.getSketchEditor().start(SketchCreationMode.POLYLINE);
                                }
                                JSONArray pointsArray2 = geometryJson.getJSONArray("coordinate");
                                SpatialReference polylineSR = SpatialReference.create(geometryJson.getInt("wkid"));
                                PartCollection partCollection = new PartCollection(polylineSR);
                                for (int i = 0; i < pointsArray2.length(); i++) {
                                    SpatialReference spatialReference2 = SpatialReference.create(geometryJson.getInt("wkid"));
                                    PointCollection multipointCollect2 = new PointCollection(spatialReference2);
                                    //最里层，也就是每个点
                                    JSONArray pointsArray3 = pointsArray2.getJSONArray(i);
                                    for (int t = 0; t < pointsArray3.length(); t++) {
                                        JSONArray pointsArray4 = pointsArray3.getJSONArray(t);
                                        double x = pointsArray4.getDouble(0);
                                        double y = pointsArray4.getDouble(1);
                                        multipointCollect2.add(x, y);
                                    }
                                    Part part = new Part(multipointCollect2);
                                    partCollection.add(part);
                                }
                                SpatialReference sr2 = SpatialReference.create(geometryJson.getInt("wkid"));
                                Polyline polyline = new Polyline(partCollection, sr2);
                                MyMqttService.getSketchEditor().replaceGeometry(polyline);
                                MyMqttService.getMapView().setViewpointCenterAsync(polyline.getExtent().getCenter());
                                break;
                            // The nesting is the same as POLYLINE, with each inner array becoming
                            // one part of the polygon.
                            case "POLYGON":
                                int soundId3 = MyMqttService.getSoundId(service);
                                SoundPool soundPool_PG = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                                int sound_PG = soundPool_PG.load(service, soundId3, 1);
                                soundPool_PG.setOnLoadCompleteListener(new SoundLoadListener(sound_PG, 1));
                                SketchCreationMode skMode_PG = MyMqttService.getSketchEditor().getSketchCreationMode();
                                if (skMode_PG != SketchCreationMode.POLYGON) {
                                    MyMqttService.getSketchEditor().start(SketchCreationMode.POLYGON);
                                }
                                JSONArray pointsArray3 = geometryJson.getJSONArray("coordinate");
                                //最外层也就是可能存在的多边形层
                                SpatialReference pointsSR = SpatialReference.create(geometryJson.getInt("wkid"));
                                PartCollection part222 = new PartCollection(pointsSR);
                                for (int i = 0; i < pointsArray3.length(); i++) {
                                    SpatialReference spatialReference2 = SpatialReference.create(geometryJson.getInt("wkid"));
                                    PointCollection multipointCollect2 = new PointCollection(spatialReference2);
                                    //最里层，也就是每个点
                                    JSONArray pointsArray4 = pointsArray3.getJSONArray(i);
                                    for (int t = 0; t < pointsArray4.length(); t++) {
                                        JSONArray pointsArray5 = pointsArray4.getJSONArray(t);
                                        double x = pointsArray5.getDouble(0);
                                        double y = pointsArray5.getDouble(1);
                                        multipointCollect2.add(x, y);
                                    }
                                    Part part = new Part(multipointCollect2);
                                    part222.add(part);
                                }
                                SpatialReference sr3 = SpatialReference.create(geometryJson.getInt("wkid"));
                                Polygon polygon = new Polygon(part222, sr3);
                                MyMqttService.getSketchEditor().replaceGeometry(polygon);
                                MyMqttService.getMapView().setViewpointCenterAsync(polygon.getExtent().getCenter());
                                break;
                            // This is built exactly like POLYLINE, but it starts FREEHAND_LINE
                            // mode and loads no sound.
                            case "FREEHAND_LINE":
                                SketchCreationMode skMode_FL = MyMqttService.getSketchEditor().getSketchCreationMode();
                                if (skMode_FL != SketchCreationMode.FREEHAND_LINE) {
                                    MyMqttService.getSketchEditor().start(SketchCreationMode.FREEHAND_LINE);
                                }
                                JSONArray pointsArray4 = geometryJson.getJSONArray("coordinate");
                                SpatialReference polylineSR1 = SpatialReference.create(geometryJson.getInt("wkid"));
                                PartCollection partCollection1 = new PartCollection(polylineSR1);
                                for (int i = 0; i < pointsArray4.length(); i++) {
                                    SpatialReference spatialReference2 = SpatialReference.create(geometryJson.getInt("wkid"));
                                    PointCollection multipointCollect2 = new PointCollection(spatialReference2);
                                    //最里层，也就是每个点
                                    JSONArray pointsArray5 = pointsArray4.getJSONArray(i);
                                    for (int t = 0; t < pointsArray5.length(); t++) {
                                        JSONArray pointsArray6 = pointsArray5.getJSONArray(t);
                                        double x = pointsArray6.getDouble(0);
                                        double y = pointsArray6.getDouble(1);
                                        multipointCollect2.add(x, y);
                                    }
                                    Part part = new Part(multipointCollect2);
                                    partCollection1.add(part);
                                }
                                SpatialReference sr4 = SpatialReference.create(geometryJson.getInt("wkid"));
                                Polyline polyline1 = new Polyline(partCollection1, sr4);
                                MyMqttService.getSketchEditor().replaceGeometry(polyline1);
                                MyMqttService.getMapView().setViewpointCenterAsync(polyline1.getExtent().getCenter());
                                break;
                        }
                        return;
                    default:
                        return;
                }
                // Reached only by FOLLOW, SYNCFOLLOW and a first-time AGREEFOLL. It clears the row
                // values and closes the shared database.
                if (values != null) {
                    values.clear();
                }
                db.close();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(service.getApplicationContext(), "错误数据: " + new String(message.getPayload()), Toast.LENGTH_LONG).show();
            } catch (MqttException e) {
                throw new RuntimeException(e);
            }
        }
}
