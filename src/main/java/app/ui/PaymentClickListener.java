/*
 * Starts a payment for the chosen plan when a payment option in the bottom sheet is tapped. The
 * price and category come from the consumption screen at construction, and the constructor's last
 * argument picks the payment path.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldetro.app.ConsumptionActivity;
import com.raldetro.app.R;

import app.tasks.TaskRunner;
import app.dialog.LoadingDialog;
import payment.PaymentRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * id 0 runs WechatPayTask on a Thread. Any other id starts a PaymentRequest behind a
 * loading dialog. Both paths dismiss the sheet.
 */
public final class PaymentClickListener implements android.view.View.OnClickListener {
   public final ConsumptionActivity activity;
   public final int id;
   public final BottomSheetDialog bottomSheet;
   public final String category;
   public final float price;

   public PaymentClickListener(ConsumptionActivity activity, float price, String category, BottomSheetDialog bottomSheet, int ac) {
      this.id = ac;
      this.activity = activity;
      this.price = price;
      this.category = category;
      this.bottomSheet = bottomSheet;
   }

   @Override
   public void onClick(View view) {
      float price = this.price;
      BottomSheetDialog bottomSheet = this.bottomSheet;
      String category = this.category;
      ConsumptionActivity activity = this.activity;
      switch(this.id) {
      case 0: {
         WechatPayTask task = new WechatPayTask(activity, price, category);
         new Thread(task::invoke).start();
         bottomSheet.dismiss();
         return;
      }
      default: {
         PaymentRequest request = new PaymentRequest(activity);
         // The float price is boxed once, so the same Float goes into both the request and the
         // runner.
         Float amount = price;
         request.category = category;
         request.amount = amount;
         // The loading dialog is built from PaymentRequest's static context rather than from
         // activity, so it uses whatever that field holds after the request above is created.
         Context context = PaymentRequest.context;
         View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
         Dialog dialog = new LoadingDialog(context);
         ((TextView) loadingView.findViewById(R.id.tipTextView)).setText("\u652f\u4ed8\u4e2d...");
         dialog.setContentView(loadingView);
         // The loading dialog can be closed with back or with a touch outside it.
         dialog.setCancelable(true);
         dialog.setCanceledOnTouchOutside(true);
         dialog.show();
         // The request, the amount, the dialog and 10 go to a TaskRunner on a new thread. The
         // click returns at once, and the sheet is dismissed straight after.
         new Thread(new TaskRunner(request, amount, dialog, 10)).start();
         bottomSheet.dismiss();
         return;
      }
      }
   }
}
