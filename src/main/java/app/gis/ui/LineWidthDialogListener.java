/*
 * Click handler that asks for one numeric value in a dialog built on the host controller's
 * context, with the title and confirm code chosen by mode. Every dialog uses the same input layout
 * and prefills its box with the label's current text. On confirm, each hands the edit box, host
 * and label to ValueInputClickListener, and the integer passed there is the only thing that tells
 * the value kinds apart. The codes are 5 for line width, 0 for border width, 2 or 4 for the two
 * point-size dialogs, and 1 or 3 for the two text-size dialogs. None of these dialogs calls
 * setCancelable(false), so back or an outside tap also closes them.
 */
package app.gis.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldetro.app.R;
import app.util.AttributeUtils;

public final class LineWidthDialogListener implements View.OnClickListener {
    public final CalloutController host;
    public final TextView label;
    /**
     * Dialog selector: 0 is line width, 1 border width, 2 and 3 point size, 4 text size, and any
     * other value text size with a different code.
     */
    public final int mode;

    public LineWidthDialogListener(CalloutController host, TextView label, int mode) {
        this.mode = mode;
        this.host = host;
        this.label = label;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        // Local copy that shadows the field, so every branch reads the same label.
        final TextView label = this.label;
        // Holds the edit box in cases 1 and up; each branch assigns it before passing it on.
        EditText editTextFinal;
        switch (mode) {
            case 0:{
                // 线宽。
                Intrinsics.checkNotNullParameter(host,"this$0");
                // Dialogs are built on the host's context field, not on an activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.context);
                builder.setTitle("线宽");
                View dialogView = LayoutInflater.from(this.host.context).inflate(R.layout.folatalertdialog, null, false);
                Intrinsics.checkNotNullExpressionValue(dialogView,"inflate(...)");
                builder.setView(dialogView);
                final EditText editText = (EditText) dialogView.findViewById(R.id.PlaceName);
                // The label's current text becomes the starting value, so the box opens with the
                // number already shown.
                AttributeUtils.bindEditText(editText, new SpannableStringBuilder(label.getText()), true, true);
                // Code 5 marks a line width for ValueInputClickListener. The neutral button has no
                // listener and only dismisses.
                builder.setPositiveButton("确定", new ValueInputClickListener(editText,this.host, label,5));
                builder.setNeutralButton("取消", null);
                builder.create();
                builder.show();
                break;
            }
            case 1: {
                // 边界线宽。

                Intrinsics.checkNotNullParameter(host,"this$0");
                AlertDialog.Builder builder=new AlertDialog.Builder(this.host.context);
                builder.setTitle("边线宽");
                final View dialogView= LayoutInflater.from(this.host.context).inflate(R.layout.folatalertdialog,null,false);
                Intrinsics.checkNotNullExpressionValue(dialogView,"inflate(...)");
                builder.setView(dialogView);
                EditText editText=(EditText)dialogView.findViewById(R.id.PlaceName);
                AttributeUtils.bindEditText(editText,new SpannableStringBuilder(label.getText()),true,true);
                editTextFinal=editText;
                // Code 0 marks a border width.
                builder.setPositiveButton("确定", new ValueInputClickListener(editTextFinal,this.host, label,0));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            // Cases 2 to 4 and the default differ from case 1 only in their title and confirm
            // code.
            case 2:{
                Intrinsics.checkNotNullParameter(host,"this$0");
                AlertDialog.Builder builder=new AlertDialog.Builder(this.host.context);
                builder.setTitle("点大小");
                final View dialogView = LayoutInflater.from(this.host.context).inflate(R.layout.folatalertdialog,null,false);
                Intrinsics.checkNotNullExpressionValue(dialogView,"inflate(...)");
                builder.setView(dialogView);
                EditText editText=(EditText)dialogView.findViewById(R.id.PlaceName);
                AttributeUtils.bindEditText(editText,new SpannableStringBuilder(label.getText()),true,true);
                editTextFinal=editText;
                // Same title as case 3 but code 4; the two point-size dialogs differ only through
                // this argument.
                builder.setPositiveButton("确定", new ValueInputClickListener(editTextFinal,this.host,label, 4));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            case 3:{
                Intrinsics.checkNotNullParameter(host,"this$0");
                AlertDialog.Builder builder=new AlertDialog.Builder(this.host.context);
                builder.setTitle("点大小");
                final View dialogView=LayoutInflater.from(this.host.context).inflate(R.layout.folatalertdialog,null,false);
                Intrinsics.checkNotNullExpressionValue(dialogView,"inflate(...)");
                builder.setView(dialogView);
                EditText editText=(EditText)dialogView.findViewById(R.id.PlaceName);
                AttributeUtils.bindEditText(editText,new SpannableStringBuilder(label.getText()),true,true);
                editTextFinal=editText;
                // Code 2 for this point-size dialog.
                builder.setPositiveButton("确定", new ValueInputClickListener(editTextFinal,this.host,label, 2));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            case 4:{
                // 文本大小。

                Intrinsics.checkNotNullParameter(host,"this$0");
                AlertDialog.Builder builder=new AlertDialog.Builder(this.host.context);
                builder.setTitle("文本大小");
                final View dialogView=LayoutInflater.from(this.host.context).inflate(R.layout.folatalertdialog,null,false);
                Intrinsics.checkNotNullExpressionValue(dialogView,"inflate(...)");
                builder.setView(dialogView);
                EditText editText=(EditText)dialogView.findViewById(R.id.PlaceName);
                AttributeUtils.bindEditText(editText,new SpannableStringBuilder(label.getText()),true,true);
                editTextFinal=editText;
                // Text size with code 1. The default branch shows the same title and layout but
                // sends code 3.
                builder.setPositiveButton("确定", new ValueInputClickListener(editTextFinal,this.host,label, 1));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            default:{
                //文本大小。
                Intrinsics.checkNotNullParameter(host,"this$0");
                AlertDialog.Builder builder=new AlertDialog.Builder(this.host.context);
                builder.setTitle("文本大小");
                final View dialogView=LayoutInflater.from(this.host.context).inflate(R.layout.folatalertdialog,null,false);
                Intrinsics.checkNotNullExpressionValue(dialogView,"inflate(...)");
                builder.setView(dialogView);
                EditText editText=(EditText)dialogView.findViewById(R.id.PlaceName);
                AttributeUtils.bindEditText(editText,new SpannableStringBuilder(label.getText()),true,true);
                editTextFinal=editText;
                // Code 3 is used for every mode outside 0 to 4.
                builder.setPositiveButton("确定", new ValueInputClickListener(editTextFinal,this.host,label, 3));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
        }
    }
}
