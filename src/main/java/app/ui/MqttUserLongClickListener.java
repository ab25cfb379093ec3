/*
 * Long-pressing the view opens a popup menu of MQTT user actions anchored to it, with icons shown
 * and the synchronization item's check mark taken from the application's enabled flag. Dismissal
 * and item selection go to separate listeners, and returning true marks the long press as
 * consumed.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import app.geo.MapConfig;

import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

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

    @Override
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        MapConfig mapConfig = this.appSetupInfo;

        PopupMenu popupMenu = new PopupMenu(mainActivity, view);
        popupMenu.inflate(R.menu.gis_mqtt_user_manage_menu);
        // Gravity value 5 is Gravity.RIGHT, which aligns the menu with the anchor's right edge.
        popupMenu.setGravity(5);
        ((MenuBuilder) popupMenu.getMenu()).setOptionalIconsVisible(true);

        boolean checked = AppInstanceProvider.getApplication().enabled;
        popupMenu.getMenu().findItem(R.id.mqttUserSynchronous).setChecked(checked);

        popupMenu.show();

        popupMenu.setOnDismissListener(new MenuDismissListener(3));
        popupMenu.setOnMenuItemClickListener(new SketchMenuHandler(mapConfig, mainActivity, popupMenu));

        return true;
    }
}
