/*
 * Runs one of two unrelated jobs, chosen by the constructor that built it. The constructor taking
 * a WXEntryActivity sets kind 1, which posts a WeChat user's id, sex, nickname and head image URL
 * as a form to the login endpoint and hands the asynchronous reply to WechatLoginCallback. The
 * constructor taking a KmzExporter2 sets kind 0, which calls writeDxfFromGraphic with the graphic,
 * target file and typed name. Both kinds reuse the Object fields with different contents, so
 * execute casts each one back according to kind.
 */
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
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class WeChatLoginTask extends Lambda implements Function0 {
    public final KeyEvent.Callback activity;
    /**
     * In kind 0, userId holds the exporter, nickName the graphic, headUrl the file, activity the
     * EditText, and extra1 and extra2 the TextView and ProgressBar.
     */
    public final Object userId;
    public final Object nickName;
    public final Object headUrl;
    /**
     * In kind 0, sex carries the export mode instead.
     */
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

    public WeChatLoginTask(KmzExporter2 owner, Graphic graphic, File dxfFile, EditText fileNameInput, TextView textView, ProgressBar progressBar, int exportMode) {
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
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        // Both branches call execute, which makes its own switch on kind.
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
                KmzExporter2 owner = (KmzExporter2) userId;
                Graphic graphic = (Graphic) nickName;
                File dxfFile = (File) headUrl;
                EditText nameInput = (EditText) activity;
                TextView textView = (TextView) extra1;
                ProgressBar progressBar = (ProgressBar) extra2;

                owner.writeDxfFromGraphic(graphic, dxfFile, nameInput.getText().toString(), textView, progressBar, sex, false);
                break;
            default:
                sexy = sex;
                // The form field names, including userHaedUrl, are sent exactly as written here.
                FormBody.Builder user = new FormBody.Builder();
                user.add("userID", (String) userId);
                user.add("userSex", String.valueOf(sexy));
                user.add("userNickName", (String) nickName);
                user.add("userHaedUrl", (String) headUrl);
                user.add("signType", "WEIXIN");
                FormBody requestBody = user.build();

                String url = "https://api.service.example/app_user/connect/generic/notes_login.php";

                Request.Builder builder = new Request.Builder();
                builder.method("POST", requestBody);
                builder.url(url);
                Request request = builder.build();

                // A new OkHttpClient is built for every login.
                OkHttpClient okhttpClient = new OkHttpClient();

                try {
                    // enqueue returns at once; the response or network failure reaches
                    // WechatLoginCallback on an OkHttp thread, together with extra1 and extra2.
                    Call call = okhttpClient.newCall(request);
                    WXEntryActivity wxActivity = (WXEntryActivity) activity;
                    WechatLoginCallback loginCallback = new WechatLoginCallback(wxActivity, (String) extra1, (String) extra2, 0);
                    call.enqueue(loginCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    WXEntryActivity wxActivity = (WXEntryActivity) activity;
                    wxActivity.runOnUiThread(new ErrorToastTask(wxActivity, e, 0));
                }
                break;
        }
    }
}
