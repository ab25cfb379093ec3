/*
 * Handles taps on the consumption screen. Id 0 closes the activity, id 1 opens the payment dialog
 * for the yearly plan, and any other id opens it for the monthly plan. The price comes from the
 * text currently shown in the matching text view.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.raldetro.app.ConsumptionActivity;

public final class ConsumptionClickListener implements android.view.View.OnClickListener {
   public final int id;
   public final ConsumptionActivity activity;

   public ConsumptionClickListener(ConsumptionActivity activity, int id) {
      this.id = id;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      ConsumptionActivity activity = this.activity;
      switch(this.id) {
      case 0:
         activity.finish();
         break;
      case 1: {
         TextView yearPriceText = activity.yearNameText;
         // Text such as "98.5" becomes 98.5f. If the view is null, String.valueOf gives "null" and
         // parseFloat throws NumberFormatException.
         activity.showPaymentDialog(Float.parseFloat(String.valueOf(yearPriceText != null ? yearPriceText.getText() : null)), "YEAR");
         break;
      }
      default: {
         TextView monthPriceText = activity.monthNameText;
         activity.showPaymentDialog(Float.parseFloat(String.valueOf(monthPriceText != null ? monthPriceText.getText() : null)), "MONTH");
         break;
      }
      }
   }
}
