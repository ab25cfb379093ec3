/*
 * Builds a load-progress message from two leading spaces, the current count, " /", the total, "
 * _", a name and two trailing spaces. It then sets that message on a prompt view of the owning
 * loader. The count and total are fixed when the runnable is constructed.
 */
package app.gis.ui;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Updates a loader's progress text. Mode 0 expects a ShapefileLoader owner with String data; other
 * modes expect ShapefileLoader2 with a Ref.ObjectRef. Mismatched types throw ClassCastException.
 */
public final class LoadInfoRunnable implements Runnable {
    public final int mode;
    public final long value;
    public final long total;
    public final Serializable data;
    public final Object owner;

    public LoadInfoRunnable(long value, long total, Serializable data, Object owner, int mode) {
        this.mode = mode;
        this.value = value;
        this.total = total;
        this.data = data;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        long total = this.total;
        long value = this.value;
        Object owner = this.owner;
        Serializable data = this.data;
        switch (mode) {
            case 0:
                String name = (String) data;
                ShapefileLoader shapefileLoader = (ShapefileLoader) owner;
                Intrinsics.checkNotNullParameter(shapefileLoader, "this$0");
                // For example, value 3, total 10 and name "roads" make the prompt read "  3 /10
                // _roads  ".
                shapefileLoader.statePrompt.setText("  " + value + " /" + total + " _" + name + "  ");
                return;
            default:
                Ref.ObjectRef loadInfo = (Ref.ObjectRef) data;
                ShapefileLoader2 shapefileLoader2 = (ShapefileLoader2) owner;
                Intrinsics.checkNotNullParameter(loadInfo, "$loadInfo");
                Intrinsics.checkNotNullParameter(shapefileLoader2, "this$0");
                StringBuilder sb = new StringBuilder("  ");
                sb.append(value);
                sb.append(" /");
                sb.append(total);
                sb.append(" _");
                // loadInfo.element is read here rather than at construction, so the text shows
                // whatever name the ref holds when this runs.
                shapefileLoader2.promptInfo.setText(sb.append((String) loadInfo.element).append("  ").toString());
                return;
        }
    }
}
