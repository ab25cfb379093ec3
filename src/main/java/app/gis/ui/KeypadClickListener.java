/*
 * Handles a tap on one key of an on-screen numeric keypad that serves three EditText fields. Each
 * instance is bound to one key by mode. Every mode except 4 passes one character, together with
 * all three fields, to CodecUtils.appendToFocused. Mode 4 deletes the character before the cursor
 * in whichever field has focus.
 */
package app.gis.ui;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import app.keypad.CodecUtils;

public final class KeypadClickListener implements View.OnClickListener {
   /**
    * Selects the key. The switch in onClick maps it to a character; for example 0 gives "8", 5
    * gives "1", and 11 or any other unlisted value gives "7".
    */
   public final int mode;
   public final EditText firstInput;
   public final EditText secondInput;
   public final EditText thirdInput;

   public KeypadClickListener(EditText firstInput, EditText secondInput, EditText thirdInput, int mode) {
      this.mode = mode;
      this.firstInput = firstInput;
      this.secondInput = secondInput;
      this.thirdInput = thirdInput;
   }

   @Override
   public final void onClick(View v) {
      EditText first = this.firstInput;
      EditText second = this.secondInput;
      EditText third = this.thirdInput;
      // Mode order does not follow digit order: 5 to 10 give 1 to 6, 0 to 2 give 8, 9 and 0, 3
      // gives the decimal point, and the default gives 7.
      switch (this.mode) {
         case 0:
            // All three fields must be non-null, since these checks throw before any text changes.
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "8");
            return;
         case 1:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "9");
            return;
         case 2:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "0");
            return;
         case 3:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, ".");
            return;
         case 4:
            // Backspace: remove the character before the cursor in the focused field
            if (first.isFocused() && first.getText().length() > 0 && Selection.getSelectionStart(first.getText()) > 0) {
               // Deletes the range from cursor minus one up to the cursor. For example, with text
               // 12.5 and the cursor at 4, delete(3, 4) removes the 5 and leaves "12.". The guard
               // that the cursor is above 0 keeps the start index from going negative.
               first.getText().delete(Selection.getSelectionStart(first.getText()) - 1, Selection.getSelectionStart(first.getText()));
               // The selection start is read again after the delete and set back, which leaves the
               // cursor where the removed character was.
               first.setSelection(Selection.getSelectionStart(first.getText()));
            }

            // The three checks are independent rather than else-if. Only one view in a window
            // holds focus at a time, so at most one deletion happens per tap.
            if (second.isFocused() && second.getText().length() > 0 && Selection.getSelectionStart(second.getText()) > 0) {
               second.getText().delete(Selection.getSelectionStart(second.getText()) - 1, Selection.getSelectionStart(second.getText()));
               second.setSelection(Selection.getSelectionStart(second.getText()));
            }

            if (third.isFocused() && third.getText().length() > 0 && Selection.getSelectionStart(third.getText()) > 0) {
               third.getText().delete(Selection.getSelectionStart(third.getText()) - 1, Selection.getSelectionStart(third.getText()));
               third.setSelection(Selection.getSelectionStart(third.getText()));
            }
            return;
         case 5:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "1");
            return;
         case 6:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "2");
            return;
         case 7:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "3");
            return;
         case 8:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "4");
            return;
         case 9:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "5");
            return;
         case 10:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "6");
            return;
         default:
            Intrinsics.checkNotNull(first);
            Intrinsics.checkNotNull(second);
            Intrinsics.checkNotNull(third);
            CodecUtils.appendToFocused(first, second, third, "7");
            return;
      }
   }
}
