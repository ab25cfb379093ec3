package app.ui;

import com.raldetro.app.DidianMainApplication;

public final class AppInstanceProvider {
    public static final x8.d_2[] $$delegates;

    /**
     * Throws IllegalStateException if called before the application instance has been stored in
     * the holder.
     */
    public static DidianMainApplication getApplication() {
        androidx.recyclerview.widget.g0_2 holder = DidianMainApplication.instanceHolder;
        x8.d_2 property = $$delegates[0];
        holder.getClass();
        a2.g_2.D(property, "property");
        Object value = holder.a;
        if (value == null) {
            throw new IllegalStateException("application not initialized");
        }
        return (DidianMainApplication)value;
    }

    static {
        // getApplication reads index 0, so this array must keep that slot.
        x8.d_2[] properties = new x8.d_2[1];
        s8.g_2 reference = new s8.g_2();
        s8.n_2.a.getClass();
        properties[0] = reference;
        $$delegates = properties;
    }
}
