/*
 * Holds typed references to the views of the activity_setting_shpstyle layout. These are a
 * RadioGroup, twelve ImageViews in four groups of three (line, point, polygon and polygon-line,
 * each with suffixes none, 2 and 3), and a back ImageButton. inflate builds the layout and passes
 * its root to bind. bind finds every child by id and throws a NullPointerException naming the
 * first id it cannot find. Bindings made by inflate or bind have all fields non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import com.raldetro.app.R;

/**
 * View binding of layout activity_setting_shpstyle.xml (written by hand in place of the generated one); SettingShpStyle and ShpStyleLambda read it.
 */
public final class ShpStyleBinding {
    public final LinearLayout root;
    /**
     * The only RadioGroup in the layout. Its checked state is read and set by code outside this
     * class.
     */
    public final RadioGroup defaultStyle;
    public final ImageView lineColorShp;
    public final ImageView lineColorShp2;
    public final ImageView lineColorShp3;
    public final ImageView pointColorShp;
    public final ImageView pointColorShp2;
    public final ImageView pointColorShp3;
    public final ImageView polygonColorShp;
    public final ImageView polygonColorShp2;
    public final ImageView polygonColorShp3;
    public final ImageView polygonlineColorShp;
    public final ImageView polygonlineColorShp2;
    public final ImageView polygonlineColorShp3;
    public final ImageButton settingShpStyleBack;

    /**
     * Arguments follow field order. The twelve ImageViews share a type, so a swapped pair, such as
     * lineColorShp2 and lineColorShp3, compiles but binds the wrong swatch.
     */
    public ShpStyleBinding(LinearLayout root, RadioGroup defaultStyle, ImageView lineColorShp, ImageView lineColorShp2, ImageView lineColorShp3, ImageView pointColorShp, ImageView pointColorShp2, ImageView pointColorShp3, ImageView polygonColorShp, ImageView polygonColorShp2, ImageView polygonColorShp3, ImageView polygonlineColorShp, ImageView polygonlineColorShp2, ImageView polygonlineColorShp3, ImageButton settingShpStyleBack) {
        this.root = root;
        this.defaultStyle = defaultStyle;
        this.lineColorShp = lineColorShp;
        this.lineColorShp2 = lineColorShp2;
        this.lineColorShp3 = lineColorShp3;
        this.pointColorShp = pointColorShp;
        this.pointColorShp2 = pointColorShp2;
        this.pointColorShp3 = pointColorShp3;
        this.polygonColorShp = polygonColorShp;
        this.polygonColorShp2 = polygonColorShp2;
        this.polygonColorShp3 = polygonColorShp3;
        this.polygonlineColorShp = polygonlineColorShp;
        this.polygonlineColorShp2 = polygonlineColorShp2;
        this.polygonlineColorShp3 = polygonlineColorShp3;
        this.settingShpStyleBack = settingShpStyleBack;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ShpStyleBinding inflate(LayoutInflater inflater) {
        // Passing no parent leaves the root's XML layout params unresolved and the view
        // unattached.
        return inflate(inflater, null, false);
    }

    public static ShpStyleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the root take layout params from parent. addView
        // then attaches it when asked, so bind receives the layout root. parent must be non-null
        // if attachToParent is true.
        View view = inflater.inflate(R.layout.activity_setting_shpstyle, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static ShpStyleBinding bind(View view) {
        // Lookups run in field order and stop at the first absent id, so only that id appears in
        // the error.
        RadioGroup defaultStyle = view.findViewById(R.id.defaultStyle);
        if (defaultStyle == null) {
            throw missing(view, R.id.defaultStyle);
        }
        // The field name is camel case while the id keeps underscores (line_color_shp). The XML
        // must match the id, and the numeric suffix groups ids the same way as fields.
        ImageView lineColorShp = view.findViewById(R.id.line_color_shp);
        if (lineColorShp == null) {
            throw missing(view, R.id.line_color_shp);
        }
        ImageView lineColorShp2 = view.findViewById(R.id.line_color_shp2);
        if (lineColorShp2 == null) {
            throw missing(view, R.id.line_color_shp2);
        }
        ImageView lineColorShp3 = view.findViewById(R.id.line_color_shp3);
        if (lineColorShp3 == null) {
            throw missing(view, R.id.line_color_shp3);
        }
        ImageView pointColorShp = view.findViewById(R.id.point_color_shp);
        if (pointColorShp == null) {
            throw missing(view, R.id.point_color_shp);
        }
        ImageView pointColorShp2 = view.findViewById(R.id.point_color_shp2);
        if (pointColorShp2 == null) {
            throw missing(view, R.id.point_color_shp2);
        }
        ImageView pointColorShp3 = view.findViewById(R.id.point_color_shp3);
        if (pointColorShp3 == null) {
            throw missing(view, R.id.point_color_shp3);
        }
        ImageView polygonColorShp = view.findViewById(R.id.polygon_color_shp);
        if (polygonColorShp == null) {
            throw missing(view, R.id.polygon_color_shp);
        }
        ImageView polygonColorShp2 = view.findViewById(R.id.polygon_color_shp2);
        if (polygonColorShp2 == null) {
            throw missing(view, R.id.polygon_color_shp2);
        }
        ImageView polygonColorShp3 = view.findViewById(R.id.polygon_color_shp3);
        if (polygonColorShp3 == null) {
            throw missing(view, R.id.polygon_color_shp3);
        }
        ImageView polygonlineColorShp = view.findViewById(R.id.polygonline_color_shp);
        if (polygonlineColorShp == null) {
            throw missing(view, R.id.polygonline_color_shp);
        }
        ImageView polygonlineColorShp2 = view.findViewById(R.id.polygonline_color_shp2);
        if (polygonlineColorShp2 == null) {
            throw missing(view, R.id.polygonline_color_shp2);
        }
        ImageView polygonlineColorShp3 = view.findViewById(R.id.polygonline_color_shp3);
        if (polygonlineColorShp3 == null) {
            throw missing(view, R.id.polygonline_color_shp3);
        }
        // The generic findViewById casts to the declared type, so an id bound to another view
        // class throws ClassCastException here instead of failing the null check.
        ImageButton settingShpStyleBack = view.findViewById(R.id.setting_shpStyle_back);
        if (settingShpStyleBack == null) {
            throw missing(view, R.id.setting_shpStyle_back);
        }
        // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
        return new ShpStyleBinding((LinearLayout) view, defaultStyle, lineColorShp, lineColorShp2, lineColorShp3, pointColorShp, pointColorShp2, pointColorShp3, polygonColorShp, polygonColorShp2, polygonColorShp3, polygonlineColorShp, polygonlineColorShp2, polygonlineColorShp3, settingShpStyleBack);
    }

    /**
     * Creates the exception for each check to throw. The message uses the id's resource name
     * rather than its integer value.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
