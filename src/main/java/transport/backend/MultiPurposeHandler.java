/*
 * One class serves several unrelated roles chosen by the constructor used: resolving transport
 * backend factories, building BackendHolder objects, caching per-context priorities, applying
 * window insets to a bottom sheet, formatting field lists, invoking a stored no-arg constructor
 * and visiting p nodes on entry and exit. What primary and secondary hold changes with the role,
 * and most methods cast them without checking, so calling a method on an instance built for
 * another role throws ClassCastException. Only toString, x and y branch on type.
 */
package transport.backend;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.j_2;
import androidx.fragment.app.x_2;

import app.ui.SketchMenuHandler;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.handler.u0_2;

import h0.x1_2;
import h0.z1_2;
import h0.z_2;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import k7.o_2;

import m3.d0_2;

import ra.k_2;
import ra.p;
import ra.r_2;

import sa.c0_2;

import ta.q_2;

import u5.i_2;

public final class MultiPurposeHandler implements k5.b_2, o5.b_2, i6.b_2,
        q6.g_2, z_2, o_2, q_2 {
    /**
     * Role code: 0 from the Context constructor, 6, 7, 8, 13, 16 or 17 from the dedicated
     * constructors, any value from the two generic ones; toString treats 7 specially and x and y
     * treat 15 specially.
     */
    public final int type;
    public Object primary;
    public Object secondary;

    public MultiPurposeHandler(int type) {
        this.type = type;
    }

    /**
     * Generic constructor putting obj in primary and obj2 in secondary; the (Object, Object, int)
     * constructor below stores its arguments the other way round.
     */
    public MultiPurposeHandler(int type, Object obj, Object obj2) {
        this.type = type;
        this.primary = obj;
        this.secondary = obj2;
    }

    public MultiPurposeHandler(Context context) {
        this.type = 0;
        this.primary = context;
        this.secondary = null;
    }

    public MultiPurposeHandler(j_2 toolbar, AlertDialog alertDialog) {
        this.type = 6;
        this.secondary = toolbar;
        this.primary = alertDialog;
    }

    /**
     * The argument is not stored; this role keeps an empty SparseIntArray cache for getPriority
     * and the static s5.d_2.d as fallback.
     */
    public MultiPurposeHandler(e2.d_2 transportsDatabase) {
        s5.d_2 availabilityHelper = s5.d_2.d;
        this.type = 8;
        this.primary = new SparseIntArray();
        this.secondary = availabilityHelper;
    }

    public MultiPurposeHandler(SketchMenuHandler handler) {
        this.type = 13;
        this.primary = handler;
    }

    /**
     * Role 7 collects name=value strings in primary for toString; obj is kept only to supply the
     * class name.
     */
    public MultiPurposeHandler(Object obj) {
        this.type = 7;
        o1.a.m(obj);
        this.secondary = obj;
        this.primary = new ArrayList();
    }

    public MultiPurposeHandler(Object obj, Object obj2, int i) {
        this.type = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    public MultiPurposeHandler(String str) {
        this.type = 17;
        this.secondary = str;
        this.primary = new Hashtable();
    }

    public MultiPurposeHandler(StringBuilder builder, ra.g_2 outputSettings) {
        this.type = 16;
        this.primary = builder;
        this.secondary = outputSettings;
        outputSettings.b();
    }

    @Override
    public final Object a() {
        // Expects h8.a providers in both fields; each call asks both for a fresh value and wraps
        // them in a new BackendHolder.
        return new BackendHolder((Context)((h8.a)this.primary).a(), (TransportContext)((h8.a)this.secondary).a());
    }

    /**
     * The feature argument is ignored; the i6.c_2 in primary is removed from the b collection of
     * the d0_2 in secondary.
     */
    @Override
    public final void b(i6.g_2 feature) {
        ((d0_2)this.secondary).b.remove((i6.c_2)this.primary);
    }

    /**
     * appendField(3, "count") stores "count=3"; only the single-Object constructor puts a list in
     * primary.
     */
    public final void appendField(Object value, String name) {
        ((List)this.primary).add(name + "=" + value);
    }

    @Override
    public final Object d() {
        m5.f_2 scheduler = (m5.f_2)this.primary;
        i5.b_2 eventBatch = (i5.b_2)this.secondary;
        n5.g_2 eventStore = (n5.g_2)scheduler.c;
        return (Iterable)eventStore.E(new n5.d_2(eventStore, eventBatch, 0));
    }

    public final CctBackendFactory getBackendFactory(String string) {
        // The map is built on the first call and cached in secondary; a failed metadata read
        // caches an empty map, so later calls never retry.
        if (this.secondary == null) {
            Context context = (Context)this.primary;
            BaseBundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    } else {
                        bundle = serviceInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map map = null;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                map = Collections.emptyMap();
            } else {
                HashMap hashMap = new HashMap();
                for (String str : bundle.keySet()) {
                    Object obj = bundle.get(str);
                    // Only String values under keys starting with backend: count, and the class
                    // name is the key after that prefix. Example: key backend:a.b.F with value
                    // "cct, ,x" maps cct and x to a.b.F and drops the blank name; a name listed
                    // under two keys keeps whichever key the loop reaches last.
                    if ((obj instanceof String) && str.startsWith("backend:")) {
                        String[] names = ((String)obj).split(",", -1);
                        for (String name : names) {
                            name = name.trim();
                            if (!name.isEmpty()) {
                                hashMap.put(name, str.substring("backend:".length()));
                            }
                        }
                    }
                }
                map = hashMap;
            }
            this.secondary = map;
        }
        // An unknown name gives null; a known one is instantiated anew on every call.
        String className = (String)((Map)this.secondary).get(string);
        if (className == null) {
            return null;
        }
        ReflectiveOperationException e;
        String format;
        try {
            // asSubclass throws ClassCastException for a class that is not a CctBackendFactory,
            // and that is not caught here; the caught reflection failures are logged and return
            // null.
            return (CctBackendFactory)Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException ex) {
            e = ex;
            format = String.format("Class %s is not found.", className);
        } catch (IllegalAccessException ex) {
            e = ex;
            format = String.format("Could not instantiate %s.", className);
        } catch (NoSuchMethodException | InvocationTargetException ex) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), ex);
            return null;
        } catch (InstantiationException ex) {
            e = ex;
            format = String.format("Could not instantiate %s.", className);
        }
        Log.w("BackendRegistry", format, e);
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    public final void failUnsupported() {
        ((i_2)((j_2)this.secondary).c).getClass();
        throw null;
    }

    public final int getPriority(Context context, v5.f_2 eventContext) {
        o1.a.m(context);
        o1.a.m(eventContext);
        int eventContextHash = eventContext.d();
        // The cache maps a context hash to a result, with -1 marking a miss.
        int firstNotApplicablePriority = ((SparseIntArray)this.primary).get(eventContextHash, -1);
        if (firstNotApplicablePriority == -1) {
            // On a miss, any cached key above this hash with result 0 makes this result 0 without
            // asking the helper: with {5:0} cached, hash 3 gets 0 while hash 7 goes to the
            // helper's b. Either way the result is then cached under this hash.
            for (int index = 0; index < ((SparseIntArray)this.primary).size(); index = index + 1) {
                int key = ((SparseIntArray)this.primary).keyAt(index);
                if (key > eventContextHash && ((SparseIntArray)this.primary).get(key) == 0) {
                    firstNotApplicablePriority = 0;
                    break;
                }
            }
            if (firstNotApplicablePriority == -1) {
                firstNotApplicablePriority = ((s5.e_2)this.secondary).b(context, eventContextHash);
            }
            ((SparseIntArray)this.primary).put(eventContextHash, firstNotApplicablePriority);
        }
        return firstNotApplicablePriority;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final z1_2 m(View view, z1_2 windowInsetsCompat) {
        // The padding in secondary is the base each pass builds on, so repeated inset dispatches
        // replace rather than accumulate.
        u0_2 bottomSheetHolder = (u0_2)this.primary;
        o3.h_2 initialPadding = (o3.h_2)this.secondary;
        bottomSheetHolder.getClass();
        x1_2 insetsImpl = windowInsetsCompat.a;
        a0.f_2 systemBarInsets = insetsImpl.f(7);
        a0.f_2 gestureInsets = insetsImpl.f(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior)bottomSheetHolder.c;
        behavior.v = systemBarInsets.b;
        boolean isRtl = z5.a.j(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingStart = view.getPaddingLeft();
        int paddingEnd = view.getPaddingRight();
        // Under flag n the bottom padding is initialPadding.c plus windowInsetsCompat.a(), the
        // latter also kept in behavior.u: 16 plus 48 gives 64.
        if (behavior.n) {
            paddingBottom = initialPadding.c + (behavior.u = windowInsetsCompat.a());
        }
        if (behavior.o) {
            // paddingStart is the left padding given to setPadding; in right-to-left layouts it
            // starts from initialPadding.b instead of a, and the right side mirrors this.
            if (isRtl) {
                paddingStart = initialPadding.b;
            } else {
                paddingStart = initialPadding.a;
            }
            paddingStart = systemBarInsets.a + paddingStart;
        }
        if (behavior.p) {
            if (isRtl) {
                paddingEnd = initialPadding.a;
            } else {
                paddingEnd = initialPadding.b;
            }
            paddingEnd = systemBarInsets.c + paddingEnd;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        boolean updated = false;
        // Margins follow systemBarInsets only under flags r, s and t, and setLayoutParams runs
        // only when a margin changed, avoiding a needless layout request.
        if (behavior.r && layoutParams.leftMargin != systemBarInsets.a) {
            layoutParams.leftMargin = systemBarInsets.a;
            updated = true;
        }
        if (behavior.s && layoutParams.rightMargin != systemBarInsets.c) {
            layoutParams.rightMargin = systemBarInsets.c;
            updated = true;
        }
        if (behavior.t && layoutParams.topMargin != systemBarInsets.b) {
            layoutParams.topMargin = systemBarInsets.b;
            updated = true;
        }
        if (updated) {
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(paddingStart, view.getPaddingTop(), paddingEnd, paddingBottom);
        if (bottomSheetHolder.b) {
            behavior.l = gestureInsets.d;
        }
        // K() runs when flag n or the holder's b flag is set; the insets are returned unconsumed.
        if (behavior.n || bottomSheetHolder.b) {
            behavior.K();
        }
        return windowInsetsCompat;
    }

    @Override
    public final String toString() {
        switch(this.type) {
            case 7:
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.secondary.getClass().getSimpleName());
                builder.append('{');
                // Example: entries count=3 and id=7 on a Foo give Foo{count=3, id=7}; an empty
                // list gives Foo{}.
                int size = ((List)this.primary).size();
                int index = 0;
                while (index < size) {
                    builder.append((String)((List)this.primary).get(index));
                    if (index < size - 1) {
                        builder.append(", ");
                    }
                    index++;
                }
                builder.append('}');
                return builder.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final Object w() {
        try {
            // Exceptions thrown by the constructor itself are unwrapped from
            // InvocationTargetException and become the cause of a RuntimeException;
            // IllegalAccessException becomes an AssertionError.
            return ((Constructor)this.primary).newInstance();
        } catch (InstantiationException ex) {
            throw new RuntimeException("Failed to invoke " + (Constructor)this.primary + " with no args", ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException("Failed to invoke " + (Constructor)this.primary + " with no args", ex.getTargetException());
        } catch (IllegalAccessException ex) {
            throw new AssertionError(ex);
        }
    }

    @Override
    public final void x(p node, int i) {
        switch(this.type) {
            case 15:
                // Role 15 collects text: text nodes go through k_2.y, and an element adds one
                // space only when the builder is non-empty, its tag's c flag is set or its name is
                // br, and r_2.A returns false for the builder.
                if (node instanceof r_2) {
                    r_2 textNode = (r_2)node;
                    k_2.y((StringBuilder)this.primary, textNode);
                    return;
                } else if (node instanceof k_2) {
                    k_2 element = (k_2)node;
                    if (((StringBuilder)this.primary).length() > 0) {
                        if ((element.d.c || element.d.a.equals("br")) && !r_2.A((StringBuilder)this.primary)) {
                            ((StringBuilder)this.primary).append(' ');
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                try {
                    // Other roles call node.r with the Appendable in primary and settings in
                    // secondary, wrapping IOException in x_2.
                    node.r((Appendable)this.primary, i, (ra.g_2)this.secondary);
                    return;
                } catch (IOException ex) {
                    throw new x_2(ex);
                }
        }
    }

    @Override
    public final void y(p node, int i) {
        switch(this.type) {
            case 15:
                if (node instanceof k_2) {
                    c0_2 tag = ((k_2)node).d;
                    // On exit an element adds one space when its tag's c flag is set, its o() is
                    // an r_2 and r_2.A returns false for the builder.
                    if (tag.c && (node.o() instanceof r_2) && !r_2.A((StringBuilder)this.primary)) {
                        ((StringBuilder)this.primary).append(' ');
                        return;
                    }
                    return;
                }
                return;
            default:
                String nodeName = node.p();
                // Nodes named #text get no exit call; every other node gets node.s with the same
                // Appendable and settings.
                if (!nodeName.equals("#text")) {
                    try {
                        node.s((Appendable)this.primary, i, (ra.g_2)this.secondary);
                    } catch (IOException ex) {
                        throw new x_2(ex);
                    }
                }
        }
    }
}
