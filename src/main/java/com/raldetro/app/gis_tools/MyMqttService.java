/*
 * Runs the MQTT link for location and status sharing, and keeps static references to views, the
 * database helper and user fields so other classes can reach them through the static getters.
 * onStartCommand builds a new Paho client with credentials and an offline "last will", then
 * connectIfOnline waits for a network and connects asynchronously, handing results to
 * connectCallback and traffic to mqttCallback. The static helpers store contacts in the "mqttuser"
 * table and publish JSON status messages to "didian/status" or to per-user "didian/status/<id>"
 * topics. appContext, myId, notes, nickName, userHeadUrl and the view fields are never assigned in
 * this class, so they must be set before the service starts or any helper is called. logout
 * reverses the start: it announces offline status, clears sync state, closes the client and can
 * wipe chat history.
 */
package com.raldetro.app.gis_tools;

import codec.MessageCodec;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.R;

import callbacks.ConnectCallback;

import app.ui.SoundLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Objects;

import app.gis.ui.DiDianDatabaseHelper;
import app.gis.ui.OverlayDragListener;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.CommonUtils;

import app.support.AppHelper;

public class MyMqttService extends Service {

    /**
     * Tag used by connectIfOnline and by the will-setup failure log in onStartCommand.
     */
    public final String logTag = "MyMqttService"; //服务日志标签
    // Mqtt服务器
    public final String serverUri = "tcp://mqtt.example:61613";  //服务器地址
    /**
     * Broker user name, passed to connectOptions in onStartCommand.
     */
    public final String userName = "YOUR_MQTT_USERNAME"; //用户名
    /**
     * Broker password, converted to a char array when it is set on connectOptions.
     */
    public final String password = "YOUR_MQTT_PASSWORD";//密码
    /**
     * Resolved from the raw resource "duan_cu" in onStartCommand and read back through getSoundId;
     * it stays 0 until the service has started.
     */
    public int soundId; //提示音ID
    /**
     * Static so other classes can read it; onStartCommand sets it to false and logout sets it back
     * to true.
     */
    public static Boolean isStopped = true;  // 是否已停止地点同步
    /**
     * Rebuilt on every onStartCommand and reused by each connect attempt in connectIfOnline.
     */
    public MqttConnectOptions connectOptions;
    /**
     * Shared by every static publish and subscribe helper, so those helpers only work after
     * onStartCommand has created the client; each start replaces it.
     */
    public static MqttAndroidClient mqttClient;
    /**
     * Used for toasts, the cache directory, assets and preferences, and to build dbHelper; it must
     * be set before the service starts.
     */
    public static Context appContext;
    /**
     * Created in onStartCommand; the contact helpers open a writable database from it and close
     * that database when they finish.
     */
    public static DiDianDatabaseHelper dbHelper;//数据库帮助类
    /**
     * Only stored and returned through getLastId and setLastId.
     */
    public static String lastId;
    public static LinearLayout panelLayout;
    public static LinearLayout toolLayout;
    public static LinearLayout fab_enablelocation;
    public static ImageButton sideButton;
    public static MapView mapView;
    public static SketchEditor sketchEditor;
    public static LinearLayout messageLayout;
    public static TextView messageContentView;
    public static LinearLayout listLayout;
    public static TextView statusView;
    public static Map sharedMap;
    public static Map tempMap;
    /**
     * Used as the MQTT client id, as the "ID" in every status message, and in the "mySync" + myId
     * key for the own sync group row and topic.
     */
    public static String myId;
    public static String notes;
    public static String userHeadUrl;
    /**
     * Its border colour shows link state; it is set red when there is no network (while the panel
     * is visible) and on destroy.
     */
    public static CircleImageView avatarView;
    public static ImageButton toolButton;
    public static String nickName;

    //获取当前时间
     @NonNull
    public static String getCurrentTime(){
        // Builds "year-month-day<br>hour:min:sec" from the local clock; the parts are not
        // zero-padded, so 9:05:04 becomes "9:5:4". The result is stored in the "time" column of
        // contact rows.
        LocalDateTime currDateTime = LocalDateTime.now();

        String year = String.valueOf(currDateTime.getYear());
        String month = String.valueOf(currDateTime.getMonthValue());
        String day = String.valueOf(currDateTime.getDayOfMonth());
        String hour = String.valueOf(currDateTime.getHour());
        String min = String.valueOf(currDateTime.getMinute());
        String sec = String.valueOf(currDateTime.getSecond());
        return year + "-" + month + "-" + day +"<br>"+hour + ":" + min + ":" +sec;
    }

    //同意关注：保存对方为好友并回复
    public static void acceptFollow(JSONObject object) {
        // Stores the sender as a friend only when no row with its ID exists yet, and replies
        // "AGREEFOLL" either way; an existing row is left unchanged and a toast is shown instead.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                // Only the userId column is fetched, because the cursor is used just for its row
                // count.
                cursor = db.query("mqttuser", new String[]{"userId"}, "userId=?", new String[]{object.getString("ID")}, null, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (cursor.getCount() < 1) {
                ContentValues values = new ContentValues();
                values.put("userId", object.getString("ID"));
                values.put("nickName", object.getString("nickName"));
                values.put("notes", object.getString("notes"));
                values.put("userHeadUrl", object.getString("userHeadUrl"));
                values.put("statusCode", object.getInt("statusCode"));  //状态
                values.put("isFriend", 1); //是否为好友
                values.put("time", getCurrentTime());
                db.insert("mqttuser", null, values); // 插入数据
                values.clear();
                cursor.close();
                // The reply goes out after the insert, so the contact is saved before the peer
                // learns of the acceptance.
                sendMessage("AGREEFOLL", object.getString("ID"));
            } else {
                sendMessage("AGREEFOLL", object.getString("ID"));
                Toast.makeText(appContext, "他已在你的好友列表中!", Toast.LENGTH_SHORT).show();
            }
            db.close();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //同意协同：订阅对方主题并保存到协同列表
    public static void acceptSync(JSONObject object) {
        // Runs only when the object is not already in the application's item list; otherwise it
        // just shows a toast.
        try {
            if (!DidianMainApplication.getInstance().getItems().contains(object)) {
                Log.i("tag", "-+--+----syncID------------" + object.getString("syncID"));
                // Subscribes with QoS 2 to the peer's own topic so its status messages arrive; the
                // syncID is then saved as the nickname, which logout later reads to clear that
                // topic.
                mqttClient.subscribe("didian/status/" + object.getString("syncID"), 2);
                DidianMainApplication.getInstance().setNickname(object.getString("syncID"));
                sendMessage("AGREESYNC", object.getString("syncID"));

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Log.i("TAG", "---数据库是否已打开:" + db.isOpen());
                Cursor cursor = db.query("mqttuser", new String[]{"userId"}, "userId=?", new String[]{object.getString("syncID")}, null, null, null);

                // Adds the peer as a friend with empty notes and the local sync image path as its
                // avatar; that path is null if getSyncAvatarPath fails.
                if (cursor.getCount() < 1) {
                    ContentValues values = new ContentValues();
                    values.put("userId", object.getString("syncID"));
                    values.put("nickName", object.getString("nickName"));
                    values.put("notes", "");
                    values.put("userHeadUrl", getSyncAvatarPath()); //头像路径
                    values.put("statusCode", object.getInt("statusCode"));  //状态
                    values.put("isFriend", 1); //是否为好友
                    values.put("time", getCurrentTime());
                    db.insert("mqttuser", null, values); // 插入数据
                    values.clear();
                    cursor.close();
                } else {
                    Toast.makeText(appContext, "他已在你的好友列表中!", Toast.LENGTH_SHORT).show();
                }
                db.close();
            } else {
                Toast.makeText(appContext, "他已在你的协同群组列表中!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MqttSecurityException e) {
            // MQTT failures are rethrown unchecked, while JSON errors are only printed.
            throw new RuntimeException(e);
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
    }

    //根据消息类型更新联系人信息
    public static void updateUser(String msgType, JSONObject object) {
        // Changes only a row that already exists exactly once, and never inserts one. A "FOLLOW"
        // message also sets nickName and isFriend, a "STATUS" message updates only avatar, notes,
        // time and statusCode, and any other type changes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("mqttuser", new String[]{"userId"}, "userId=?", new String[]{object.getString("ID")}, null, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The cursor and database are closed only inside this branch.
        if (cursor.getCount() == 1) {
            ContentValues values = new ContentValues();
            try {
                if (msgType.equals("FOLLOW")) {
                    values.put("nickName", object.getString("nickName"));
                    values.put("statusCode", object.getInt("statusCode"));
                    values.put("userHeadUrl", object.getString("userHeadUrl"));
                    values.put("notes", object.getString("notes"));
                    values.put("isFriend", 1);
                    values.put("time", getCurrentTime());
                    db.update("mqttuser", values, "userId = ?", new String[]{object.getString("ID")});
                    values.clear();
                } else if (msgType.equals("STATUS")) {
                    String time = getCurrentTime();
                    values.put("userHeadUrl", object.getString("userHeadUrl"));
                    values.put("notes", object.getString("notes"));
                    values.put("time", time);
                    values.put("statusCode", object.getInt("statusCode"));
                    db.update("mqttuser", values, "userId = ?", new String[]{object.getString("ID")});
                    values.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cursor.close();
            db.close();
        }
    }

    public static LinearLayout getPanelLayout() {
        return panelLayout;
    }

    public static CircleImageView getAvatarView() {
        return avatarView;
    }

    public static Context getAppContext() {
        return appContext;
    }

    //播放提示音效
    public static void playSound(MyMqttService service) {
        // Plays only when auto-sync is on and receiveMsgKey is non-empty; that key is taken as the
        // name of a raw resource, looked up by name in the app package.
        try {
            if (DidianMainApplication.getInstance().autoSync
                    && !DidianMainApplication.getInstance().receiveMsgKey.equals("")) {
                String soundName = DidianMainApplication.getInstance().receiveMsgKey;
                int resId = service.getResources().getIdentifier(soundName, "raw", appContext.getPackageName());
                // Each call creates a new pool with up to 10 streams. The loaded sample id goes to
                // SoundLoadListener, which is notified once loading has finished.
                SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                int loadedId = soundPool.load(service, resId, 1);
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(loadedId, 1));
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource, is only logged and does not reach the
            // caller.
            Log.i("TAG", "打开音效文件出错");
        }
    }

    public static LinearLayout getMessageLayout() {
        return messageLayout;
    }

    public static TextView getStatusView() {
        return statusView;
    }

    public static LinearLayout getListLayout() {
        return listLayout;
    }

    //显示消息内容
    public static void showMessage(MyMqttService service, String html) {
        // Looks up the content view inside messageLayout on each call and caches it in the static
        // field before setting the text.
        messageContentView = (TextView) messageLayout.findViewById(R.id.mqttMessageContent);
        // Renders the given HTML in legacy mode, so markup such as the "<br>" from getCurrentTime
        // shows as formatting.
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        messageContentView.setText(spanned);
    }

    //保存收到的数据到缓存目录，返回相对路径
    public static String saveMessageData(MyMqttService service, byte[] data) {
        // Writes the bytes to a new "data<millis>" file under the external cache dir and returns a
        // path relative to that dir. It returns null when storage is not mounted or the write
        // fails.
        String savedPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirPath = service.getExternalCacheDir().toString() + "/graphicZipData";
            // If the "graphicZipData" subfolder cannot be created, the file goes straight into the
            // cache root.
            if (!AppHelper.createDirectory(dirPath)) {
                dirPath = service.getExternalCacheDir().toString();
            }
            String fileName = "data" + System.currentTimeMillis();
            try {
                // Opened in append mode; the millisecond timestamp in the file name keeps each
                // call in its own file.
                FileOutputStream outputStream = new FileOutputStream(new File(dirPath, fileName), true);
                outputStream.write(data);
                outputStream.close();
                Log.i("TAG", "-----保存msg---Ok-------");
                savedPath = "/graphicZipData/" + fileName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(service.getBaseContext(), "SD卡不存在", Toast.LENGTH_SHORT).show();
        }
        return savedPath;
    }

    public static int getSoundId(MyMqttService service) {
        return service.soundId;
    }

    public static Map getTempMap() {
        return tempMap;
    }

    public static MapView getMapView() {
        return mapView;
    }

    public static String getMyId() {
        return myId;
    }

    public static Map getSharedMap() {
        return sharedMap;
    }

    public static ImageButton getSideButton() {
        return sideButton;
    }

    public static SketchEditor getSketchEditor() {
        return sketchEditor;
    }

    public static LinearLayout getToolLayout() {
        return toolLayout;
    }

    public static ImageButton getToolButton() {
        return toolButton;
    }

    public static String getNickName() {
        return nickName;
    }

    public static DiDianDatabaseHelper getDbHelper() {
        return dbHelper;
    }

    public static String getLastId() {
        return lastId;
    }

    public static void setLastId(String id) {
        lastId = id;
    }

   //更新我的协同组群
    public static void ensureSyncGroup(){
        // Keeps one row keyed "mySync" + myId for the user's own sync group. It inserts the row
        // named "我的群组" when absent, or rewrites it with the name "我的协同" when exactly one exists,
        // with notes set to the user's nickname and the local sync image as avatar.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            //查询表中是否存在目标数据，如果有则更新
            Cursor cursor0 = db.query("mqttuser", new String[]{"userId"}, "userId=?", new String[]{"mySync" + myId}, null, null, null);

            if (cursor0.getCount() < 1) {
                String filePath = getSyncAvatarPath();

                ContentValues values0 = new ContentValues();
                values0.put("userId", "mySync" + myId);
                values0.put("nickName", "我的群组");

                values0.put("notes",nickName);
                values0.put("userHeadUrl", filePath); //头像路径
                values0.put("statusCode", 1);  //状态
                values0.put("isFriend", 1); //是否为好友
                values0.put("time", getCurrentTime());
                db.insert("mqttuser", null, values0); // 插入数据
                values0.clear();
                cursor0.close();
            } else if (cursor0.getCount() == 1) {
                String filePath = getSyncAvatarPath();

                ContentValues values0 = new ContentValues();
                values0.put("userId", "mySync" + myId);
                values0.put("nickName", "我的协同");
                values0.put("notes",nickName);
                values0.put("userHeadUrl", filePath); //头像路径
                values0.put("statusCode", 1);  //状态
                values0.put("isFriend", 1); //是否为好友
                values0.put("time", getCurrentTime());
                db.update("mqttuser", values0, "userId = ?", new String[]{"mySync" + myId});
                values0.clear();
                cursor0.close();
            }
        }catch (Exception e){
            // Query, insert and update errors are only printed; the database is still closed
            // afterwards.
            e.printStackTrace();
        }
        db.close();
    }

    //退出登录
    public static void logout() throws MqttException {
        // Builds an offline status message (statusCode 0) in the same shape as the will message in
        // onStartCommand; each text field passes through CommonUtils.jsonText before it is quoted.
        String statusMessage = "{\"msgType\":\"STATUS\",\"ID\":\"" + myId + "\",\"statusCode\":0,"
                + "\"notes\":\"" + CommonUtils.jsonText(notes) + "\",\"userHeadUrl\":\"" + CommonUtils.jsonText(userHeadUrl)
                 +"\",\"nickName\":\""+CommonUtils.jsonText(nickName)+"\"}";  //推送

        try {
            // Sent to the shared "didian/status" topic with QoS 2 and not retained; this must
            // happen before the client is closed below.
            mqttClient.publish("didian/status", MessageCodec.encode(statusMessage).getBytes(), 2, false);
        } catch (MqttPersistenceException e) {
            throw new RuntimeException(e);
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
        //停止地点推送
        isStopped = true;

        // Hides the panel right after location pushing is marked stopped.
        panelLayout.setVisibility(View.INVISIBLE);

        //保存状态
        String saveToken = "[\""+myId + "\""+ ",\""+ CommonUtils.jsonText(nickName)+"\",\"0\",\""+CommonUtils.jsonText(notes) + "\"]";

        DidianMainApplication.getInstance().setToken(saveToken);
        DidianMainApplication.getInstance().getItems().clear();
        //清空保存的协同者列表以及协同权限：
        String topic = "didian/status/"+DidianMainApplication.getInstance().getNickname();
        mqttClient.publish(topic, "".getBytes(), 2, false);
        DidianMainApplication.getInstance().setNickname("");

        // Closed and disconnected only after both publishes above.
        mqttClient.close();
        mqttClient.disconnect();

        //清除聊天记录，删除快盘存储的聊天文件
        SharedPreferences settings = appContext.getApplicationContext().getSharedPreferences("app_setting_info", 0);
        // Chat history is cleared unless the "clearChatHistory" preference was set to false; the
        // default is true.
        boolean isClearHistory = settings.getBoolean("clearChatHistory",true);

        if(isClearHistory) {
            // Deletes the same "graphicZipData" folder that saveMessageData writes into, and then
            // every row of "chathistory".
            File dirFile = new File(appContext.getExternalCacheDir().toString() + "/graphicZipData");
            if (dirFile.exists()) {
               AppHelper.deleteFile(appContext.getExternalCacheDir().toString() + "/graphicZipData");
                System.out.println("删除文件夹成功！");
            }
            //删除所有聊天内容
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("chathistory", null,null);
            db.close();
        }
    }

    //获取地图同步头像路径
    public static String getSyncAvatarPath() {
        // Returns the path of "sync.png" in the external cache dir, copying it from assets when
        // needed. A file over 10 bytes is reused as is; a missing file is created and filled, and
        // one of 10 bytes or less, such as an empty file from a failed copy, is copied again.
        String filePath = null;
        String fileRoot = null;
        File directory = appContext.getExternalCacheDir();//内部存储
        //noinspection ConstantConditions
        if(directory!=null && !directory.exists()){
            directory.mkdirs();
        }
        fileRoot = "sync.png";
        File file = new File(directory,fileRoot);

        Boolean is;
        // When createNewFile returns false the method returns null. When it throws, is becomes
        // null and the copy is still attempted.
        if(!file.exists()){
            try {
                is = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                is=null;
            }

            if(is == Boolean.FALSE){
                return null;
            }
        }else {
            // The 10-byte threshold treats an empty or nearly empty file as unfinished.
            if (file.length()>10){
                filePath = file.getPath();
                return filePath;
            }
        }

        // The asset is streamed in 1024-byte chunks.
        final int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        String dir = fileRoot;

        // 从assets拷贝同步图片到目录
        try {
            InputStream inputStream = appContext.getAssets().open(dir);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            int bytesRead;
            // Only bytesRead bytes are written each pass, so a final partial chunk is not padded;
            // for example, a 2500-byte asset is written as 1024 + 1024 + 452 bytes.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            fileOutputStream.flush();
            inputStream.close();
            fileOutputStream.close();
            System.out.println("=============copy后的文件路径：================" +file.getPath());

            filePath = file.getPath();
            return filePath;

        }catch(IOException e){
            e.printStackTrace();
            // Any read or write failure gives null, which callers store as the avatar path.
            return null;
        }
    }




    /** 发送文本信息  */
    //发送信息
    public static void sendMessage(String msgType,String receiveId) {
        // Publishes to the recipient's own topic "didian/status/<receiveId>". The message has
        // fixed statusCode 1 and replyCode 1 plus the caller's msgType, for example "AGREEFOLL" or
        // "AGREESYNC".
        String topic = "didian/status/"+receiveId;
        String statusMessage = "{\"msgType\":\"" + msgType + "\",\"ID\":\"" + myId + "\",\"statusCode\":1,\"replyCode\":1,"
                + "\"notes\":\"" + CommonUtils.jsonText(notes) + "\",\"userHeadUrl\":\"" + CommonUtils.jsonText(userHeadUrl)
                +  "\",\"nickName\":\""+CommonUtils.jsonText(nickName)+"\"}";

        try {
            // The JSON text is passed through MessageCodec.encode before conversion to bytes, as
            // with the will and logout messages; it is sent with QoS 2 and not retained.
            mqttClient.publish(topic, MessageCodec.encode(statusMessage).getBytes(), 2, false);
        } catch (MqttPersistenceException e) {
            throw new RuntimeException(e);
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
    }

    /** 发送信息给指定用户  */
    //发送信息给指定用户
    public static void sendToUser(String statusMessage,String receiveId) {
        // Unlike sendMessage, the caller supplies the finished payload, and it is published as the
        // string's bytes without MessageCodec.encode.
        Log.i("TAG", "-------receiveId---"+receiveId);
        String topic = "didian/status/"+receiveId;
        try {
            mqttClient.publish(topic, statusMessage.getBytes(), 2, false);
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public final IBinder onBind(Intent intent) {return null;}

    @Override
    public final void onDestroy() {
        // Drops the subscription to the user's own sync group topic, marks the avatar red and
        // disconnects; MQTT errors are rethrown unchecked.
        try {
            mqttClient.unsubscribe("didian/status/mySync" + myId); // 取消订阅的主题
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
        avatarView.setBorderColor(Color.RED);  //设置状态为未连接
        try {
            mqttClient.disconnect(); // 与服务端断开mqtt客户端连接
        } catch (MqttException e) {
            throw new RuntimeException(e);
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        //获取资料库实例
        dbHelper = new DiDianDatabaseHelper(appContext);

        isStopped = false;

        // 声明铃声
        soundId = getResources().getIdentifier(
                "duan_cu",
                "raw", "com.raldetro.app");

        // A new client is made on each start, with myId as client id; the callback is attached
        // before any connect so that no incoming event is missed.
        mqttClient = new MqttAndroidClient(this, serverUri, myId); //客户端标识ID
        mqttClient.setCallback(mqttCallback);  //给客户端定义一个回调方法
        connectOptions = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions or queued messages between
        // connections.
        connectOptions.setCleanSession(true); // 设置是否清除缓存
        connectOptions.setConnectionTimeout(10);  // 设置超时时间，单位为秒
        connectOptions.setKeepAliveInterval(20);  // 设置心跳包发送间隔，单位为秒
        connectOptions.setUserName(userName); // 设置用户名
        connectOptions.setPassword(password.toCharArray()); // 设置密码

        // 设置断开（将状态设置为离线，数据保持不变）
        String statusMessage = "{\"msgType\":\"STATUS\",\"ID\":\"" + myId + "\",\"statusCode\":0,"
                + "\"notes\":\"" + CommonUtils.jsonText(notes) + "\",\"userHeadUrl\":\"" + CommonUtils.jsonText(userHeadUrl)
                +  "\",\"nickName\":\""+CommonUtils.jsonText(nickName)+"\"}";  //推送

        boolean willSet = true;
        if(!Objects.equals(statusMessage, "")) {
            try {
                // If encoding or setWill fails, the failure goes to connectCallback.onFailure with
                // a null token and no connection is tried.
                connectOptions.setWill("didian/status",MessageCodec.encode(statusMessage).getBytes(), 2, false);
            } catch (Exception e) {
                Log.i(logTag, "Exception Occured", e);
                connectCallback.onFailure(null, e);
                willSet = false;
            }
        }
        if (willSet) {
            connectIfOnline();
        }
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /// 如果连接了互联网就连接Mqtt服务器
    public final void connectIfOnline() {
        // Does nothing while the client is already connected. Without a network it retries itself
        // every 3000 ms on the current thread's looper, checking the connection again each time,
        // until a network appears.
        if(!mqttClient.isConnected()){

            ConnectivityManager connectivityManager = null;
            boolean connected;

            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            connected = info != null && info.isAvailable();

            if (connected){
                Log.i(logTag, "当前网络名称："+ info.getTypeName());
            }else {
                // The red border is shown only while the panel is visible.
                if(panelLayout.getVisibility()==View.VISIBLE) {
                    avatarView.setBorderColor(Color.RED);
                }
                Log.i(logTag,"没有可用网络");
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        //执行相关方法
                        connectIfOnline();
                    }

                },3000);
            }

            if (connected){

                try {
                    // Connects asynchronously with the options built in onStartCommand; success or
                    // failure is reported to connectCallback, which is created with this service
                    // when the service object is constructed.
                    mqttClient.connect(connectOptions, null, connectCallback);
                } catch (MqttException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    // Mqtt连接结果回调
    public final ConnectCallback connectCallback = new ConnectCallback(16,this);
    // Mqtt的回调函数，上报连接状态和实现消息处理函数
    public final OverlayDragListener mqttCallback = new OverlayDragListener(this);

}
