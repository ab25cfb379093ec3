/*
 * Holds a mutable reference cell, a list of graphics and the main activity so they can be passed
 * on together; it has no behavior of its own.
 */
package app.ui;

import com.raldetro.app.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class GpxImportContext {
    public final Ref.ObjectRef holder;
    public final List graphics;
    public final MainActivity activity;

    public GpxImportContext(Ref.ObjectRef holder, List graphics, MainActivity activity) {
        this.holder = holder;
        this.graphics = graphics;
        this.activity = activity;
    }
}
