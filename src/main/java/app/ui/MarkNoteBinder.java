/*
 * When a row is picked from a prompt list, stores the field name at that position into the shared
 * markField reference and shows it, prefixed, in the label view.
 */
package app.ui;

import android.widget.TextView;

import java.util.ArrayList;

import app.gis.ui.PromptCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class MarkNoteBinder implements PromptCallback {
    public final Ref.ObjectRef markField;
    public final ArrayList markFieldList;
    public final TextView markFieldTextView;

    public MarkNoteBinder(Ref.ObjectRef mark_field, ArrayList mark_field_list, TextView mark_field_textview) {
        this.markField = mark_field;
        this.markFieldList = mark_field_list;
        this.markFieldTextView = mark_field_textview;
    }

    @Override
    public void update(TextView view, int pos) {
        Intrinsics.checkNotNullParameter(view, "view");
        // pos must be a valid index into markFieldList, or get throws IndexOutOfBoundsException;
        // the tapped view is only null-checked.
        Object mark_field = this.markFieldList.get(pos);
        Intrinsics.checkNotNullExpressionValue(mark_field, "get(...)");
        this.markField.element = mark_field;
        this.markFieldTextView.setText("标注字段：" + (String) markField.element);
    }
}
