/*
 * Watches an EditText and keeps at most one decimal point in it, trimming the last character
 * whenever a second dot is found. Mode picks the variant. Modes 0 and 1 use target as a Context
 * and show a short toast when the text becomes empty. Any mode other than 0, 1 and 2 treats target
 * as a Ref.IntRef and applies the dot check only under a condition on it. Only afterTextChanged
 * acts; the other two callbacks just check their argument.
 */
package app.gis.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TextInputWatcher implements TextWatcher {
   /**
    * Besides choosing the branch, mode fixes what target must be: a Context in modes 0 and 1, a
    * Ref.IntRef in the default mode, and not read at all in mode 2.
    */
   public final int mode;
   public final Object target;
   public final EditText input;

   public TextInputWatcher(Object target, EditText input, int mode) {
      this.mode = mode;
      this.target = target;
      this.input = input;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      int mode = this.mode;
      Object target = this.target;
      EditText input = this.input;
      switch (mode) {
         case 0:
            Intrinsics.checkNotNullParameter(editable, "s");
            if (editable.length() == 0) {
               // 0 is Toast.LENGTH_SHORT. The cast requires target to be a Context in this mode,
               // or a ClassCastException is thrown. The dot check is skipped for empty text.
               Toast.makeText((Context)target, "\u4e0d\u80fd\u4e3a\u7a7a", 0).show();
            } else {
               char[] chars = editable.toString().toCharArray();
               Intrinsics.checkNotNullExpressionValue(chars, "toCharArray(...)");
               try {
                  int length = chars.length;
                  int count = 0;
                  for (int index = 0; index < length; index++) {
                     // More than one '.': drop the last character
                     if (chars[index] == '.' && ++count > 1) {
                        // This trims the last character, not the second dot itself. Typing a dot
                        // at the end of "1.2" gives "1.2." and is trimmed straight back to "1.2".
                        // Pasting "1.2.3" instead gives "1.2.", which still holds two dots, so
                        // setText fires this watcher again and a second pass leaves "1.2".
                        input.setText(editable.subSequence(0, editable.length() - 1));
                        input.setSelection(editable.length() - 1);
                        return;
                     }
                  }
                  return;
               } catch (Exception e) {
                  System.out.println(e);
               }
            }
            return;
         case 1:
            Intrinsics.checkNotNullParameter(editable, "s");
            if (editable.length() == 0) {
               Toast.makeText((Context)target, "\u4e0d\u80fd\u4e3a\u7a7a", 0).show();
            } else {
               char[] chars = editable.toString().toCharArray();
               Intrinsics.checkNotNullExpressionValue(chars, "toCharArray(...)");
               try {
                  int length = chars.length;
                  int count = 0;
                  for (int index = 0; index < length; index++) {
                     if (chars[index] == '.' && ++count > 1) {
                        input.setText(editable.subSequence(0, editable.length() - 1));
                        input.setSelection(editable.length() - 1);
                        return;
                     }
                  }
                  return;
               } catch (Exception e) {
                  System.out.println(e);
               }
            }
            return;
         case 2: {
            // Mode 2 (the Z field) keeps the dot rule but may be empty, so it shows no toast.
            Intrinsics.checkNotNullParameter(editable, "s");
            char[] chars = editable.toString().toCharArray();
            int count = 0;
            for (int index = 0; index < chars.length; index++) {
               if (chars[index] == '.' && ++count > 1) {
                  input.setText(editable.subSequence(0, editable.length() - 1));
                  // Math.min keeps the cursor within the length of the text the field now holds.
                  input.setSelection(Math.min(editable.length() - 1, input.length()));
                  return;
               }
            }
            return;
         }
         default:
            Intrinsics.checkNotNullParameter(editable, "s");
            // In the default mode, target is a Ref.IntRef and the dot rule applies only while its
            // element equals 8192. This mode has no empty-text toast.
            if (((Ref.IntRef)target).element == 8192) {
               char[] chars = editable.toString().toCharArray();
               Intrinsics.checkNotNullExpressionValue(chars, "toCharArray(...)");
               try {
                  int length = chars.length;
                  int count = 0;
                  for (int index = 0; index < length; index++) {
                     if (chars[index] == '.' && ++count > 1) {
                        input.setText(editable.subSequence(0, editable.length() - 1));
                        input.setSelection(editable.length() - 1);
                        return;
                     }
                  }
                  return;
               } catch (Exception e) {
                  System.out.println(e);
               }
            }
            return;
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      // In every mode, both this callback and onTextChanged only check that the sequence is
      // non-null; all handling happens after the change.
      switch (this.mode) {
         case 0:
            Intrinsics.checkNotNullParameter(sequence, "s");
            return;
         case 1:
            Intrinsics.checkNotNullParameter(sequence, "s");
            return;
         default:
            Intrinsics.checkNotNullParameter(sequence, "s");
            return;
      }
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      switch (this.mode) {
         case 0:
            Intrinsics.checkNotNullParameter(sequence, "s");
            return;
         case 1:
            Intrinsics.checkNotNullParameter(sequence, "s");
            return;
         default:
            Intrinsics.checkNotNullParameter(sequence, "s");
            return;
      }
   }
}
