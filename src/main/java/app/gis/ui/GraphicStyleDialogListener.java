/*
 * Click handler that opens a style dialog for a map graphic, chosen by mode. It offers numeric
 * inputs for size (0), line width (2) and outline width (3), and pick lists for point shape (1),
 * fill pattern (4) and, for any other value, line pattern. Numeric dialogs pass the edit box,
 * host, label, graphic and icon to SymbolEditListener, with a code that tells the fields apart: 1
 * for size, 0 for line width, 2 for outline width. Pick lists pass the graphic, label and icon to
 * StyleClickListener, with 0 for points, 2 for fills and 1 for lines. All dialogs are built on the
 * host's activity.
 */
package app.gis.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;
import kotlin.jvm.internal.Intrinsics;
import app.util.AttributeUtils;

public final class GraphicStyleDialogListener implements View.OnClickListener {
    public final MapGraphicHelper host;
    public final TextView label;
    public final Graphic graphic;
    public final ImageView icon;
    /**
     * Dialog selector. The four-argument constructor always uses 0, the size dialog.
     */
    public final int mode;

    public GraphicStyleDialogListener(MapGraphicHelper host, TextView label, Graphic graphic, ImageView icon) {
        this.mode = 0;
        this.host = host;
        this.label = label;
        this.graphic = graphic;
        this.icon = icon;
    }

    /**
     * Full constructor; the mode passed here picks the dialog as laid out in onClick.
     */
    public GraphicStyleDialogListener(MapGraphicHelper host, Graphic graphic, TextView label, ImageView icon, int mode) {
        this.mode = mode;
        this.host = host;
        this.graphic = graphic;
        this.label = label;
        this.icon = icon;
    }


    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        // Local copies of the icon and label, which every branch hands on to its listener.
        final ImageView iconFinal = this.icon;
        final TextView labelFinal = this.label;
        switch(this.mode){
            case 0:{
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                builder.setTitle("大小");
                View dialogView = LayoutInflater.from(this.host.activity).inflate(R.layout.folatalertdialog, (ViewGroup) null, false);
                Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                builder.setView(dialogView);
                EditText editText = (EditText) dialogView.findViewById(R.id.PlaceName);
                // Size is prefilled from the label's text, while the width dialogs below read the
                // current value from the graphic's attributes instead.
                AttributeUtils.bindEditText(editText, new SpannableStringBuilder(labelFinal.getText()), true, true);
                // With setCancelable(false), back or an outside tap does not close the dialog;
                // only the two buttons do.
                builder.setCancelable(false);
                // 确定
                final EditText editTextFinal=editText;
                builder.setPositiveButton("确定", new SymbolEditListener(editTextFinal, this.host, labelFinal, this.graphic, iconFinal, 1));
                // The neutral button has a null listener and only dismisses, so nothing reaches
                // SymbolEditListener on cancel.
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            case 1:{
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                // The entries are circle, cross, diamond, triangle and rectangle. The item
                // listener gets the clicked position, so reordering these entries changes which
                // index each shape sends to StyleClickListener.
                String[] shapeItems = {"圆形", "十字形", "菱形", "三角形", "矩形"};
                // Tapping an entry in a setItems list also closes the dialog, so a single tap both
                // picks and applies the shape.
                builder.setTitle("点样式").setItems(shapeItems, new StyleClickListener(this.graphic, labelFinal, iconFinal, 0));
                builder.create().show();
                break;
            }
            case 2:{
                // 线宽设置。

                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                builder.setTitle("线宽");
                View dialogView = LayoutInflater.from(this.host.activity).inflate(R.layout.folatalertdialog, (ViewGroup) null, false);
                Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                builder.setView(dialogView);
                EditText editText = (EditText) dialogView.findViewById(R.id.PlaceName);
                // Prefilled from the graphic's "lineWidth" attribute, not from the label.
                AttributeUtils.bindEditText(editText, new SpannableStringBuilder(AttributeUtils.getAttribute(this.graphic, "lineWidth")), true, true);
                builder.setCancelable(false);
                // 确定
                final EditText editTextFinal=editText;
                builder.setPositiveButton("确定", new SymbolEditListener( editTextFinal, this.host, labelFinal, this.graphic, iconFinal, 0));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            case 3:{
                // 框线宽。

                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                builder.setTitle("框线宽");
                View dialogView = LayoutInflater.from(this.host.activity).inflate(R.layout.folatalertdialog, (ViewGroup) null, false);
                Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                builder.setView(dialogView);
                EditText editText = (EditText) dialogView.findViewById(R.id.PlaceName);
                // Prefilled from the graphic's "outLineWidth" attribute. Confirm code 2 is what
                // separates this dialog from the line-width one.
                AttributeUtils.bindEditText(editText, new SpannableStringBuilder(AttributeUtils.getAttribute(this.graphic, "outLineWidth")), true, true);
                builder.setCancelable(false);
                // 确定
                final EditText editTextFinal=editText;
                builder.setPositiveButton("确定", new SymbolEditListener(editTextFinal, this.host, labelFinal, this.graphic, iconFinal, 2));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            case 4:{
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                // The entries are solid, cross, diagonal, horizontal and vertical. As with the
                // point shapes, array order fixes the index StyleClickListener receives, here with
                // code 2.
                String[] shapeItems = {"实心", "交叉", "对角线", "水平", "垂直"};
                builder.setTitle("面填充样式").setItems(shapeItems, new StyleClickListener(this.graphic, labelFinal, iconFinal, 2));
                builder.create().show();
                break;
            }
            default:{
                // 线样式。

                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                //参数列表
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                // The entries are solid, dashed and dotted. Any mode above 4 lands here and uses
                // code 1.
                String[] shapeItems = {"实线", "虚线", "点"};
                builder.setTitle("线样式").setItems(shapeItems, new StyleClickListener(this.graphic, labelFinal, iconFinal, 1));
                builder.create().show();
                break;
            }


        }
    }
}
