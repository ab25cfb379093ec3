/*
 * Builds the views of the graphic-style settings screen on demand, as a zero-argument Kotlin
 * function whose result depends on the int `kind` fixed at construction. Kind 0 inflates the
 * layout, looks up every required child view and wraps them in an
 * ActivitySettingGraphicStyleBinding; any missing view aborts with an exception naming its id.
 * Kinds 1 to 15 and every other value return one view from the binding that the activity's
 * getBinding() returns at call time, through three typed helpers that switch on `kind` again. The
 * helpers' default branches stand in for kinds 12, 13 and 15, so the kind-to-view mapping is split
 * between invoke and the helpers.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetro.app.R;
import databinding.ActivitySettingGraphicStyleBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.viewbinding.ViewBindings;

public final class GraphicStyleViewFactory extends Lambda implements Function0 {
    /**
     * Chooses the result, in the same order as the binding constructor's view arguments: 0 builds
     * the binding, 1 lineB, 2 lineColor, 3 lineStyleText, 4 linesizeText, 5 pointA, 6 pointColor,
     * 7 pointStyleText, 8 pointsizeText, 9 polygonColor, 10 polygonStyle, 11 polygonStyleText, 12
     * polygonlineA, 13 polygonlineColor, 14 polygonlineStyleText, 15 polygonlinesizeText, and any
     * other value the back button.
     */
    public final int kind;
    /**
     * Supplies the layout inflater for kind 0 and the binding that every other kind reads its view
     * from.
     */
    public final com.raldetro.app.SettingGraphicStyle activity;

    public GraphicStyleViewFactory(com.raldetro.app.SettingGraphicStyle activity, int kind) {
        // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    // kind 0 inflates the screen's binding; every other kind returns one of its views
    @Override
    public final Object invoke() {
        int kind = this.kind;
        com.raldetro.app.SettingGraphicStyle activity = this.activity;
        switch (kind) {
            case 0:
                // Inflated with no parent and not attached, so the caller decides where the root
                // goes; the root is cast to LinearLayout when the binding is built, so the
                // layout's top element must be a LinearLayout.
                View view = activity.getLayoutInflater().inflate(R.layout.activity_setting_graphic_style, null, false);
                // Set to each id just before that id is looked up, so when a lookup returns null
                // the variable still holds the id that failed; the nested ifs stop at the first
                // missing view.
                int missingId = R.id.line_b;
                // findChildViewById searches the inflated tree and returns null when no descendant
                // has the id, which sends control past all the nested blocks to the exception
                // below.
                LinearLayout lineB = (LinearLayout) ViewBindings.findChildViewById(view, R.id.line_b);
                if (lineB != null) {
                    missingId = R.id.line_color;
                    ImageView lineColor = (ImageView) ViewBindings.findChildViewById(view, R.id.line_color);
                    if (lineColor != null) {
                        missingId = R.id.line_style_text;
                        TextView lineStyleText = (TextView) ViewBindings.findChildViewById(view, R.id.line_style_text);
                        if (lineStyleText != null) {
                            missingId = R.id.linearLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout);
                            if (linearLayout != null) {
                                missingId = R.id.linesize_text;
                                TextView linesizeText = (TextView) ViewBindings.findChildViewById(view, R.id.linesize_text);
                                if (linesizeText != null) {
                                    missingId = R.id.point_a;
                                    LinearLayout pointA = (LinearLayout) ViewBindings.findChildViewById(view, R.id.point_a);
                                    if (pointA != null) {
                                        missingId = R.id.point_color;
                                        ImageView pointColor = (ImageView) ViewBindings.findChildViewById(view, R.id.point_color);
                                        if (pointColor != null) {
                                            missingId = R.id.point_style_text;
                                            TextView pointStyleText = (TextView) ViewBindings.findChildViewById(view, R.id.point_style_text);
                                            if (pointStyleText != null) {
                                                missingId = R.id.pointsize_text;
                                                TextView pointsizeText = (TextView) ViewBindings.findChildViewById(view, R.id.pointsize_text);
                                                if (pointsizeText != null) {
                                                    missingId = R.id.polygon_color;
                                                    ImageView polygonColor = (ImageView) ViewBindings.findChildViewById(view, R.id.polygon_color);
                                                    if (polygonColor != null) {
                                                        missingId = R.id.polygon_style;
                                                        LinearLayout polygonStyle = (LinearLayout) ViewBindings.findChildViewById(view, R.id.polygon_style);
                                                        if (polygonStyle != null) {
                                                            missingId = R.id.polygon_style_text;
                                                            TextView polygonStyleText = (TextView) ViewBindings.findChildViewById(view, R.id.polygon_style_text);
                                                            if (polygonStyleText != null) {
                                                                missingId = R.id.polygonline_a;
                                                                LinearLayout polygonlineA = (LinearLayout) ViewBindings.findChildViewById(view, R.id.polygonline_a);
                                                                if (polygonlineA != null) {
                                                                    missingId = R.id.polygonline_color;
                                                                    ImageView polygonlineColor = (ImageView) ViewBindings.findChildViewById(view, R.id.polygonline_color);
                                                                    if (polygonlineColor != null) {
                                                                        missingId = R.id.polygonline_style_text;
                                                                        TextView polygonlineStyleText = (TextView) ViewBindings.findChildViewById(view, R.id.polygonline_style_text);
                                                                        if (polygonlineStyleText != null) {
                                                                            missingId = R.id.polygonlinesize_text;
                                                                            TextView polygonlinesizeText = (TextView) ViewBindings.findChildViewById(view, R.id.polygonlinesize_text);
                                                                            if (polygonlinesizeText != null) {
                                                                                missingId = R.id.setting_GraphicStyle_back;
                                                                                ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.setting_GraphicStyle_back);
                                                                                if (backButton != null) {
                                                                                    missingId = R.id.setting_title;
                                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.setting_title);
                                                                                    if (textView != null) {
                                                                                        // Arguments are positional and several share a type,
                                                                                        // so their order must match the binding class's
                                                                                        // constructor exactly; swapping two TextViews would
                                                                                        // still compile but attach the wrong views.
                                                                                        return new ActivitySettingGraphicStyleBinding((LinearLayout) view, lineB, lineColor, lineStyleText, linesizeText, pointA, pointColor, pointStyleText, pointsizeText, polygonColor, polygonStyle, polygonStyleText, polygonlineA, polygonlineColor, polygonlineStyleText, polygonlinesizeText, backButton);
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
                // Reached only when a lookup failed; for example, if point_a is absent, missingId
                // is still R.id.point_a and the message carries that id's full resource name.
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            // Cases 1 to 15 are sent to the helper for the view's type; each helper switches on
            // `kind` again to pick the field.
            case 1:
                return getLinearLayout();
            case 2:
                return getImageView();
            case 3:
                return getTextView();
            case 4:
                return getTextView();
            case 5:
                return getLinearLayout();
            case 6:
                return getImageView();
            case 7:
                return getTextView();
            case 8:
                return getTextView();
            case 9:
                return getImageView();
            case 10:
                return getLinearLayout();
            case 11:
                return getTextView();
            case 12:
                return getLinearLayout();
            case 13:
                return getImageView();
            case 14:
                return getTextView();
            case 15:
                return getTextView();
            default: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                // Every kind outside 0 to 15, including negatives, lands here and gets the back
                // button.
                ImageButton backButton1 = activity.getBinding().settingGraphicStyleBack;
                // Throws a NullPointerException naming the field if the binding holds null there.
                Intrinsics.checkNotNullExpressionValue(backButton1, "settingGraphicStyleBack");
                return backButton1;
            }
        }
    }

    /**
     * Handles kinds 2, 6 and 9 explicitly; kind 13 reaches the default and gets polygonlineColor,
     * as would any other kind passed here.
     */
    public final ImageView getImageView() {
        int kind = this.kind;
        com.raldetro.app.SettingGraphicStyle activity = this.activity;
        switch (kind) {
            case 2: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                // getBinding() is called on every request, so the view comes from whatever binding
                // the activity holds at that moment.
                ImageView lineColor1 = activity.getBinding().lineColor;
                Intrinsics.checkNotNullExpressionValue(lineColor1, "lineColor");
                return lineColor1;
            }
            case 6: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                ImageView pointColor1 = activity.getBinding().pointColor;
                Intrinsics.checkNotNullExpressionValue(pointColor1, "pointColor");
                return pointColor1;
            }
            case 9: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                ImageView polygonColor1 = activity.getBinding().polygonColor;
                Intrinsics.checkNotNullExpressionValue(polygonColor1, "polygonColor");
                return polygonColor1;
            }
            default: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                ImageView polygonlineColor1 = activity.getBinding().polygonlineColor;
                Intrinsics.checkNotNullExpressionValue(polygonlineColor1, "polygonlineColor");
                return polygonlineColor1;
            }
        }
    }

    /**
     * Handles kinds 1, 5 and 10 explicitly; kind 12 reaches the default and gets polygonlineA.
     */
    public final LinearLayout getLinearLayout() {
        int kind = this.kind;
        com.raldetro.app.SettingGraphicStyle activity = this.activity;
        switch (kind) {
            case 1: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                LinearLayout lineB1 = activity.getBinding().lineB;
                Intrinsics.checkNotNullExpressionValue(lineB1, "lineB");
                return lineB1;
            }
            case 5: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                LinearLayout pointA1 = activity.getBinding().pointA;
                Intrinsics.checkNotNullExpressionValue(pointA1, "pointA");
                return pointA1;
            }
            case 10: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                LinearLayout polygonStyle1 = activity.getBinding().polygonStyle;
                Intrinsics.checkNotNullExpressionValue(polygonStyle1, "polygonStyle");
                return polygonStyle1;
            }
            default: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                LinearLayout polygonlineA1 = activity.getBinding().polygonlineA;
                Intrinsics.checkNotNullExpressionValue(polygonlineA1, "polygonlineA");
                return polygonlineA1;
            }
        }
    }

    /**
     * Handles kinds 3, 4, 7, 8, 11 and 14 explicitly; kind 15 reaches the default and gets
     * polygonlinesizeText.
     */
    public final TextView getTextView() {
        int kind = this.kind;
        com.raldetro.app.SettingGraphicStyle activity = this.activity;
        switch (kind) {
            case 3: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                TextView lineStyleText1 = activity.getBinding().lineStyleText;
                Intrinsics.checkNotNullExpressionValue(lineStyleText1, "lineStyleText");
                return lineStyleText1;
            }
            case 4: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                TextView linesizeText1 = activity.getBinding().linesizeText;
                Intrinsics.checkNotNullExpressionValue(linesizeText1, "linesizeText");
                return linesizeText1;
            }
            case 7: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                TextView pointStyleText1 = activity.getBinding().pointStyleText;
                Intrinsics.checkNotNullExpressionValue(pointStyleText1, "pointStyleText");
                return pointStyleText1;
            }
            case 8: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                TextView pointsizeText1 = activity.getBinding().pointsizeText;
                Intrinsics.checkNotNullExpressionValue(pointsizeText1, "pointsizeText");
                return pointsizeText1;
            }
            case 11: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                TextView polygonStyleText1 = activity.getBinding().polygonStyleText;
                Intrinsics.checkNotNullExpressionValue(polygonStyleText1, "polygonStyleText");
                return polygonStyleText1;
            }
            case 14: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                TextView polygonlineStyleText1 = activity.getBinding().polygonlineStyleText;
                Intrinsics.checkNotNullExpressionValue(polygonlineStyleText1, "polygonlineStyleText");
                return polygonlineStyleText1;
            }
            default: {
                int initialValue = com.raldetro.app.SettingGraphicStyle.initialValue;
                TextView polygonlinesizeText1 = activity.getBinding().polygonlinesizeText;
                Intrinsics.checkNotNullExpressionValue(polygonlinesizeText1, "polygonlinesizeText");
                return polygonlinesizeText1;
            }
        }
    }
}
