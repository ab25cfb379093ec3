/*
 * Shows the color picked in a color picker as a hexadecimal value in a short toast on the stored
 * context. The mode given at construction picks a branch, and every branch shows the same toast.
 * Mode 0 also prints the color as a signed decimal int to standard output.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.flask.colorpicker.OnColorChangedListener;

public final class ColorPickerCallback2 implements OnColorChangedListener {
   public final Context context;
   public final int widMode;

   public ColorPickerCallback2(Activity activity, int widMode) {
      this.widMode = widMode;
      this.context = activity;
   }

   @Override
   public void onColorChanged(int color) {
      Context context = this.context;
      switch(this.widMode) {
      case 0: {
         // Integer.toHexString reads the int as unsigned and drops leading zeros, so opaque red
         // 0xFFFF0000 shows as ffff0000 and 0x00000FFF shows as fff. Duration 0 is
         // Toast.LENGTH_SHORT.
         Toast.makeText(context, "\u5b57\u7b26\u8272\u503c: 0x" + Integer.toHexString(color), 0).show();
         String message = "--------\u989c\u8272---------" + color;
         System.out.println(message);
         return;
      }
      case 1:
         Toast.makeText(context, "\u5b57\u7b26\u8272\u503c: 0x" + Integer.toHexString(color), 0).show();
         return;
      case 2:
         Toast.makeText(context, "\u5b57\u7b26\u8272\u503c: 0x" + Integer.toHexString(color), 0).show();
         return;
      case 3:
         Toast.makeText(context, "\u5b57\u7b26\u8272\u503c: 0x" + Integer.toHexString(color), 0).show();
         return;
      default:
         Toast.makeText(context, "\u5b57\u7b26\u8272\u503c: 0x" + Integer.toHexString(color), 0).show();
         return;
      }
   }
}
