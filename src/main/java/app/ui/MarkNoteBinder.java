package app.ui;

import android.widget.TextView;

import java.util.ArrayList;

import app.gis.ui.PromptCallback;

/**
 * Stores the field picked from markFieldList in markField and shows it in the text view.
 */
public final class MarkNoteBinder implements PromptCallback {
    public final s8.m_2 markField;
    public final ArrayList markFieldList;
    public final TextView markFieldTextView;

    public MarkNoteBinder(s8.m_2 mark_field, ArrayList mark_field_list, TextView mark_field_textview) {
        this.markField = mark_field;
        this.markFieldList = mark_field_list;
        this.markFieldTextView = mark_field_textview;
    }

    @Override
    public void onSelected(TextView view, int pos) {
        a2.g_2.D(view, "view");
        // pos must be a valid index into markFieldList, or get throws IndexOutOfBoundsException.
        // The element is later cast to String.
        Object mark_field = this.markFieldList.get(pos);
        a2.g_2.C(mark_field, "get(...)");
        this.markField.b = mark_field;
        this.markFieldTextView.setText("标注字段：" + (String) markField.b);
    }
}
