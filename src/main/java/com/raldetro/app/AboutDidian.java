/*
 * Builds an about screen. onCreate binds its views, shows a version label from the package
 * manager, may attach a tip marker, and gives each clickable row an AboutDidianClickListener; an
 * integer code tells the listeners apart. onResume refreshes the login line from the static
 * MapConfig state each time the screen returns. Any error thrown while reading the package data is
 * rethrown unchanged through sneakyThrow.
 */
package com.raldetro.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.handler.Holder;

import app.ui.AboutDidianClickListener;
import app.ui.AppInstanceProvider;

import app.widget.TipMarker;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.geo.MapConfig;

public final class AboutDidian extends Holder {
    /** Read by the screen's listeners as a Kotlin companion constant; its value is not used. */
    public static int initialValue;

    public TipMarker popupWindow;
    public BottomSheetDialog dialog;
    /**
     * Kept as a field because onResume rewrites its text and colour after onCreate has bound it.
     */
    public TextView loginStatus;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_didian);
        // version starts as the separator, then gets versionTag in front and versionName after it;
        // for a versionName of "2.3" the label becomes versionTag followed by " v2.3".
        String version=" v";
        String versionTag="release骄阳版";
        loginStatus=findViewById(R.id.LoginStatus);
        TextView versionName = findViewById(R.id.about_versionName);
        LinearLayout longin=findViewById(R.id.about_longin);
        LinearLayout update_app = findViewById(R.id.about_update_app);
        LinearLayout update_Log = findViewById(R.id.about_UpdateLog);
        TextView appInfo=findViewById(R.id.appInfo);
        TextView infoTitle=findViewById(R.id.infoTitle);
        LinearLayout finances = findViewById(R.id.about_Finances);
        LinearLayout cancellation=findViewById(R.id.about_cancellation);
        TextView serviceAgreement=findViewById(R.id.serviceAgreement);
        TextView privacyPolicy=findViewById(R.id.privacyPolicy);
        LinearLayout checkWeChat=findViewById(R.id.checkAppWeChatList);
        LinearLayout userAccountInformation=findViewById(R.id.userAccountInformation);
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests only the basic package data; any failure of this lookup, or of the
            // UI calls after it, ends up in the catch below.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            version=versionTag+version+packageInfo.versionName;
            versionName.setText(version);
            // infoTitle is read from the shared application object, so this shows whatever text
            // was last stored there.
            infoTitle.setText(AppInstanceProvider.getApplication().infoTitle);
            // Only a negative guideStep attaches the tip marker to the info text, in mode -1.
            // Otherwise popupWindow stays null.
            if(AppInstanceProvider.getApplication().guideStep<0){
                popupWindow=new TipMarker(this);
                popupWindow.bind(appInfo);
                popupWindow.setMode(-1);
            }
        } catch ( Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only lets the compiler treat this
            // branch as ending, and the original exception propagates as is.
            throw sneakyThrow(throwable);
        }
        // Each integer selects the action the shared listener class runs; codes 0 to 10 are each
        // used once on this screen, with 1 assigned last, to the cancellation row.
        serviceAgreement.setOnClickListener(new AboutDidianClickListener(this,0));
        userAccountInformation.setOnClickListener(new AboutDidianClickListener(this,2));
        update_Log.setOnClickListener(new AboutDidianClickListener(this,3));
        checkWeChat.setOnClickListener(new AboutDidianClickListener(this,4));
        privacyPolicy.setOnClickListener(new AboutDidianClickListener(this,5));
        finances.setOnClickListener(new AboutDidianClickListener(this,6));
        longin.setOnClickListener(new AboutDidianClickListener(this,7));
        // 获取“返回”编辑按钮并设置点击监听器
        ImageButton ok = findViewById(R.id.about_But_back);
        ok.setOnClickListener(new AboutDidianClickListener(this,8));
        LinearLayout dd_apply =  findViewById(R.id.about_webSite);
        dd_apply.setOnClickListener(new AboutDidianClickListener(this,9));
        update_app.setOnClickListener(new AboutDidianClickListener(this,10));
        cancellation.setOnClickListener(new AboutDidianClickListener(this,1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // MapConfig is constructed with mode 11 before its static onOff and nickName are read as
        // the current login state.
        MapConfig mapConfig = new MapConfig(this, 11);
        // Boolean.FALSE.equals and Boolean.TRUE.equals both accept a null onOff; when it is null
        // neither branch runs, and the label keeps its previous text and colour.
        if(Boolean.FALSE.equals(MapConfig.onOff))
        {
            if(loginStatus!=null){
                // Logged out: a login prompt is shown in red.
                loginStatus.setText("点击登录");
            }
            if(loginStatus==null){
                return;
            }
            loginStatus.setTextColor(Color.RED);
        }else if(Boolean.TRUE.equals(MapConfig.onOff)){
            if(loginStatus!=null){
                // Logged in: the stored nickname is shown in black.
                loginStatus.setText(MapConfig.nickName);
            }
            if(loginStatus==null){
                return;
            }
            loginStatus.setTextColor(Color.BLACK);
        }
    }

    // Rethrows the original exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
