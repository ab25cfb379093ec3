/*
 * Runnable whose action on the given AboutDidian screen depends on the kind passed at
 * construction: kind 0 resets the login label, kinds 1 and 2 both call GisUtils.checkLogin on the
 * screen, and any other kind shows a toast.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.raldetro.app.AboutDidian;

import app.geo.GisUtils;

public final class AboutDidianRunnable implements Runnable {
    public final int kind;
    public final AboutDidian activity;

    public AboutDidianRunnable(AboutDidian aboutDidian, int i) {
        this.kind = i;
        this.activity = aboutDidian;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TextView textView = this.activity.loginStatus;

                if (textView != null)
                    textView.setText("点击登录");

                TextView textView2 = this.activity.loginStatus;

                if (textView2 != null)
                    textView2.setTextColor(-65536);

                return;
            case 1:
                AboutDidian aboutDidian = this.activity;

                GisUtils.checkLogin(aboutDidian);
                return;
            case 2:
                AboutDidian aboutDidian2 = this.activity;

                GisUtils.checkLogin(aboutDidian2);
                return;
            default:
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.activity, "无消息！", 1).show();
                return;
        }
    }
}
