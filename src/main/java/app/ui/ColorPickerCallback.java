/*
 * Applies a color picked in a color picker to the background of the stored image view. For most
 * modes it also prints the value with a label to standard output. The mode given at construction
 * picks the branch: only modes 3 and 4 skip the printed message, and every other value, including
 * unlisted ones, prints first and then applies the color.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.flask.colorpicker.OnColorSelectedListener;
import app.util.AttributeUtils;

public final class ColorPickerCallback implements OnColorSelectedListener {
    /**
     * Branch selector fixed at construction; values outside 0 to 6 fall to the default branch.
     */
    public final int mode;
    public final ImageView pickerView;

    public ColorPickerCallback(ImageView view, int mode) {
        this.mode = mode;
        this.pickerView = view;
    }

    @Override
    public final void onColorSelected(int color) {
        View view = this.pickerView;
        String message;
        switch (this.mode) {
            case 0:
                message = AttributeUtils.labelWithValue("颜色值：", color);
                System.out.println(message);
                view.setBackgroundColor(color);
                break;
            case 1:
                message = AttributeUtils.labelWithValue("颜色值：", color);
                System.out.println(message);
                view.setBackgroundColor(color);
                break;
            case 2:
                message = AttributeUtils.labelWithValue("颜色值：", color);
                System.out.println(message);
                view.setBackgroundColor(color);
                break;
            // Modes 3 and 4 only recolor the view, with no console output.
            case 3:
                view.setBackgroundColor(color);
                break;
            case 4:
                view.setBackgroundColor(color);
                break;
            case 5:
                message = AttributeUtils.labelWithValue("颜色值：", color);
                System.out.println(message);
                view.setBackgroundColor(color);
                break;
            case 6:
                message = AttributeUtils.labelWithValue("颜色值：", color);
                System.out.println(message);
                view.setBackgroundColor(color);
                break;
            default:
                message = AttributeUtils.labelWithValue("颜色值：", color);
                System.out.println(message);
                view.setBackgroundColor(color);
        }

    }
}
