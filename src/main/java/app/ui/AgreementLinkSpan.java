package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import a2.g_2;
import app.geo.GisUtils;
import com.raldetro.app.MainActivity;

/**
 * Clickable text span that opens the service agreement from the app assets.
 */
public final class AgreementLinkSpan extends ClickableSpan {
   public final  MainActivity activity;

   public AgreementLinkSpan(MainActivity mainActivity1) {
      super();
      this.activity = mainActivity1;
   }

   @Override
   public void onClick(View widget) {
      g_2.D(widget, "widget");
      GisUtils.showPolicyDialog(this.activity, "file:///android_asset/service_agreement.html");
   }

   @Override
   public final void updateDrawState(TextPaint ds) {
      g_2.D(ds, "ds");
      // The colour and underline are set after super, so they override the default link styling.
      super.updateDrawState(ds);
      ds.setColor(-16776961);
      ds.setUnderlineText(false);
   }
}
