/*
 * Zero-argument function whose index selects what it produces for a SettingShpStyle screen. Index
 * 0 inflates the activity_setting_shpstyle layout and builds a ShpStyleBinding, checking each
 * required child view in a fixed order. It throws NullPointerException naming the first view that
 * is missing. Index 1 returns the binding's default-style radio group, 2 to 13 return one of
 * twelve colour image views through getColorView, and any other index returns the back button.
 * Every index except 0 reads views through style.getBinding() instead of inflating anything.
 */
package app.ui;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldetro.app.R;
import com.raldetro.app.SettingShpStyle;

import databinding.ShpStyleBinding;

public final class ShpStyleLambda extends Lambda implements Function0 {
    /**
     * Supplies the layout inflater for index 0 and the binding read by every other index.
     */
    public final SettingShpStyle style;
    /**
     * Set once in the constructor; it selects the branch of invoke and, for 2 to 13, the view
     * returned by getColorView.
     */
    public final int index;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Inflated with a null parent and not attached, so the root comes back detached,
                // with no layout params taken from a container.
                final View root = this.style.getLayoutInflater().inflate(R.layout.activity_setting_shpstyle, null, false);
                // missingId is advanced just before each lookup, so at the throw it holds the ID
                // of the lookup that returned null.
                int missingId = R.id.defaultStyle;
                // Bind every required child view; missingId names the first one that is absent.
                RadioGroup defaultStyle = (RadioGroup) ViewBindings.findChildViewById(root, R.id.defaultStyle);
                if (defaultStyle != null) {
                    missingId = R.id.defaultStyle1;
                    // defaultStyle1 to defaultStyle3 are only checked for presence; the binding
                    // does not keep them.
                    if ((RadioButton) ViewBindings.findChildViewById(root, R.id.defaultStyle1) != null) {
                        missingId = R.id.defaultStyle2;
                        if ((RadioButton) ViewBindings.findChildViewById(root, R.id.defaultStyle2) != null) {
                            missingId = R.id.defaultStyle3;
                            if ((RadioButton) ViewBindings.findChildViewById(root, R.id.defaultStyle3) != null) {
                                missingId = R.id.line_color_shp;
                                // Lookup order is three line colour views, the linearLayout check,
                                // then three each of point, polygon and polygonline colour views.
                                // Reordering changes which ID a missing-view error reports.
                                ImageView lineColorShp = (ImageView) ViewBindings.findChildViewById(root, R.id.line_color_shp);
                                if (lineColorShp != null) {
                                    missingId = R.id.line_color_shp2;
                                    ImageView lineColorShp2 = (ImageView) ViewBindings.findChildViewById(root, R.id.line_color_shp2);
                                    if (lineColorShp2 != null) {
                                        missingId = R.id.line_color_shp3;
                                        ImageView lineColorShp3 = (ImageView) ViewBindings.findChildViewById(root, R.id.line_color_shp3);
                                        if (lineColorShp3 != null) {
                                            missingId = R.id.linearLayout;
                                            // linearLayout must exist but is not passed to the
                                            // binding; the root itself is cast to LinearLayout
                                            // instead.
                                            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.linearLayout) != null) {
                                                missingId = R.id.point_color_shp;
                                                ImageView pointColorShp = (ImageView) ViewBindings.findChildViewById(root, R.id.point_color_shp);
                                                if (pointColorShp != null) {
                                                    missingId = R.id.point_color_shp2;
                                                    ImageView pointColorShp2 = (ImageView) ViewBindings.findChildViewById(root, R.id.point_color_shp2);
                                                    if (pointColorShp2 != null) {
                                                        missingId = R.id.point_color_shp3;
                                                        ImageView pointColorShp3 = (ImageView) ViewBindings.findChildViewById(root, R.id.point_color_shp3);
                                                        if (pointColorShp3 != null) {
                                                            missingId = R.id.polygon_color_shp;
                                                            ImageView polygonColorShp = (ImageView) ViewBindings.findChildViewById(root, R.id.polygon_color_shp);
                                                            if (polygonColorShp != null) {
                                                                missingId = R.id.polygon_color_shp2;
                                                                ImageView polygonColorShp2 = (ImageView) ViewBindings.findChildViewById(root, R.id.polygon_color_shp2);
                                                                if (polygonColorShp2 != null) {
                                                                    missingId = R.id.polygon_color_shp3;
                                                                    ImageView polygonColorShp3 = (ImageView) ViewBindings.findChildViewById(root, R.id.polygon_color_shp3);
                                                                    if (polygonColorShp3 != null) {
                                                                        missingId = R.id.polygonline_color_shp;
                                                                        ImageView polygonlineColorShp = (ImageView) ViewBindings.findChildViewById(root, R.id.polygonline_color_shp);
                                                                        if (polygonlineColorShp != null) {
                                                                            missingId = R.id.polygonline_color_shp2;
                                                                            ImageView polygonlineColorShp2 = (ImageView) ViewBindings.findChildViewById(root, R.id.polygonline_color_shp2);
                                                                            if (polygonlineColorShp2 != null) {
                                                                                missingId = R.id.polygonline_color_shp3;
                                                                                ImageView polygonlineColorShp3 = (ImageView) ViewBindings.findChildViewById(root, R.id.polygonline_color_shp3);
                                                                                if (polygonlineColorShp3 != null) {
                                                                                    missingId = R.id.setting_shpStyle_back;
                                                                                    ImageButton settingShpStyleBack = (ImageButton) ViewBindings.findChildViewById(root, R.id.setting_shpStyle_back);
                                                                                    if (settingShpStyleBack != null) {
                                                                                        missingId = R.id.setting_title;
                                                                                        // setting_title is the last check and, like the
                                                                                        // radio buttons, is not stored.
                                                                                        if ((TextView) ViewBindings.findChildViewById(root, R.id.setting_title) != null) {
                                                                                            // The binding gets the root, the radio group, the
                                                                                            // twelve colour views in line, point, polygon,
                                                                                            // polygonline order, and the back button. A root
                                                                                            // that is not a LinearLayout throws
                                                                                            // ClassCastException here.
                                                                                            return new ShpStyleBinding((LinearLayout) root, defaultStyle, lineColorShp, lineColorShp2, lineColorShp3, pointColorShp, pointColorShp2, pointColorShp3, polygonColorShp, polygonColorShp2, polygonColorShp3, polygonlineColorShp, polygonlineColorShp2, polygonlineColorShp3, settingShpStyleBack);
                                                                                        }

                                                                                    }

                                                                                }

                                                                            }

                                                                        }

                                                                    }

                                                                }

                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

                // Reached only when some lookup returned null; getResourceName gives the ID's
                // package:type/entry name, such as the entry line_color_shp2 when that view is
                // absent.
                String resourceName = root.getResources().getResourceName(missingId);
                // A layout lacking any one of these views therefore fails as soon as index 0 runs.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            case 1:
                // Reads the existing binding rather than the layout inflated by index 0.
                return this.style.getBinding().defaultStyle;
            case 2:
            // Indexes 2 to 13 share one path; getColorView then picks the view from the same
            // index.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return this.getColorView();
            default:
                // Any index below 0 or above 13 returns the back button.
                return this.style.getBinding().settingShpStyleBack;
        }
    }

    /**
     * Maps index to a colour view in groups of three: 2–4 line, 5–7 point, 8–10 polygon, 11–13
     * polygonline. For example, index 9 gives polygonColorShp2.
     */
    public final ImageView getColorView() {
        switch (this.index) {
            case 2:
                return this.style.getBinding().lineColorShp;
            case 3:
                return this.style.getBinding().lineColorShp2;
            case 4:
                return this.style.getBinding().lineColorShp3;
            case 5:
                return this.style.getBinding().pointColorShp;
            case 6:
                return this.style.getBinding().pointColorShp2;
            case 7:
                return this.style.getBinding().pointColorShp3;
            case 8:
                return this.style.getBinding().polygonColorShp;
            case 9:
                return this.style.getBinding().polygonColorShp2;
            case 10:
                return this.style.getBinding().polygonColorShp3;
            case 11:
                return this.style.getBinding().polygonlineColorShp;
            case 12:
                return this.style.getBinding().polygonlineColorShp2;
            // Covers 13 and also any index invoke never routes here, such as 0 or 20, all
            // returning polygonlineColorShp3.
            default:
                return this.style.getBinding().polygonlineColorShp3;
        }
    }

    public ShpStyleLambda(final SettingShpStyle settingShpStyle, final int index) {
        // Arity 0, matching Function0.
        super(0);
        this.index = index;
        this.style = settingShpStyle;
    }
}
