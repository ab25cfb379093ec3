package app.gis.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.wxapi.WXEntryActivity;

import java.io.File;

import app.login.ErrorToastTask;
import app.login.WechatLoginCallback;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * One class covers two jobs chosen by kind. The DXF constructor sets kind 0, and the WeChat
 * constructor sets kind 1. The generic Object fields hold different things in each mode.
 */
public final class WeChatLoginTask extends Lambda implements Function0 {
    public final KeyEvent.Callback activity;
    public final Object userId;
    public final Object nickName;
    public final Object headUrl;
    public final int sex;

    public final Object extra1;
    public final Object extra2;

    public final int kind;

    public WeChatLoginTask(int sex, WXEntryActivity activity, String userId, String nickName, String headUrl, String extra1, String extra2) {
        super(0);
        this.kind = 1;
        this.userId = userId;
        this.sex = sex;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.activity = activity;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    /**
     * In this mode the field names do not match their contents. userId holds the exporter,
     * nickName the graphic, headUrl the file, activity the input field, extra1 and extra2 the
     * prompt and progress bar, and sex the export mode.
     */
    public WeChatLoginTask(GraphicExporter owner, Graphic graphic, File dxfFile, EditText fileNameInput, TextView textView, ProgressBar progressBar, int exportMode) {
        super(0);
        this.kind = 0;
        this.userId = owner;
        this.nickName = graphic;
        this.headUrl = dxfFile;
        this.activity = fileNameInput;
        this.extra1 = textView;
        this.extra2 = progressBar;
        this.sex = exportMode;
    }

    @Override
    public final Object c() {
        Unit result = Unit.INSTANCE;
        // Both branches call execute(), which switches on kind again.
        switch (kind) {
            case 0:
                execute();
                break;
            default:
                execute();
                break;
        }
        return result;
    }


    public final void execute() {
        int sexy;
        int k = kind;
        switch (k) {
            case 0:
                GraphicExporter owner = (GraphicExporter) userId;
                Graphic graphic = (Graphic) nickName;
                File dxfFile = (File) headUrl;
                EditText nameInput = (EditText) activity;
                TextView textView = (TextView) extra1;
                ProgressBar progressBar = (ProgressBar) extra2;

                owner.writeDxfFile(graphic, dxfFile, nameInput.getText().toString(), textView, progressBar, sex, false);
                break;
            default:
                sexy = sex;
                k9.t_2 user = new k9.t_2();
                // Keys are sent exactly as spelled here, including "userHaedUrl".
                user.a("userID", (String) userId);
                user.a("userSex", String.valueOf(sexy));
                user.a("userNickName", (String) nickName);
                user.a("userHaedUrl", (String) headUrl);
                user.a("signType", "WEIXIN");
                k9.u_2 requestBody = new k9.u_2(user.b, user.c);

                String url = "https://api.service.example/app_user/connect/generic/notes_login.php";

                k9.g0_2 builder = new k9.g0_2();
                builder.c("POST", requestBody);
                builder.d(url);
                androidx.appcompat.widget.w_2 request = builder.a();

                k9.e0_2 okhttpClient = new k9.e0_2();

                // Only exceptions thrown inside this block are caught here. They are reported by
                // posting ErrorToastTask to the activity's UI thread, so this method itself does
                // not need the UI thread.
                try {
                    o9.j_2 call = new o9.j_2(okhttpClient, request, false);
                    // In kind 1, activity must be a WXEntryActivity, and extra1 and extra2 must be
                    // Strings.
                    WXEntryActivity wxActivity = (WXEntryActivity) activity;
                    WechatLoginCallback loginCallback = new WechatLoginCallback(wxActivity, (String) extra1, (String) extra2, 0);
                    call.e(loginCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    WXEntryActivity wxActivity = (WXEntryActivity) activity;
                    wxActivity.runOnUiThread(new ErrorToastTask(wxActivity, e, 0));
                }
                break;
        }
    }
}
