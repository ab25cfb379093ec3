/*
 * Starts a WeChat login from a bottom sheet button when the WeChat app is present, and explains
 * with a toast when it is not. Every mode runs the same steps. It registers the app id, probes for
 * the WeChat package, then sends an authorization request for the user-info scope with a fixed
 * state value. The sheet is closed only after the package probe succeeds; if the probe fails, the
 * sheet stays open.
 */
package app.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.widget.Toast;

import com.raldetro.app.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatLoginClickListener implements View.OnClickListener {
    /**
     * Selects a switch branch, but both branches do the same work.
     */
    public final int mode;
    public final MainActivity activity;
    public final BottomSheetDialog bottomSheetDialog;

    public WeChatLoginClickListener(MainActivity activity, BottomSheetDialog bottomSheetDialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        BottomSheetDialog dialog = this.bottomSheetDialog;
        switch (this.mode) {
            case 0: {
                WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
                Boolean installed;
                // WeChat is installed when its package can be resolved
                try {
                    // getPackageInfo throws when the package is unknown; any exception is caught
                    // and treated as not installed.
                    activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    installed = Boolean.TRUE;
                } catch (Exception e) {
                    installed = Boolean.FALSE;
                }
                if (installed) {
                    // A second API instance is created and registered before the SDK's own install
                    // check, and that check can still fail and show the short toast.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    if (api.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state value is returned with the login response, so the receiver can
                        // match the response to this request.
                        req.state = "didian_login";
                        api.sendReq(req);
                    } else {
                        Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                    // The sheet is dismissed whether the request was sent or the SDK check failed.
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "无检测到你手机中安装微信，请先安装后再操作！", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Identical to mode 0, step for step.
            default: {
                WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
                Boolean installed;
                try {
                    activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    installed = Boolean.TRUE;
                } catch (Exception e) {
                    installed = Boolean.FALSE;
                }
                if (installed) {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    if (api.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "didian_login";
                        api.sendReq(req);
                    } else {
                        Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "无检测到你手机中安装微信，请先安装后再操作！", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
