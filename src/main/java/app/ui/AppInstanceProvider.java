package app.ui;

import com.raldetro.app.DidianMainApplication;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class AppInstanceProvider {
    public static final KProperty[] $$delegates;

    /**
     * Throws IllegalStateException if called before the application instance has been stored in
     * the holder.
     */
    public static DidianMainApplication getApplication() {
        androidx.recyclerview.widget.g0_2 holder = DidianMainApplication.instanceHolder;
        KProperty property = $$delegates[0];
        holder.getClass();
        Intrinsics.checkNotNullParameter(property, "property");
        Object value = holder.a;
        if (value == null) {
            throw new IllegalStateException("application not initialized");
        }
        return (DidianMainApplication)value;
    }

    static {
        // getApplication reads index 0, so this array must keep that slot.
        KProperty[] properties = new KProperty[1];
        s8.g_2 reference = new s8.g_2();
        s8.n_2.a.getClass();
        properties[0] = reference;
        $$delegates = properties;
    }
}
