/*
 * Checks the decimal text typed in a dialog and copies it to a display view if it is under a
 * limit; otherwise it shows a toast in the controller's context. Variant 0 and any value outside 1
 * to 4 allow values below 6.0 and refuse with maxFiveMessage. Variants 1 to 4 allow values below
 * 31.0 and refuse with maxThirtyMessage. All six branches run the same steps and differ only in
 * limit and message.
 */
package app.gis.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public final class ValueInputClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final EditText input;
    public final CalloutController owner;
    public final TextView display;

    public ValueInputClickListener(EditText editText, CalloutController calloutController, TextView textView, int variant) {
        this.variant = variant;
        this.input = editText;
        this.owner = calloutController;
        this.display = textView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // These locals are the toast texts for an over-limit value. A malformed entry overwrites
        // the one in use with a third message before the toast is shown.
        String maxFiveMessage = "\u4e0d\u80fd\u5927\u4e8e5";
        String maxThirtyMessage = "\u4e0d\u80fd\u5927\u4e8e30";
        switch (variant) {
            case 0: {
                String text = input.getText().toString();
                // Empty text is ignored silently, with no toast and no change to the display.
                if (!text.equals("")) {
                    int dotCount = 0;
                    // Counting dots rejects entries such as "1.2.3" before parseFloat sees them.
                    for (int index = 0; index < text.length(); index++) {
                        if (text.charAt(index) == '.') {
                            dotCount++;
                        }
                    }
                    // A lone "." is refused, but ".5" and "5." pass and parse to 0.5 and 5.0. Only
                    // the upper bound is tested, so "-3" is accepted.
                    if (dotCount <= 1 && !text.equals(".")) {
                        // The comparison is strict: "5.9" is copied, while "6" and "6.0" are
                        // refused with maxFiveMessage.
                        if (Float.parseFloat(text) < 6.0f) {
                            // The display receives the text as typed rather than the parsed
                            // number, so "05" appears as "05".
                            display.setText(input.getText().toString());
                            return;
                        }
                    } else {
                        // Reached only for more than one dot or a lone ".", and the toast below
                        // then shows this message instead of the limit one.
                        maxFiveMessage = "\u8f93\u5165\u6709\u8bef";
                    }
                    Toast.makeText(owner.context, maxFiveMessage, 0).show();
                }
                return;
            }
            case 1: {
                String text = input.getText().toString();
                if (!text.equals("")) {
                    int dotCount = 0;
                    for (int index = 0; index < text.length(); index++) {
                        if (text.charAt(index) == '.') {
                            dotCount++;
                        }
                    }
                    if (dotCount <= 1 && !text.equals(".")) {
                        // Limit for variants 1 to 4: "30.5" is copied, while "31" is refused with
                        // maxThirtyMessage.
                        if (Float.parseFloat(text) < 31.0f) {
                            display.setText(input.getText().toString());
                            return;
                        }
                    } else {
                        // As in case 0, a malformed entry swaps in the third message.
                        maxThirtyMessage = "\u8f93\u5165\u6709\u8bef";
                    }
                    Toast.makeText(owner.context, maxThirtyMessage, 0).show();
                }
                return;
            }
            case 2: {
                String text = input.getText().toString();
                if (!text.equals("")) {
                    int dotCount = 0;
                    for (int index = 0; index < text.length(); index++) {
                        if (text.charAt(index) == '.') {
                            dotCount++;
                        }
                    }
                    if (dotCount <= 1 && !text.equals(".")) {
                        // Same check and limit as case 1.
                        if (Float.parseFloat(text) < 31.0f) {
                            display.setText(input.getText().toString());
                            return;
                        }
                    } else {
                        maxThirtyMessage = "\u8f93\u5165\u6709\u8bef";
                    }
                    Toast.makeText(owner.context, maxThirtyMessage, 0).show();
                }
                return;
            }
            case 3: {
                String text = input.getText().toString();
                if (!text.equals("")) {
                    int dotCount = 0;
                    for (int index = 0; index < text.length(); index++) {
                        if (text.charAt(index) == '.') {
                            dotCount++;
                        }
                    }
                    if (dotCount <= 1 && !text.equals(".")) {
                        if (Float.parseFloat(text) < 31.0f) {
                            display.setText(input.getText().toString());
                            return;
                        }
                    } else {
                        maxThirtyMessage = "\u8f93\u5165\u6709\u8bef";
                    }
                    Toast.makeText(owner.context, maxThirtyMessage, 0).show();
                }
                return;
            }
            case 4: {
                String text = input.getText().toString();
                if (!text.equals("")) {
                    int dotCount = 0;
                    for (int index = 0; index < text.length(); index++) {
                        if (text.charAt(index) == '.') {
                            dotCount++;
                        }
                    }
                    if (dotCount <= 1 && !text.equals(".")) {
                        // Case 4 repeats case 1 exactly; case 0 and default are the only branches
                        // with the lower limit.
                        if (Float.parseFloat(text) < 31.0f) {
                            display.setText(input.getText().toString());
                            return;
                        }
                    } else {
                        maxThirtyMessage = "\u8f93\u5165\u6709\u8bef";
                    }
                    Toast.makeText(owner.context, maxThirtyMessage, 0).show();
                }
                return;
            }
            default: {
                String text = input.getText().toString();
                if (!text.equals("")) {
                    int dotCount = 0;
                    for (int index = 0; index < text.length(); index++) {
                        if (text.charAt(index) == '.') {
                            dotCount++;
                        }
                    }
                    if (dotCount <= 1 && !text.equals(".")) {
                        // The default branch mirrors case 0 with the 6.0 limit, so a variant of 9
                        // or -1 behaves like 0.
                        if (Float.parseFloat(text) < 6.0f) {
                            display.setText(input.getText().toString());
                            return;
                        }
                    } else {
                        maxFiveMessage = "\u8f93\u5165\u6709\u8bef";
                    }
                    Toast.makeText(owner.context, maxFiveMessage, 0).show();
                }
                return;
            }
        }
    }
}
