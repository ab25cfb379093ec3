/*
 * Shows one of four user messages chosen by kind. Kind 0 opens ConsumptionActivity with a prompt
 * extra and kind 1 shows a short Toast. Kind 2 and any other value show short Snackbars with
 * different error texts on the owner's map view.
 */
package app.gis.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.ConsumptionActivity;
import com.google.android.material.snackbar.Snackbar;

public final class ShowMessageRunnable implements Runnable {
    public final EventSyncTask owner;

    public final int kind;

    public ShowMessageRunnable(EventSyncTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int k = kind;
        switch (k) {
            case 0:
                EventSyncTask sync = owner;

                Context context = (Context) sync.context;
                // The intent sets no new-task flag, so this relies on sync.context being an
                // Activity.
                Intent intent = new Intent(context, ConsumptionActivity.class);
                intent.putExtra("prompt", "你的服务已到期，请资助！");

                context.startActivity(intent);
                break;
            case 1:
                sync = owner;

                context = (Context) sync.context;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, "获取用户信息出错！", 0).show();
                break;
            case 2:
                sync = owner;

                MapView mapView = (MapView) sync.mapView;
                // Duration -1 is Snackbar.LENGTH_SHORT; the Snackbar is anchored to the owner's
                // MapView.
                Snackbar.make(mapView, "错误：\n 获取坐标数据出错！ ", -1).show();
                break;
            default:
                sync = owner;

                mapView = (MapView) sync.mapView;
                Snackbar.make(mapView, "错误：\n 该图形转换错误！ ", -1).show();
                break;
        }
    }
}
