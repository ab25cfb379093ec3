/*
 * Runs a support-payment screen. onCreate clears the payment fields on the shared application
 * object, binds the views, and shows MapConfig.loginGold with a count suffix. It then starts
 * MapActionTask2 for the current userId on a new thread. showPaymentDialog offers two payment
 * buttons in a bottom sheet. Each button passes the amount, the label and the dialog to a
 * PaymentClickListener. When the activity restarts, onRestart reads the status left on the
 * application object and shows a matching message.
 */
package com.raldetro.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.FavoriteClickListener;
import app.ui.ConsumptionClickListener;
import app.ui.PaymentClickListener;
import app.ui.MapActionTask2;
import app.ui.AppInstanceProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.geo.MapConfig;


import java.util.Objects;

public final class ConsumptionActivity extends Activity {
    /** Read by the screen's listeners as a Kotlin companion constant; its value is not used. */
    public static int initialValue;
    /**
     * Both finance rows are disabled for clicks in onCreate even though they get listeners there.
     */
    public LinearLayout monthFinancesLayout, yearFinancesLayout;
    public TextView yearNameText, yearContentText, monthNameText, monthContentText,paymentPrompt,expirationDateText,userLoginGoldText;
    public ProgressBar progressBar;
    public ImageButton backButton;

    /**
     * Both options get the same amount, str and dialog and differ only in the last code: 0 for the
     * first button, 1 for the second. The dialog instance goes to each listener with its code.
     */
    public final void showPaymentDialog(final float amount, final String str) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        // Inflated with a null parent and attachToRoot false, because setContentView on the bottom
        // sheet gives the view its parent.
        View inflate = LayoutInflater.from(this).inflate(R.layout.payment_style, null, false);
        ((TextView) inflate.findViewById(R.id.promptText)).setText("可使用的支付方式!");
        inflate.findViewById(R.id.weiXin_payment).setOnClickListener(new PaymentClickListener(this, amount, str, bottomSheetDialog, 0));
        inflate.findViewById(R.id.zifubao_payment).setOnClickListener(new PaymentClickListener(this, amount, str, bottomSheetDialog, 1));
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.show();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        // Reset before anything else, so onRestart takes the "" case until some code stores "paid"
        // or "unpaid" in status.
        AppInstanceProvider.getApplication().status = "";
        AppInstanceProvider.getApplication().scale = 0.0f;
        AppInstanceProvider.getApplication().orderId = "";
        yearNameText= findViewById(R.id.yearName);
        yearContentText=findViewById(R.id.yearContent);
        monthNameText=findViewById(R.id.monthName);
        monthContentText=findViewById(R.id.monthContent);
        progressBar = findViewById(R.id.progressBar);
        backButton=findViewById(R.id.comsumption_But_back);
        monthFinancesLayout = findViewById(R.id.monthFinances);
        yearFinancesLayout = findViewById(R.id.yearFinances);
        paymentPrompt=findViewById(R.id.paymentPrompt);
        expirationDateText=findViewById(R.id.expiration_date);
        yearNameText= findViewById(R.id.yearName);
        yearContentText=findViewById(R.id.yearContent);
        monthNameText=findViewById(R.id.monthName);
        monthContentText=findViewById(R.id.monthContent);
        userLoginGoldText=findViewById(R.id.userLoginGold);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if( paymentPrompt != null) {
            paymentPrompt.setOnClickListener(new FavoriteClickListener(0));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new ConsumptionClickListener(this,0));
        }
        if (yearFinancesLayout != null) {
            yearFinancesLayout.setOnClickListener(new ConsumptionClickListener( this,1));
        }
        // Each row gets its listener before setClickable(false); calling setOnClickListener makes
        // a view clickable, so the false must be set after it to take effect.
        if (monthFinancesLayout != null) {
            monthFinancesLayout.setOnClickListener(new ConsumptionClickListener(this,2));
        }
        if (monthFinancesLayout != null) {
            monthFinancesLayout.setClickable(false);
        }
        if (yearFinancesLayout != null) {
            yearFinancesLayout.setClickable(false);
        }
        // MapConfig is constructed with mode 11 before its statics loginGold and userId are read.
        new MapConfig(this, 11);
        userLoginGoldText.setText(MapConfig.loginGold+"个");
        // requireNonNull runs on the UI thread before the thread starts, so a missing userId
        // throws NullPointerException here; the task runs on a new thread with mode 0 and this
        // activity.
        new Thread(new MapActionTask2(0, Objects.requireNonNull(MapConfig.userId), this)::invoke).start();
    }

        @Override
        public final void onRestart() {
            super.onRestart();
           // A switch on a String calls hashCode on status, so a null status would throw; any
           // value other than the three cases leaves the prompt as it is.
           switch (AppInstanceProvider.getApplication().status){
               case "":{
                   if(paymentPrompt!=null){
                       paymentPrompt.setText("");
                   }
                   break;
               }
               case "paid":
               {
                   if(paymentPrompt!=null){
                       // "paid" shows a thank-you message and makes the prompt visible.
                       paymentPrompt.setText("感谢你对示例应用的支持，请返回继续你的操作！");
                   }
                   if(paymentPrompt==null){
                       break;
                   }
                   paymentPrompt.setVisibility(View.VISIBLE);
                   break;
               }
               case "unpaid":
               {
                   if(paymentPrompt!=null) {
                       // "unpaid" shows a message saying the support was abandoned and makes the
                       // prompt visible.
                       paymentPrompt.setText("很遗憾，你放弃了资助！");
                   }
                   if(paymentPrompt==null){
                       break;
                   }
                   paymentPrompt.setVisibility(View.VISIBLE);
                   break;
               }
           }
        }
}
