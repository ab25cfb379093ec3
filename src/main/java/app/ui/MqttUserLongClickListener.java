package app.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.w_2;

import app.geo.MapConfig;

import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.SupportMenuInflater;

/**
 * MQTT用户管理长按事件监听
 */
public final class MqttUserLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final MapConfig appSetupInfo;

    public MqttUserLongClickListener(MainActivity activity, MapConfig appSetupInfo) {
        this.activity = activity;
        this.appSetupInfo = appSetupInfo;
    }

    /**
     * Long press opens the MQTT user management menu anchored at the pressed view.
     */
    @Override
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        MapConfig mapConfig = this.appSetupInfo;

        w_2 popupMenu = new w_2(mainActivity, view);
        new SupportMenuInflater((Context) popupMenu.b).inflate(R.menu.gis_mqtt_user_manage_menu, (MenuBuilder) popupMenu.c);
        popupMenu.k(5);
        popupMenu.j();

        // The sync item's check state is read from AppSettings each time the menu opens.
        boolean checked = AppSettings.getInstance().mqttUserSynchronous;
        ((MenuBuilder) popupMenu.c).findItem(R.id.mqttUserSynchronous).setChecked(checked);

        popupMenu.m();

        popupMenu.g = new com.esri.arcgisruntime.data.a(3);
        popupMenu.f = new SketchMenuHandler(mapConfig, mainActivity, popupMenu);

        // Returning true consumes the long press so no normal click follows.
        return true;
    }
}
