/*
 * Swaps a view's background drawable as it is touched, with the pair of drawables chosen by
 * styleIndex. ACTION_DOWN (0) sets one drawable, ACTION_UP (1) sets the other, and any other
 * action, such as ACTION_MOVE or ACTION_CANCEL, leaves the background as it is. The listener never
 * consumes the event, so the view's own touch and click handling still runs.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.raldetro.app.CoordinateDisplay;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;
import com.raldetro.app.gis_tools.DidianWebPhotoView;

public final class TouchBackgroundListener implements View.OnTouchListener {

    /**
     * Picks the drawable pair. Values with no case of their own fall to the default pair:
     * button_style_down on press and button_style on release.
     */
    public final int styleIndex;

    public TouchBackgroundListener(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    // Shows the pressed drawable on ACTION_DOWN and the normal one on ACTION_UP.
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int initialValue;
        int style = this.styleIndex;
        // Style 27 is handled here, before the switch, with the save-picture drawables and an
        // early return. For that reason the switch has no case 27.
        if (style == 27) {
            initialValue = DidianWebPhotoView.switchImage;
            if (motionEvent.getAction() == 0) {
                view.setBackgroundResource(R.drawable.vector_drawable_save_picture_down);
                return false;
            }
            if (motionEvent.getAction() != 1) {
                return false;
            }
            view.setBackgroundResource(R.drawable.vector_drawable_save_picture);
            return false;
        }
        // Becomes false for any action other than down or up, which skips the
        // setBackgroundResource call.
        boolean handled = true;
        // The release drawable for every case that sets no release drawable of its own. For
        // example, case 0 on ACTION_UP keeps this value.
        int resId = R.drawable.button_style;
        switch (style) {
            // Cases 0 and 1 use button_style_down on press and the default button_style on
            // release.
            case 0:
                initialValue = CoordinateDisplay.initialValue;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 1:
                initialValue = CoordinateDisplay.initialValue;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Cases 2, 3, 8 and 12 share the jianhuan pressed drawable and release to
            // button_style_backcolor3 instead of the default.
            case 2:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down_jianhuan;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                } else {
                    resId = R.drawable.button_style_backcolor3;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 3:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down_jianhuan;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                } else {
                    resId = R.drawable.button_style_backcolor3;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Cases 4 to 6 and 13 to 24 use the default pair; they differ only in which static
            // field initialValue reads.
            case 4:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 5:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 6:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Uses the determine drawables, with the _down variant on press.
            case 7:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.vector_drawable_determine_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                } else {
                    resId = R.drawable.vector_drawable_determine;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 8:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down_jianhuan;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                } else {
                    resId = R.drawable.button_style_backcolor3;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Uses the cadlayer drawables, with the _down variant on press.
            case 9:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.vector_drawable_cadlayer_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                } else {
                    resId = R.drawable.vector_drawable_cadlayer;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Uses the geometry_layer drawables, with the _down variant on press.
            case 10:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.vector_drawable_geometry_layer_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                } else {
                    resId = R.drawable.vector_drawable_geometry_layer;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // In this case, ACTION_DOWN sets vector_drawable_users_login_stat and ACTION_UP sets
            // the _down variant. This is the reverse of the naming used by the other cases.
            case 11:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() != 0) {
                    if (motionEvent.getAction() != 1) {
                        handled = false;
                    }
                    if (handled) {
                        resId = R.drawable.vector_drawable_users_login_stat_down;
                        view.setBackgroundResource(resId);
                    }
                    break;
                } else {
                    resId = R.drawable.vector_drawable_users_login_stat;
                    view.setBackgroundResource(resId);
                    break;
                }
            case 12:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down_jianhuan;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                } else {
                    resId = R.drawable.button_style_backcolor3;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 13:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Default pair, the same as case 4.
            case 14:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 15:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 16:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 17:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 18:
                initialValue = MainActivity.activityMarker;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Cases 19 to 22 read GraphicsTouchListener.IDLE but otherwise behave like case 4.
            case 19:
                initialValue = GraphicsTouchListener.IDLE;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 20:
                initialValue = GraphicsTouchListener.IDLE;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 21:
                initialValue = GraphicsTouchListener.IDLE;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 22:
                initialValue = GraphicsTouchListener.IDLE;
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Cases 23 and 24 read no static field and use the default pair.
            case 23:
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            case 24:
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Press shows vector_drawable_view_return_down and release shows
            // vector_drawable_view_return.
            case 25:
                initialValue = DidianWebPhotoView.switchImage;
                if (motionEvent.getAction() != 0) {
                    if (motionEvent.getAction() != 1) {
                        handled = false;
                    }
                    if (handled) {
                        resId = R.drawable.vector_drawable_view_return;
                        view.setBackgroundResource(resId);
                    }
                    break;
                } else {
                    resId = R.drawable.vector_drawable_view_return_down;
                    view.setBackgroundResource(resId);
                    break;
                }
            // Press shows vector_drawable_original_image_down and release shows
            // vector_drawable_original_image.
            case 26:
                initialValue = DidianWebPhotoView.switchImage;
                if (motionEvent.getAction() != 0) {
                    if (motionEvent.getAction() != 1) {
                        handled = false;
                    }
                    if (handled) {
                        resId = R.drawable.vector_drawable_original_image;
                        view.setBackgroundResource(resId);
                    }
                    break;
                } else {
                    resId = R.drawable.vector_drawable_original_image_down;
                    view.setBackgroundResource(resId);
                    break;
                }
            // Default pair, the same as the default branch below.
            case 28:
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
            // Reached by any styleIndex not listed, such as a negative value, and behaves like
            // case 4.
            default:
                if (motionEvent.getAction() == 0) {
                    resId = R.drawable.button_style_down;
                } else if (motionEvent.getAction() != 1) {
                    handled = false;
                }
                if (handled) {
                    view.setBackgroundResource(resId);
                    break;
                }
                break;
        }
        // Returning false means the listener does not consume the event, so the view's
        // onTouchEvent still runs, including its click handling.
        return false;
    }
}
