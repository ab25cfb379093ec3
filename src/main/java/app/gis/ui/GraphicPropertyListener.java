/*
 * Click handler that opens one of three kinds of dialog for a map graphic, chosen by mode. Mode 0
 * edits the angle as a number, modes 1 and 2 pick a mark scale from a fixed list, and any other
 * value opens an HTML description editor with a preview. Each dialog is built on the host's
 * activity. The work done on confirm is handed to a separate listener, which receives the graphic
 * together with the label or edit box the dialog was filled from. The second constructor always
 * sets mode 3, which reaches the description editor.
 */
package app.gis.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.internal.security.v_2;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.R;
import app.geo.GisUtils;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import app.ui.FileType;
import app.ui.KmlSaveConfirmListener;
import app.ui.HtmlToggleClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.util.AttributeUtils;

// 角度、标记缩放比与描述内容编辑弹窗。
public final class GraphicPropertyListener implements View.OnClickListener {
    public final MapGraphicHelper host;
    public final TextView label;
    public final Graphic graphic;
    /**
     * Dialog selector. Only 0, 1 and 2 have their own branches, so every other value behaves like
     * 3.
     */
    public final int mode;

    public GraphicPropertyListener(MapGraphicHelper host, TextView label, Graphic graphic, int mode) {
        this.mode = mode;
        this.host = host;
        this.label = label;
        this.graphic = graphic;
    }

    public GraphicPropertyListener(MapGraphicHelper host, Graphic graphic, TextView label) {
        this.mode = 3;
        this.host = host;
        this.graphic = graphic;
        this.label = label;
    }


    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        final TextView labelFinal = this.label;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                builder.setTitle("角度");
                View dialogView = LayoutInflater.from(this.host.activity).inflate(R.layout.folatalertdialog, (ViewGroup) null, false);
                Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                builder.setView(dialogView);
                EditText editText = (EditText) dialogView.findViewById(R.id.PlaceName);
                // The angle box starts with the label's current text, so the user edits the value
                // already shown rather than typing from empty.
                AttributeUtils.bindEditText(editText, new SpannableStringBuilder(labelFinal.getText()), true, true);
                builder.setCancelable(false);
                // KmlSaveConfirmListener receives the edit box, host, label and graphic plus the
                // fixed code 7. The neutral button has no listener and only closes the dialog.
                builder.setPositiveButton("确定", new KmlSaveConfirmListener(editText, this.host, labelFinal, this.graphic, 7));
                builder.setNeutralButton("取消", (DialogInterface.OnClickListener) null);
                builder.create();
                builder.show();
                break;
            }
            case 1:{
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");

                //设置标记缩放比例。
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                // Nine scale choices. The same array goes to MarkScaleListener, so the clicked
                // index can be mapped back to its value; for example, index 5 gives "1.0".
                final String[] strings = new String[]{"0.1", "0.2", "0.3", "0.5", "0.8", "1.0", "1.3", "1.5", "2.0"};
                // Cases 1 and 2 are identical except for the last MarkScaleListener argument,
                // which is 1 here and 0 in case 2.
                builder.setTitle("标记缩放比").setItems((CharSequence[]) strings, new MarkScaleListener(this.label, strings, this.graphic, this.host, 1));
                builder.create().show();
                break;
            }
            case 2:{
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");

                //设置标记缩放比例。
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                final String[] strings = new String[]{"0.1", "0.2", "0.3", "0.5", "0.8", "1.0", "1.3", "1.5", "2.0"};
                builder.setTitle("标记缩放比").setItems((CharSequence[]) strings, new MarkScaleListener(this.label, strings, this.graphic, this.host, 0));
                builder.create().show();
                break;
            }
            default: {
                // 描述内容编辑弹窗。
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.graphic, "$value");
                View dialogView = LayoutInflater.from(this.host.activity).inflate(R.layout.didian_graphic_description, (ViewGroup) null, false);
                Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                final WebView webView = (WebView) dialogView.findViewById(R.id.descriptionWeb);
                final TextView button = (TextView) dialogView.findViewById(R.id.btHtmlEdit);
                final EditText editText = (EditText) dialogView.findViewById(R.id.editHtmlView);
                // The preview WebView runs without JavaScript, fits the page to its width in
                // overview mode, and allows no zooming and no horizontal scroll bar.
                webView.getSettings().setJavaScriptEnabled(false);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(false);
                webView.getSettings().setDisplayZoomControls(false);
                webView.getSettings().setAllowContentAccess(true);
                webView.getSettings().setAllowFileAccess(true);
                // Cached resources, disk files included, are cleared before the new description is
                // loaded.
                webView.clearCache(true);
                // The HTML is kept in a Ref holder rather than a plain local because the same
                // holder is handed to HtmlToggleClickListener, so that listener and this method
                // share one reference to the text.
                Ref.ObjectRef htmlString =new Ref.ObjectRef();
                // The page is built from the graphic's "text" attribute and the label's text, with
                // FileType.NONE as the file type.
                String html = GisUtils.buildLayerHtml(AttributeUtils.getAttribute(this.graphic, "text"), FileType.NONE, this.label.getText().toString());
                htmlString.element = html;
                // Newlines and every '#' are removed only from the preview copy, because with
                // loadData a '#' would cut the content off as a URL fragment. The edit box below
                // still gets the unstripped HTML.
                webView.loadData(StringsKt.replace(StringsKt.replace(html, "\n", "", false), "#", "", false), "text/html", "UTF-8");
                button.setOnClickListener(new HtmlToggleClickListener(webView, button, editText, htmlString, 1));
                editText.setText(new SpannableStringBuilder((CharSequence) htmlString.element));
                AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
                builder.setTitle("描    述");
                builder.setView(dialogView);
                builder.setCancelable(false);
                // On confirm, v_2 is given code 8, the graphic and the edit box holding the edited
                // HTML.
                builder.setPositiveButton("确 认", new v_2(8, this.graphic, editText));
                // Cancel uses CancelClickListener with code 28 rather than a null listener.
                builder.setNeutralButton("取消", new CancelClickListener(28));
                builder.create();
                builder.show();
                break;
            }
        }
    }
}
