package app.gis.ui;

import android.view.MotionEvent;
import android.view.View;

import com.raldetro.app.R;

/**
 * Swaps a view between its pressed and normal backgrounds while it is touched. All modes currently
 * behave the same.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final int mode;

    public ButtonTouchListener(int mode) {
        this.mode = mode;
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. Other actions, such as a
                // move, leave the background as it is.
                if (event.getAction() == 0) {
                    v.setBackgroundResource(R.drawable.button_style_down);
                } else if (event.getAction() == 1) {
                    v.setBackgroundResource(R.drawable.button_style);
                }
                break;
            }
            case 1: {
                if (event.getAction() == 0) {
                    v.setBackgroundResource(R.drawable.button_style_down);
                } else if (event.getAction() == 1) {
                    v.setBackgroundResource(R.drawable.button_style);
                }
                break;
            }

            default: {
                if (event.getAction() == 0) {
                    v.setBackgroundResource(R.drawable.button_style_down);
                } else if (event.getAction() == 1) {
                    v.setBackgroundResource(R.drawable.button_style);
                }
                break;
            }

        }
        // Returning false leaves the event unconsumed, so the view still runs its own click
        // handling.
        return false;
    }
}
