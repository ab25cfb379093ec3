/*
 * Gives typed access to the views of the activity_setting_graphic_style layout. Its fields fall
 * into point, line, polygon and polygonline groups plus a back button. Both inflate methods end in
 * bind, which looks up 16 child views under the root one by one and throws on the first that is
 * absent. Only after all 16 are found is the root cast and the object built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.raldetro.app.R;

/**
 * View binding of layout activity_setting_graphic_style.xml (written by hand in place of the generated one); SettingGraphicStyle reads it.
 */
public final class ActivitySettingGraphicStyleBinding {
    /**
     * The view given to bind; it must be a LinearLayout.
     */
    public final LinearLayout root;
    /**
     * The point, line, polygon and polygonline groups each have a colour ImageView and a style
     * TextView. The point, line and polygonline groups also have a size TextView, while polygon
     * has none.
     */
    public final LinearLayout lineB;
    public final ImageView lineColor;
    public final TextView lineStyleText;
    public final TextView linesizeText;
    public final LinearLayout pointA;
    public final ImageView pointColor;
    public final TextView pointStyleText;
    public final TextView pointsizeText;
    public final ImageView polygonColor;
    public final LinearLayout polygonStyle;
    public final TextView polygonStyleText;
    public final LinearLayout polygonlineA;
    public final ImageView polygonlineColor;
    public final TextView polygonlineStyleText;
    public final TextView polygonlinesizeText;
    public final ImageButton settingGraphicStyleBack;

    /**
     * Several neighbouring parameters share a type, such as lineStyleText and linesizeText or
     * pointStyleText and pointsizeText, so arguments passed out of order still compile. bind
     * passes them in field order, and nothing here checks for null.
     */
    public ActivitySettingGraphicStyleBinding(LinearLayout root, LinearLayout lineB, ImageView lineColor, TextView lineStyleText, TextView linesizeText, LinearLayout pointA, ImageView pointColor, TextView pointStyleText, TextView pointsizeText, ImageView polygonColor, LinearLayout polygonStyle, TextView polygonStyleText, LinearLayout polygonlineA, ImageView polygonlineColor, TextView polygonlineStyleText, TextView polygonlinesizeText, ImageButton settingGraphicStyleBack) {
        this.root = root;
        this.lineB = lineB;
        this.lineColor = lineColor;
        this.lineStyleText = lineStyleText;
        this.linesizeText = linesizeText;
        this.pointA = pointA;
        this.pointColor = pointColor;
        this.pointStyleText = pointStyleText;
        this.pointsizeText = pointsizeText;
        this.polygonColor = polygonColor;
        this.polygonStyle = polygonStyle;
        this.polygonStyleText = polygonStyleText;
        this.polygonlineA = polygonlineA;
        this.polygonlineColor = polygonlineColor;
        this.polygonlineStyleText = polygonlineStyleText;
        this.polygonlinesizeText = polygonlinesizeText;
        this.settingGraphicStyleBack = settingGraphicStyleBack;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivitySettingGraphicStyleBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout attributes yield no layout params until the view
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    public static ActivitySettingGraphicStyleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, and the view is added below instead, so attachToParent true
        // requires a non-null parent.
        View view = inflater.inflate(R.layout.activity_setting_graphic_style, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static ActivitySettingGraphicStyleBinding bind(View view) {
        // Checks run in field order, line group first; a failure stops bind before any later id is
        // looked up.
        LinearLayout lineB = view.findViewById(R.id.line_b);
        if (lineB == null) {
            throw missing(view, R.id.line_b);
        }
        ImageView lineColor = view.findViewById(R.id.line_color);
        if (lineColor == null) {
            throw missing(view, R.id.line_color);
        }
        TextView lineStyleText = view.findViewById(R.id.line_style_text);
        if (lineStyleText == null) {
            throw missing(view, R.id.line_style_text);
        }
        TextView linesizeText = view.findViewById(R.id.linesize_text);
        if (linesizeText == null) {
            throw missing(view, R.id.linesize_text);
        }
        LinearLayout pointA = view.findViewById(R.id.point_a);
        if (pointA == null) {
            throw missing(view, R.id.point_a);
        }
        ImageView pointColor = view.findViewById(R.id.point_color);
        if (pointColor == null) {
            throw missing(view, R.id.point_color);
        }
        TextView pointStyleText = view.findViewById(R.id.point_style_text);
        if (pointStyleText == null) {
            throw missing(view, R.id.point_style_text);
        }
        TextView pointsizeText = view.findViewById(R.id.pointsize_text);
        if (pointsizeText == null) {
            throw missing(view, R.id.pointsize_text);
        }
        // The polygon group has no size text, so the checks go from polygonStyleText straight on
        // to the polygonline group.
        ImageView polygonColor = view.findViewById(R.id.polygon_color);
        if (polygonColor == null) {
            throw missing(view, R.id.polygon_color);
        }
        LinearLayout polygonStyle = view.findViewById(R.id.polygon_style);
        if (polygonStyle == null) {
            throw missing(view, R.id.polygon_style);
        }
        TextView polygonStyleText = view.findViewById(R.id.polygon_style_text);
        if (polygonStyleText == null) {
            throw missing(view, R.id.polygon_style_text);
        }
        LinearLayout polygonlineA = view.findViewById(R.id.polygonline_a);
        if (polygonlineA == null) {
            throw missing(view, R.id.polygonline_a);
        }
        ImageView polygonlineColor = view.findViewById(R.id.polygonline_color);
        if (polygonlineColor == null) {
            throw missing(view, R.id.polygonline_color);
        }
        TextView polygonlineStyleText = view.findViewById(R.id.polygonline_style_text);
        if (polygonlineStyleText == null) {
            throw missing(view, R.id.polygonline_style_text);
        }
        TextView polygonlinesizeText = view.findViewById(R.id.polygonlinesize_text);
        if (polygonlinesizeText == null) {
            throw missing(view, R.id.polygonlinesize_text);
        }
        // The back button is checked last, so a layout lacking only it fails after all 15 other
        // lookups succeed.
        ImageButton settingGraphicStyleBack = view.findViewById(R.id.setting_GraphicStyle_back);
        if (settingGraphicStyleBack == null) {
            throw missing(view, R.id.setting_GraphicStyle_back);
        }
        // The root is cast after all checks; a root that is not a LinearLayout throws
        // ClassCastException instead of the missing-view error.
        return new ActivitySettingGraphicStyleBinding((LinearLayout) view, lineB, lineColor, lineStyleText, linesizeText, pointA, pointColor, pointStyleText, pointsizeText, polygonColor, polygonStyle, polygonStyleText, polygonlineA, polygonlineColor, polygonlineStyleText, polygonlinesizeText, settingGraphicStyleBack);
    }

    private static NullPointerException missing(View view, int id) {
        // The message uses the resource name of the id, so the failing view can be found in the
        // XML by name.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
