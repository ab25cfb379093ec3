/*
 * Displays one point's coordinate details, which arrive as Intent extras, and offers buttons to
 * send or copy the coordinate text. onCreate fills three labels and an editable text box from the
 * extras geometry, pointNumber, zbx and zyzwx. It then gives both action buttons a
 * CoordinateClickListener bound to the same EditText. shareToWeChat is a static helper: it sends a
 * file to WeChat's share activity through the app's FileProvider, or shows a toast when WeChat is
 * not installed.
 */
package com.raldetro.app;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.internal.security.ViewClickListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.handler.Holder;

import app.ui.TouchBackgroundListener;
import app.ui.CoordinateClickListener;

import java.io.File;

import androidx.core.content.FileProvider;

public final class CoordinateDisplay extends Holder {
    /** Read by the screen's listeners as a Kotlin companion constant; its value is not used. */
    public static int initialValue;
    public static void shareToWeChat(CoordinateDisplay coordinateDisplay, String str) {
        // String.valueOf turns a null argument into the path "null" instead of throwing.
        File file = new File(String.valueOf(str));
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(coordinateDisplay, appId, true);
        api.registerApp(appId);
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, so
            // reaching the next line means WeChat is present.
            coordinateDisplay.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        System.out.println("----是否安装了微信---:" + installed);
        if (installed) {
            Intent intent = new Intent();
            // The explicit component sends the intent straight to WeChat's image-share activity,
            // with no chooser shown.
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(componentName);
            intent.setAction("android.intent.action.SEND");   // "android.intent.action.SEND"
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/*");
            // The file is shared through the app's file provider authority
            String authority = coordinateDisplay.getPackageName() + ".provider";
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // set for this authority.
            Uri uri = FileProvider.getUriForFile(coordinateDisplay, authority, file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            coordinateDisplay.startActivity(intent);
        } else {
            Toast.makeText(coordinateDisplay, "没有检测到你要分享的软件！", Toast.LENGTH_LONG).show();
        }
    }

    public CoordinateDisplay() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinate_display);
        // 获取"返回"编辑按钮并设置点击监听器
        ImageButton button=findViewById(R.id.But_return);
        button.setOnClickListener(new ViewClickListener(3, this));
        String geometry = getIntent().getStringExtra("geometry");
        String pointNumber = getIntent().getStringExtra("pointNumber");
        String zbx = getIntent().getStringExtra("zbx");
        String zyzwx = getIntent().getStringExtra("zyzwx");
        ((TextView)findViewById(R.id.coordZyxName)).setText(zbx);
        ((TextView)findViewById(R.id.coordZYZWX)).setText(zyzwx);
        ((TextView)findViewById(R.id.coordPointNumber)).setText(pointNumber);
        EditText editText = (EditText)findViewById(R.id.coordinateText);
        // The geometry is placed in an EditText, and the send and copy listeners both receive that
        // same EditText.
        editText.setText(new SpannableStringBuilder(geometry));
        ImageButton button2 = (ImageButton)findViewById(R.id.sendCoordinate);
        // Touch listeners 0 and 1 and click codes 0 and 1 pair the send button with the first
        // action and the copy button with the second.
        button2.setOnTouchListener(new TouchBackgroundListener(0));
        button2.setOnClickListener(new CoordinateClickListener(this,editText,0));
        ImageButton button3 = (ImageButton)findViewById(R.id.copyCoordinate);
        button3.setOnTouchListener(new TouchBackgroundListener(1));
        button3.setOnClickListener(new CoordinateClickListener(this,editText,1));
    }
}
