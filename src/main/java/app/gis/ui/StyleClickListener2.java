/*
 * Click handler for MapGraphicHelper style controls that only shows a short toast on its activity.
 * Codes 0 and 2 show one fixed message; 1 and any other value show another. Nothing on the map is
 * changed.
 */
package app.gis.ui;

import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class StyleClickListener2 implements View.OnClickListener {
    public final int code;
    public final MapGraphicHelper owner;

    public StyleClickListener2(MapGraphicHelper mapGraphicHelper, int code) {
        this.code = code;
        this.owner = mapGraphicHelper;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; only code and owner decide what happens.
        int code = this.code;
        MapGraphicHelper mapGraphicHelper = this.owner;
        switch (code) {
            case 0:
                // Throws if owner is null, before any toast is made.
                Intrinsics.checkNotNullParameter(mapGraphicHelper, "this$0");
                Toast.makeText(mapGraphicHelper.activity, "不支持更换图标", 0).show();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mapGraphicHelper, "this$0");
                Toast.makeText(mapGraphicHelper.activity, "暂无其他样式", 0).show();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(mapGraphicHelper, "this$0");
                Toast.makeText(mapGraphicHelper.activity, "不支持更换图标", 0).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(mapGraphicHelper, "this$0");
                Toast.makeText(mapGraphicHelper.activity, "暂无其他样式", 0).show();
                return;
        }
    }
}
