/*
 * Runs one of many follow-up steps against a MainActivity, chosen by the type given at
 * construction. The steps hide loading views, reset flags, show toasts, refresh the map or start
 * the support screen, and most touch views, which Android allows only on the main thread. Case 0
 * builds a text label definition from MapConfig settings and adds it to the activity's graphics
 * overlay. Cases 8 and 9 enable the map tools once the map has loaded and then start a
 * UiActionTask on a background thread.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.raldetro.app.ConsumptionActivity;
import com.raldetro.app.MainActivity;
import com.luck.picture.lib.utils.ToastUtils;
import app.geo.MapConfig;
import app.support.AppHelper;
import app.util.AttributeUtils;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityRunnable implements Runnable {
    /**
     * Selects the branch in run; 0 through 28 are listed and any other value goes to the default
     * AttributeUtils call.
     */
    public final int type;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity2, int i) {
        this.type = i;
        this.activity = activity2;
    }

    @Override
    public final void run() {
        int i = this.type;
        // Only case 23 assigns this, and only when the external files directory and its path are
        // non-null.
        File file = null;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.getStatusText().setText("");
                View view = mainActivity.loadingView;
                // A null loadingView throws here, before the info panel is hidden.
                Intrinsics.checkNotNull(view);
                view.setVisibility(View.GONE);
                mainActivity.getInfoPanel().setVisibility(View.GONE);
                GraphicsOverlay fontSize = mainActivity.graphicsOverlay;
                if (fontSize != null) {
                    fontSize.setLabelsEnabled(true);
                }
                MapView mapView = mainActivity.getMapView();
                Intrinsics.checkNotNullParameter(mapView, "mapView");
                // MapConfig is constructed with 12 before its static label size and colors are
                // read, so that order must hold.
                new MapConfig(mainActivity,12);
                float graphicLabelSize = MapConfig.graphicLabelSize;
                int graphicLabelColor = MapConfig.graphicLabelColor;
                int graphicHaloColor = MapConfig.graphicHaloColor;
                TextSymbol textSymbol = new TextSymbol();
                textSymbol.setText("");
                textSymbol.setSize(graphicLabelSize);
                textSymbol.setColor(graphicLabelColor);
                // The outline takes the text color while the halo takes its own color; both widths
                // are 1.
                textSymbol.setOutlineColor(graphicLabelColor);
                textSymbol.setOutlineWidth(1.0f);
                textSymbol.setHaloColor(graphicHaloColor);
                textSymbol.setHaloWidth(1.0f);
                // The expression "[label]" takes each graphic's label attribute as its text.
                LabelDefinition labelDefinition = new LabelDefinition(new SimpleLabelExpression("[label]"), textSymbol);
                labelDefinition.setUseCodedValues(true);
                labelDefinition.setPlacement(LabelingPlacement.AUTOMATIC);
                GraphicsOverlay graphicsOverlay = mainActivity.graphicsOverlay;
                List<LabelDefinition> list;
                // Each run appends one more definition and keeps the earlier ones; with no overlay
                // or no list nothing is added and the method returns normally.
                if (!(graphicsOverlay == null || (list = graphicsOverlay.getLabelDefinitions()) == null)) {
                    list.add(labelDefinition);
                    return;
                }
                return;
            case 1:
                int i3 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intent intent = new Intent(mainActivity, ConsumptionActivity.class);
                // Carries the service-expired message under the prompt key AboutDidian sets to
                // empty; cases 11 and 12 repeat this body.
                intent.putExtra("prompt", "你的服务已到期，请资助！");
                mainActivity.startActivity(intent);
                return;
            case 2:
                int i4 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Resets importing to false; case 6 does the same for exporting.
                mainActivity.importing = false;
                return;
            case 3:
                int i5 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Tells the user no matching coordinate system was read and asks them to set one.
                Toast.makeText(mainActivity, "无读对应坐标系,请你设置!", 0).show();
                return;
            case 4:
                int i6 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Cases 4, 5 and 7 all just call refreshMap.
                mainActivity.refreshMap();
                return;
            case 5:
                int i7 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.refreshMap();
                return;
            case 6:
                int i8 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.exporting = false;
                return;
            case 7:
                int i9 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.refreshMap();
                return;
            case 8:
                int i10 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // If the map is not LOADED, nothing is enabled and no task starts, so the tools
                // keep their current state.
                if (mainActivity.getMapView().getMap().getLoadStatus() == LoadStatus.LOADED) {
                    // The four tool views are skipped when null; the locate, scale and side
                    // buttons are called without a null check.
                    View view2 = mainActivity.firstToolView;
                    if (view2 != null) {
                        view2.setEnabled(true);
                    }
                    View view3 = mainActivity.secondToolView;
                    if (view3 != null) {
                        view3.setEnabled(true);
                    }
                    View view4 = mainActivity.thirdToolView;
                    if (view4 != null) {
                        view4.setEnabled(true);
                    }
                    View view5 = mainActivity.fourthToolView;
                    if (view5 != null) {
                        view5.setEnabled(true);
                    }
                    mainActivity.getLocateView().setEnabled(true);
                    mainActivity.getScaleView().setEnabled(true);
                    mainActivity.getLeftButtonHolder().getValue().setEnabled(true);
                    mainActivity.getRightButtonHolder().getValue().setEnabled(true);
                    // Starts only after every view is enabled; case 9 starts task 17 instead of
                    // 15.
                    new Thread(new UiActionTask(mainActivity,15)::invoke).start();
                    return;
                }
                return;
            case 9:
                int i11 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Case 9 hides loadingView whether or not the map has loaded, then repeats case
                // 8's enabling steps.
                View view6 = mainActivity.loadingView;
                if (view6 != null) {
                    view6.setVisibility(View.GONE);
                }
                View view7 = mainActivity.loadingView;
                if (view7 != null) {
                    view7.setVisibility(View.GONE);
                }
                if (mainActivity.getMapView().getMap().getLoadStatus() == LoadStatus.LOADED) {
                    View view8 = mainActivity.firstToolView;
                    if (view8 != null) {
                        view8.setEnabled(true);
                    }
                    View view9 = mainActivity.secondToolView;
                    if (view9 != null) {
                        view9.setEnabled(true);
                    }
                    View view10 = mainActivity.thirdToolView;
                    if (view10 != null) {
                        view10.setEnabled(true);
                    }
                    View view11 = mainActivity.fourthToolView;
                    if (view11 != null) {
                        view11.setEnabled(true);
                    }
                    mainActivity.getLocateView().setEnabled(true);
                    mainActivity.getScaleView().setEnabled(true);
                    mainActivity.getLeftButtonHolder().getValue().setEnabled(true);
                    mainActivity.getRightButtonHolder().getValue().setEnabled(true);
                    new Thread(new UiActionTask(mainActivity,17)::invoke).start();
                    return;
                }
                return;
            case 10:
                int i12 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Cases 10 and 13 only report a failed query, for user info and history
                // respectively.
                Toast.makeText(mainActivity, "查询用户信息出错！", 0).show();
                return;
            case 11:
                int i13 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intent intent2 = new Intent(mainActivity, ConsumptionActivity.class);
                intent2.putExtra("prompt", "你的服务已到期，请资助！");
                mainActivity.startActivity(intent2);
                return;
            case 12:
                int i14 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intent intent3 = new Intent(mainActivity, ConsumptionActivity.class);
                intent3.putExtra("prompt", "你的服务已到期，请资助！");
                mainActivity.startActivity(intent3);
                return;
            case 13:
                int i15 = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Toast.makeText(mainActivity, "查询历史信息出错！", 0).show();
                return;
            case 14:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Drops the reference to the download task before telling the user the download
                // failed.
                mainActivity.downloadTask = null;
                Toast.makeText(mainActivity, "下载失败!", 0).show();
                return;
            case 15:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View view12 = mainActivity.loadingView;
                // Unlike cases 19 and 20, a null loadingView throws here.
                Intrinsics.checkNotNull(view12);
                view12.setVisibility(View.GONE);
                return;
            case 16:
                // Passes the activity twice with an empty string; cases 17, 21, 24 to 26 and the
                // default make the same call.
                AttributeUtils.handle(mainActivity, "this$0", mainActivity, "");
                return;
            case 17:
                AttributeUtils.handle(mainActivity, "this$0", mainActivity, "");
                return;
            case 18:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                new MapConfig(mainActivity,11);
                // Stores the four-letter string "null", not a null reference, then sets onOff to
                // FALSE, the value for which AboutDidian shows its login sheet.
                MapConfig.setAccessToken("null");
                MapConfig.setOnOff(Boolean.FALSE);
                Toast.makeText(mainActivity, "需重新登录！", 0).show();
                return;
            case 19:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View view13 = mainActivity.loadingView;
                if (view13 != null) {
                    view13.setVisibility(View.GONE);
                }
                return;
            case 20:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                View view14 = mainActivity.loadingView;
                if (view14 != null) {
                    view14.setVisibility(View.GONE);
                }
                return;
            case 21:
                AttributeUtils.handle(mainActivity, "this$0", mainActivity, "");
                return;
            case 22:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.getStatusText().setText("");
                return;
            case 23:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Cleanup runs only when the map view has no graphics overlays left; otherwise
                // only the toast and hiding below run.
                if (mainActivity.getMapView().getGraphicsOverlays().isEmpty()) {
                    mainActivity.graphicMap.clear();
                    mainActivity.overlayMap.clear();
                    mainActivity.getLayerButton().setVisibility(View.GONE);
                    // getExternalFilesDir can return null when storage is unavailable; file then
                    // stays null and File(null, name) treats the name as a plain relative path.
                    File exportPath = mainActivity.getExternalFilesDir(null);
                    if (exportPath != null) {
                        String absolutePath = exportPath.getAbsolutePath();
                        if (absolutePath != null) {
                            file = new File(absolutePath);
                        }
                    }
                    File file2 = new File(file, "ddExitSave.cxd");
                    // The exit-save file is deleted only if it exists.
                    if (file2.exists()) {
                        AppHelper.deleteSingleFile(file2.getAbsolutePath());
                    }
                }
                // Shown even when overlays remained and nothing was cleared; a null loadingView
                // then throws after the toast.
                ToastUtils.showToast(mainActivity, "删除完成！");
                View panel = mainActivity.loadingView;
                Intrinsics.checkNotNull(panel);
                panel.setVisibility(View.GONE);
                return;

            case 24:
                AttributeUtils.handle(mainActivity, "this$0", mainActivity, "");
                return;
            case 25:
                AttributeUtils.handle(mainActivity, "this$0", mainActivity, "");
                return;
            case 26:
                AttributeUtils.handle(mainActivity, "this$0", mainActivity, "");
                return;
            case 27:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Toast.makeText(mainActivity, "保存图形类型不被支持", 0).show();
                return;
            case 28:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Resets progress to 0 of 0 with false before the status text reports that export
                // is done.
                mainActivity.showProgress(0, 0, false);
                mainActivity.getStatusText().setText("    导出完成!    ");
                return;
            default:
                AttributeUtils.handle(mainActivity, "this$0", mainActivity, "");
                return;
        }
    }
}
