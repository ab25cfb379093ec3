package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small static helpers that R8 had outlined from the app's code: graphic attributes read as text or
 * numbers, settings written, edit texts filled, messages joined.
 */
public final class AttributeUtils {
    private AttributeUtils() {
    }

    public static String getAttributeString(Graphic graphic, String key) {
        return String.valueOf(graphic.getAttributes().get(key));
    }

    public static String getAttribute(Graphic graphic, String key) {
        return getAttributeString(graphic, key);
    }

    public static String getString(Graphic graphic, String key) {
        return getAttributeString(graphic, key);
    }

    public static String getStringAttribute(Graphic graphic, String key) {
        return getAttributeString(graphic, key);
    }

    public static int getInt(Graphic graphic, String key) {
        return Integer.parseInt(getAttributeString(graphic, key));
    }

    public static int getIntAttribute(Graphic graphic, String key) {
        return getInt(graphic, key);
    }

    public static float getFloat(Graphic graphic, String key) {
        return Float.parseFloat(getAttributeString(graphic, key));
    }

    public static float readFloatAttribute(Graphic graphic, String key) {
        return getFloat(graphic, key);
    }

    public static float getFloat(TextView textView) {
        return Float.parseFloat(textView.getText().toString());
    }

    public static float readFloat(TextView textView) {
        return getFloat(textView);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void writeSetting(SharedPreferences prefs, String key, String value) {
        putString(prefs, key, value);
    }

    /** Sets the text, makes the field focusable (or not) and selects all on focus (or not). */
    public static void setEditText(EditText editText, CharSequence text, boolean focusable, boolean selectAll) {
        editText.setText(text);
        editText.setFocusable(focusable);
        editText.setSelectAllOnFocus(selectAll);
    }

    public static void initEditText(EditText editText, CharSequence text, boolean focusable, boolean selectAll) {
        setEditText(editText, text, focusable, selectAll);
    }

    public static void applyEditText(EditText editText, CharSequence text, boolean focusable, boolean selectAll) {
        setEditText(editText, text, focusable, selectAll);
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String formatError(String prefix, Object error) {
        return concat(prefix, error);
    }

    public static String join(String prefix, Object error) {
        return concat(prefix, error);
    }

    public static String labelWithValue(String label, Object value) {
        return concat(label, value);
    }


    public static int intValue(Graphic graphic, String key) {
        return getInt(graphic, key);
    }

    public static float floatValue(Graphic graphic, String key) {
        return getFloat(graphic, key);
    }

    public static float getFloatText(TextView textView) {
        return getFloat(textView);
    }

    public static void putPref(SharedPreferences prefs, String key, String value) {
        putString(prefs, key, value);
    }

    public static void putValue(SharedPreferences prefs, String key, String value) {
        putString(prefs, key, value);
    }

    public static void bindEditText(EditText editText, CharSequence text, boolean focusable, boolean selectAll) {
        setEditText(editText, text, focusable, selectAll);
    }

    public static void fillText(EditText editText, CharSequence text, boolean focusable, boolean selectAll) {
        setEditText(editText, text, focusable, selectAll);
    }

    public static String describeError(String prefix, Object error) {
        return concat(prefix, error);
    }

    public static View inflate(Context context, int layout, ViewGroup root, boolean attach, String expression) {
        View view = LayoutInflater.from(context).inflate(layout, root, attach);
        Intrinsics.checkNotNullExpressionValue(view, expression);
        return view;
    }

    /** Checks the listener's activity, then clears the main screen's status text. */
    public static void handle(MainActivity owner, String name, MainActivity activity, String text) {
        Intrinsics.checkNotNullParameter(owner, name);
        activity.getStatusText().setText(text);
    }
}
