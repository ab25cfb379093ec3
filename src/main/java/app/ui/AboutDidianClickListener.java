/*
 * Routes clicks on an AboutDidian screen through one listener whose type, fixed at construction,
 * picks the branch in onClick. Depending on the type, a click shows a bundled terms or privacy
 * page, offers to clear or show account data, starts another activity, checks whether an external
 * app resolves a chat link, shows a login sheet or logout prompt, closes the screen, or requests
 * app information over the network. The account branches first construct a MapConfig with 11 and
 * only then read its static onOff or accessToken, so construction must stay ahead of those reads.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.gis.ui.CancelClickListener;
import com.esri.arcgisruntime.internal.security.ConfirmDialogListener;
import com.esri.arcgisruntime.internal.security.v_2;
import com.raldetro.app.AboutDidian;
import com.raldetro.app.ConsumptionActivity;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.R;
import com.raldetro.app.WebSite;
import com.raldetro.app.gis_tools.VersionUpdateLog;
import app.geo.GisUtils;
import app.geo.MapConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class AboutDidianClickListener implements View.OnClickListener {
    /**
     * Values 0 through 9 select a named branch; any other value, negatives included, falls to the
     * default app-info request.
     */
    public final int type;
    /**
     * Every branch uses this activity as the context for its dialogs, toasts and started
     * activities.
     */
    public final AboutDidian activity;

    public AboutDidianClickListener(AboutDidian activity2, int i) {
        this.type = i;
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AboutDidian activity2 = this.activity;
                int i = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                GisUtils.showPolicyDialog(activity2,"file:///android_asset/service_agreement.html");
                return;
            case 1:
                AboutDidian activity3 = this.activity;
                int i2 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                // The instance is kept because the confirm button's listener receives it with the
                // activity. Only an onOff equal to Boolean.FALSE gets the clear-data confirmation;
                // TRUE and null both get a message asking the user to log out first. Either dialog
                // has a neutral cancel button with no listener, which just dismisses it.
                MapConfig mapConfig = new MapConfig(activity3,11);
                (Intrinsics.areEqual(MapConfig.onOff, Boolean.FALSE) ? new AlertDialog.Builder(activity3).setMessage("确定要清除本软件的个人信息吗？").setTitle("提示").setPositiveButton("确定", new v_2(1, mapConfig, activity3)) : new AlertDialog.Builder(activity3).setMessage("请先退出登录再进行操作？").setTitle("提示").setPositiveButton("确定", new CancelClickListener(1))).setNeutralButton("取消", (DialogInterface.OnClickListener)null).create().show();
                return;
            case 2:
                AboutDidian activity4 = this.activity;
                int i3 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                new MapConfig(activity4,11);
                Boolean onOff = MapConfig.onOff;
                // Unlike case 1, a null onOff throws NullPointerException here instead of counting
                // as logged out.
                Intrinsics.checkNotNull(onOff);
                if (onOff.booleanValue()) {
                    // A null parent inflates the layout without root layout params; the view
                    // becomes the dialog body.
                    View inflate = activity4.getLayoutInflater().inflate(R.layout.account_information_layout, (ViewGroup)null);
                    Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                    TextView textView = (TextView)inflate.findViewById(R.id.UserAccountInformation);
                    // The stored access token is shown as the account text, and the copy icon's
                    // ClickDispatcher(1, ...) receives this same TextView.
                    textView.setText(new SpannableStringBuilder(MapConfig.accessToken));
                    ((ImageView)inflate.findViewById(R.id.copyUserAccountInformation)).setOnClickListener(new ClickDispatcher(1, activity4, textView));
                    new AlertDialog.Builder(activity4).setView(inflate).setTitle("当前登录用户账号").setPositiveButton("确定", new CancelClickListener(2)).create().show();
                    return;
                }
                // Reached when onOff is FALSE; duration 0 is the short toast length.
                Toast.makeText(activity4, "对不起，你还没有登录！", 0).show();
                return;
            case 3:
                AboutDidian activity5 = this.activity;
                int i4 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity5, "this$0");
                // setIntent replaces what this activity's own getIntent returns from now on, so
                // the next line launches the update log and later getIntent reads on this screen
                // see that intent too.
                activity5.setIntent(new Intent(activity5, VersionUpdateLog.class));
                activity5.startActivity(activity5.getIntent());
                return;
            case 4:
                AboutDidian activity6 = this.activity;
                int i5 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity6, "this$0");
                // The VIEW intent for the chat link is pinned to one package and only queried
                // below; nothing here launches it.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setPackage("com.tencent.mm");
                intent.setData(Uri.parse("weixin://dl/chat"));
                PackageManager packageManager = activity6.getPackageManager();
                Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
                // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the
                // ones startActivity could pick; a package that is absent or hidden by package
                // visibility rules gives an empty list.
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                Intrinsics.checkNotNullExpressionValue(list, "queryIntentActivities(...)");
                AlertDialog.Builder builder;
                String str;
                // An empty result shows device setup steps for allowing auto-start and associated
                // launch; a non-empty one shows a short confirmation.
                if (list.isEmpty()) {
                    builder = new AlertDialog.Builder(activity6);
                    builder.setTitle("华为/荣耀手机设置提示");
                    str = """
                        应用不在微信打开文件列表中
                        为了正常使用微信打开功能，请按以下步骤设置：
                        1. 进入手机「设置」
                        2. 搜索「应用启动管理」
                        3. 找到您的应用并关闭「自动管理」
                        4. 手动打开「允许自启动」和「允许关联启动」""";
                } else {
                    builder = new AlertDialog.Builder(activity6);
                    builder.setTitle("检查结果");
                    str = "应用在微信打开文件列表中";
                }
                builder.setMessage(str);
                // Neither dialog has buttons, so it closes by back press or an outside touch.
                builder.create().show();
                return;
            case 5:
                AboutDidian activity7 = this.activity;
                int i6 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity7, "this$0");
                GisUtils.showPolicyDialog(activity7,"file:///android_asset/privacy_policy.html");
                return;
            case 6:
                AboutDidian activity8 = this.activity;
                int i7 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity8, "this$0");
                new MapConfig(activity8,11);
                // Same null rule as case 1: only FALSE shows the login sheet, while TRUE or null
                // go on to the support screen.
                if (Intrinsics.areEqual(MapConfig.onOff, Boolean.FALSE)) {
                    BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(activity8);
                    View inflate2 = LayoutInflater.from(activity8).inflate(R.layout.weixing_login_style, (ViewGroup)null, false);
                    View weixinLogin = (LinearLayout)inflate2.findViewById(R.id.weiXin_login);
                    ((TextView)inflate2.findViewById(R.id.promptText)).setText("请您先登录，再资助!");
                    // ClickDispatcher(0, ...) receives this sheet instance together with the
                    // activity.
                    weixinLogin.setOnClickListener(new ClickDispatcher(0, activity8, bottomSheetDialog2));
                    bottomSheetDialog2.setContentView(inflate2);
                    bottomSheetDialog2.show();
                    return;
                }
                activity8.setIntent(new Intent(activity8, ConsumptionActivity.class));
                // The prompt key is the one MainActivityRunnable fills with an expiry message;
                // here it is set to an empty string.
                activity8.getIntent().putExtra("prompt", "");
                activity8.startActivity(activity8.getIntent());
                return;
            case 7:
                AboutDidian activity9 = this.activity;
                int i8 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity9, "this$0");
                new MapConfig(activity9,11);
                Boolean onOff2 = MapConfig.onOff;
                Dialog dialog;
                if (Intrinsics.areEqual(onOff2, Boolean.FALSE)) {
                    // The sheet is stored in the activity's dialog field instead of a local, so it
                    // outlives this click and each new click replaces it.
                    activity9.dialog = new BottomSheetDialog(activity9);
                    View inflate3 = LayoutInflater.from(activity9).inflate(R.layout.weixing_login_style, (ViewGroup)null, false);
                    View weixinLogin2 = (LinearLayout)inflate3.findViewById(R.id.weiXin_login);
                    ((TextView)inflate3.findViewById(R.id.promptText)).setText("");
                    // This ClickDispatcher receives the onOff value itself, which is FALSE on this
                    // path, and the activity.
                    weixinLogin2.setOnClickListener(new ClickDispatcher(onOff2, activity9));
                    BottomSheetDialog bottomSheetDialog3 = activity9.dialog;
                    Intrinsics.checkNotNull(bottomSheetDialog3);
                    bottomSheetDialog3.setContentView(inflate3);
                    dialog = activity9.dialog;
                    Intrinsics.checkNotNull(dialog);
                } else {
                    // TRUE or null onOff offers logout; ConfirmDialogListener(2, activity) handles
                    // the confirm button.
                    dialog = new AlertDialog.Builder(activity9).setMessage("确定要退出登录吗？").setTitle("退出登录").setPositiveButton("确定", new ConfirmDialogListener(2, activity9)).setNeutralButton("取消", (DialogInterface.OnClickListener)null).create();
                }
                // Both branches meet here so one show call serves either dialog.
                dialog.show();
                return;
            case 8:
                AboutDidian activity10 = this.activity;
                int i9 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity10, "this$0");
                // Only finishes the about activity; nothing else runs after.
                activity10.finish();
                return;
            case 9:
                AboutDidian activity11 = this.activity;
                int i10 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity11, "this$0");
                activity11.startActivity(new Intent(activity11, WebSite.class));
                return;
            default:
                AboutDidian activity12 = this.activity;
                int i11 = AboutDidian.initialValue;
                Intrinsics.checkNotNullParameter(activity12, "this$0");
                // getClass() throws NullPointerException if config is null, before guideStep
                // is reset and the app-info request is started on a new thread; ActivityResponseCallback
                // mode 0 compares its Code with the stored one.
                DidianMainApplication.config.getClass();
                AppInstanceProvider.getApplication().guideStep = 0;
                // The new thread only enqueues: OkHttp's enqueue returns at once and runs the call
                // and ActivityResponseCallback on its own dispatcher thread. appInfoUrl is read
                // when the thread runs, and each click builds a fresh OkHttpClient.
                new Thread(() -> new OkHttpClient().newCall(new Request.Builder().url(AppInstanceProvider.getApplication().appInfoUrl).build()).enqueue(new ActivityResponseCallback(activity12, 0))).start();
                return;
        }
    }
}
