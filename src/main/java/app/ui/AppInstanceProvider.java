/*
 * Gives UI code a typed accessor for the application object stored in
 * DidianMainApplication.instanceHolder. getApplication reads the holder on each call and throws
 * instead of returning null, so it may only be used once that holder has been filled.
 */
package app.ui;

import com.raldetro.app.DidianMainApplication;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AppInstanceProvider {
    /**
     * Holds one reflective reference to the instance property, built once in the static block;
     * getApplication only passes it to the not-null check.
     */
    public static final KProperty[] $$delegates;

    public static DidianMainApplication getApplication() {
        Ref.ObjectRef<DidianMainApplication> holder = DidianMainApplication.instanceHolder;
        KProperty property = $$delegates[0];
        holder.getClass();
        Intrinsics.checkNotNullParameter(property, "property");
        Object value = holder.element;
        // An empty holder throws IllegalStateException rather than handing out null.
        if (value == null) {
            throw new IllegalStateException("application not initialized");
        }
        return (DidianMainApplication)value;
    }

    static {
        KProperty[] properties = new KProperty[1];
        properties[0] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppInstanceProvider.class, "instance",
                "getInstance()Lcom/raldetro/app/DidianMainApplication;", 0));
        $$delegates = properties;
    }
}
