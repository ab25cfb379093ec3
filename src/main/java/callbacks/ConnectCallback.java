package callbacks;

import android.graphics.Color;
import android.util.Log;

import app.util.CommonUtils;
import codec.MessageCodec;
import com.raldetro.app.gis_tools.MyMqttService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Result of MyMqttService's connect (kind 16). Once connected it subscribes to the shared status
 * topic and this user's own and "mySync" topics (the ones OverlayDragListener handles), announces
 * the user online and refreshes the sync group; a failed connect marks the avatar not connected.
 */
public final class ConnectCallback implements IMqttActionListener {
    public final int kind;
    public final MyMqttService service;

    public ConnectCallback(int kind, MyMqttService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        Log.i(service.logTag, "连接成功 ");
        String myId = MyMqttService.myId;
        // The online message has the will message's layout with statusCode 1.
        String statusMessage = "{\"msgType\":\"STATUS\",\"ID\":\"" + myId + "\",\"statusCode\":1,"
                + "\"notes\":\"" + CommonUtils.jsonText(MyMqttService.notes) + "\",\"userHeadUrl\":\"" + CommonUtils.jsonText(MyMqttService.userHeadUrl)
                + "\",\"nickName\":\"" + CommonUtils.jsonText(MyMqttService.nickName) + "\"}";
        try {
            MyMqttService.mqttClient.subscribe("didian/status", 2);
            MyMqttService.mqttClient.subscribe("didian/status/" + myId, 2);
            MyMqttService.mqttClient.subscribe("didian/status/mySync" + myId, 2);
            MyMqttService.mqttClient.publish("didian/status", MessageCodec.encode(statusMessage).getBytes(), 2, false);
        } catch (Exception e) {
            Log.i(service.logTag, "Exception Occured", e);
        }
        MyMqttService.ensureSyncGroup();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        Log.i(service.logTag, "连接失败 ", exception);
        MyMqttService.avatarView.setBorderColor(Color.RED);
    }
}
