package app.ui;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.geo.MapConfig;


import com.raldetro.app.R;
import com.raldetro.app.SettingGraphicStyle;

/**
 * One listener per style option. mode 0 is line width, 1 border width, 2 to 5 the point, line,
 * border and fill styles, and 6 to 9 the point, line, border and fill colors. Any other value
 * opens point size.
 */
public final class StyleOptionClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final SettingGraphicStyle style;
    public final MapConfig settings;

    public StyleOptionClickListener(int mode, MapConfig mapConfig, SettingGraphicStyle settingGraphicStyle) {
        this.mode = mode;
        this.style = settingGraphicStyle;
        this.settings = mapConfig;
    }

    /**
     * This constructor always uses mode 6, the point color dialog.
     */
    public StyleOptionClickListener(MapConfig mapConfig, SettingGraphicStyle settingGraphicStyle) {
        this.mode = 6;
        this.settings = mapConfig;
        this.style = settingGraphicStyle;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // style is used as the Context for every dialog, so it must be able to host one.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.style);
                builder.setTitle("线宽");
                LayoutInflater inflate = LayoutInflater.from(this.style);
                // Inflated with a null root, so the layout_* attributes on the XML root are not
                // applied.
                View inflated = inflate.inflate(R.layout.folatalertdialog, null, false);
                EditText editText = (EditText) inflated.findViewById(R.id.PlaceName);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.style.getLineWidthText().getText());

                // The field starts with the current text shown on the style screen.
                editText.setText(spannableStringBuilder);
                editText.setFocusable(true);
                editText.setSelectAllOnFocus(true);
                builder.setView(inflated);
                // The last argument picks the size being edited: 1 here, 2 for border width, 0 for
                // point size. It must match what SizeInputClickListener expects.
                builder.setPositiveButton("确定", new SizeInputClickListener(editText, this.style, this.settings, 1));
                // A button with a null listener only closes the dialog, so nothing is saved.
                builder.setNeutralButton("取消", null);
                builder.create();
                builder.show();
                break;
            case 1:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this.style);
                builder2.setTitle("边线宽");
                LayoutInflater inflate2 = LayoutInflater.from(this.style);
                View inflated2 = inflate2.inflate(R.layout.folatalertdialog, null, false);
                EditText editText2 = (EditText) inflated2.findViewById(R.id.PlaceName);
                SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(((TextView) this.style.heightText.getValue()).getText());

                editText2.setText(spannableStringBuilder2);
                editText2.setFocusable(true);
                editText2.setSelectAllOnFocus(true);
                builder2.setView(inflated2);
                builder2.setPositiveButton("确定", new SizeInputClickListener(editText2, this.style, this.settings, 2));
                builder2.setNeutralButton("取消", null);
                builder2.create();
                builder2.show();
                break;
            case 2:
                AlertDialog.Builder alertBuilder2 = new AlertDialog.Builder(this.style);
                String[] items2 = new String[]{"圆形", "十字形", "菱形", "三角形", "矩形"};
                alertBuilder2.setTitle("点样式");
                // The same array goes to the listener and to the dialog params, so their orders
                // stay aligned. Kinds are 0 point, 2 line, 1 border and 3 fill.
                StyleSelectListener listener2 = new StyleSelectListener(this.settings, this.style, items2, 0);
                alertBuilder2.setItems(items2, listener2);
                alertBuilder2.create().show();
                break;
            case 3:
                AlertDialog.Builder alertBuilder3 = new AlertDialog.Builder(this.style);
                String[] items = new String[]{"实线", "虚线", "点"};
                alertBuilder3.setTitle("线样式");
                StyleSelectListener listener3 = new StyleSelectListener(this.settings, this.style, items, 2);
                alertBuilder3.setItems(items, listener3);
                alertBuilder3.create().show();
                break;
            case 4:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.style);
                String[] items1 = new String[]{"实线", "虚线", "点"};
                alertBuilder.setTitle("面框线样式");
                StyleSelectListener listener4 = new StyleSelectListener(this.settings, this.style, items1, 1);
                alertBuilder.setItems(items1, listener4);
                alertBuilder.create().show();
                break;
            case 5:
                AlertDialog.Builder builder6 = new AlertDialog.Builder(this.style);
                String[] items6 = new String[]{"实心", "交叉", "对角线", "水平", "垂直"};
                builder6.setTitle("面填充样式");
                StyleSelectListener listener6 = new StyleSelectListener(this.settings, this.style, items6, 3);
                builder6.setItems(items6, listener6);
                builder6.create().show();
                break;
            case 6:
                ColorPickerDialogBuilder colorDialogBuilder3 = ColorPickerDialogBuilder.with(this.style);
                colorDialogBuilder3.setTitle("点颜色");
                // The starting value is read from the static MapConfig.pointColor, not from the
                // settings instance.
                colorDialogBuilder3.initialColor(MapConfig.pointColor);
                colorDialogBuilder3.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder3.density(12);
                // The kind passed to ColorPickerCallback2 and to ColorPreviewListener must agree:
                // 3 point, 2 line, 1 border, 0 fill.
                colorDialogBuilder3.setOnColorChangedListener(new ColorPickerCallback2(this.style, 3));
                colorDialogBuilder3.setOnColorSelectedListener(new ColorPreviewListener(3, this.settings, this.style));
                colorDialogBuilder3.setNegativeButton("取消", new com.esri.arcgisruntime.internal.security.t_2(17));
                colorDialogBuilder3.build().show();
                break;
            case 7:
                ColorPickerDialogBuilder builder7 = ColorPickerDialogBuilder.with(this.style);
                builder7.setTitle("线颜色");
                builder7.initialColor(MapConfig.lineColor);
                builder7.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder7.density(12);
                builder7.setOnColorChangedListener(new ColorPickerCallback2(this.style, 2));
                builder7.setOnColorSelectedListener(new ColorPreviewListener(2, this.settings, this.style));
                builder7.setNegativeButton("取消", new com.esri.arcgisruntime.internal.security.t_2(16));
                builder7.build().show();
                break;
            case 8:
                ColorPickerDialogBuilder colorBuilder = ColorPickerDialogBuilder.with(this.style);
                colorBuilder.setTitle("面边线颜色");
                colorBuilder.initialColor(MapConfig.polygonLineColor);
                colorBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorBuilder.density(12);
                colorBuilder.setOnColorChangedListener(new ColorPickerCallback2(this.style, 1));
                colorBuilder.setOnColorSelectedListener(new ColorPreviewListener(1, this.settings, this.style));
                colorBuilder.setNegativeButton("取消", new com.esri.arcgisruntime.internal.security.t_2(15));
                colorBuilder.build().show();
                break;
            case 9:
                ColorPickerDialogBuilder colorDialogBuilder = ColorPickerDialogBuilder.with(this.style);
                colorDialogBuilder.setTitle("面填充色");
                colorDialogBuilder.initialColor(MapConfig.polygonColor);
                colorDialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorDialogBuilder.density(12);
                colorDialogBuilder.setOnColorChangedListener(new ColorPickerCallback2(this.style, 0));
                colorDialogBuilder.setOnColorSelectedListener(new ColorPreviewListener(0, this.settings, this.style));
                colorDialogBuilder.setNegativeButton("取消", new com.esri.arcgisruntime.internal.security.t_2(14));
                colorDialogBuilder.build().show();
                break;
            // Reached for mode 10 and for any value outside 0 to 9.
            default:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.style);
                dialogBuilder.setTitle("点大小");
                LayoutInflater xmlInflater = LayoutInflater.from(this.style);
                View dialogView = xmlInflater.inflate(R.layout.folatalertdialog, null, false);
                EditText pointSizeText = (EditText) dialogView.findViewById(R.id.PlaceName);
                SpannableStringBuilder pointSizeValue = new SpannableStringBuilder(((TextView) this.style.widthText.getValue()).getText());

                pointSizeText.setText(pointSizeValue);
                pointSizeText.setFocusable(true);
                pointSizeText.setSelectAllOnFocus(true);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setPositiveButton("确定", new SizeInputClickListener(pointSizeText, this.style, this.settings, 0));
                dialogBuilder.setNeutralButton("取消", null);
                dialogBuilder.create();
                dialogBuilder.show();
                break;
        }
    }
}
