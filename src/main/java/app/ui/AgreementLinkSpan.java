/*
 * Makes a clickable text span that, when tapped, opens the bundled service agreement page in a
 * policy dialog on the given main activity.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.geo.GisUtils;
import com.raldetro.app.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AgreementLinkSpan extends ClickableSpan {
   public final  MainActivity activity;

   public AgreementLinkSpan(MainActivity mainActivity1) {
      super();
      this.activity = mainActivity1;
   }

   @Override
   public void onClick(View widget) {
      Intrinsics.checkNotNullParameter(widget, "widget");
      GisUtils.showPolicyDialog(this.activity, "file:///android_asset/service_agreement.html");
   }

   @Override
   public final void updateDrawState(TextPaint ds) {
      Intrinsics.checkNotNullParameter(ds, "ds");
      super.updateDrawState(ds);
      // The color and underline are set after the superclass call so they replace the default link
      // styling.
      ds.setColor(-16776961);
      ds.setUnderlineText(false);
   }
}
