/*
 * Runs one action on this.target, chosen by a case number, after casting target to the type that
 * case expects. Most cases hand target to a single call. Case 3 recreates an activity: on API 28
 * and up it calls Activity.recreate() directly. Below that it tries a reflective route through
 * RecreateHelper's fields and methods, with RecreateCallbacks registered on the application around
 * the call, and falls back to plain recreate() when that route fails. The last two cases read
 * telephony and proxy state from system services.
 */
package androidx.activity;

// Left out of the build: library-internal code that R8 had merged into b_2.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class b_2LeftOut {
    // b_2.java, first commit line 13
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.mapping.GeoModel;
import com.esri.arcgisruntime.security.CredentialPersistence;
import com.raldetro.app.gis_tools.MyMqttService;

import compat.RecreateCallbacks;
import compat.RecreateHelper;

import java.lang.reflect.Method;

import app.kml.KmlParser;

import org.chromium.net.ProxyChangeListener;
import org.chromium.net.t_2;

    // b_2.java, first commit line 50
            case 0:
                ((ComponentActivity) this.target).invalidateMenu();
                return;
            case 1:
                l_2.a((l_2) this.target);
                return;
            case 2:
                ((r_2) this.target).b();
                return;
            case 3:
                /**
                 * A finishing activity is left alone: nothing is recreated and the case returns.
                 */
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    int i = Build.VERSION.SDK_INT;
                    if (i >= 28) {
                        activity.recreate();
                        recreated = true;
                    } else {
                        // API 26/27 relaunch through the activity thread instead of recreate()
                        boolean needsRelaunch = i == 26 || i == 27;
                        Method method = RecreateHelper.relaunchMethod;
                        // The reflective route runs only when the methods it needs exist. On 26 or
                        // 27 the relaunch method must be present, and on every level below 28 one
                        // of RecreateHelper's two stop-activity methods must be non-null.
                        // Otherwise the route is skipped and the plain recreate() below runs.
                        if ((!needsRelaunch || method != null)
                                && (RecreateHelper.stopActivityFallbackMethod != null || RecreateHelper.stopActivityMethod != null)) {
                            try {
                                // Token and main thread are read reflectively from the activity;
                                // if either is null, nothing is registered or posted.
                                Object token = RecreateHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object mainThread = RecreateHelper.mainThreadField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                        // The callbacks are registered before the relaunch or
                                        // recreate call. A runnable holding the callbacks and
                                        // token is posted to the main handler ahead of that call.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = RecreateHelper.mainHandler;
                                        handler.post(new androidx.appcompat.widget.j_2(callbacks, token, 1));
                                        try {
                                            if (needsRelaunch) {
                                                method.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally, so the follow-up runnable holding
                                            // the application and callbacks is queued even when
                                            // the call throws. It goes to the same handler after
                                            // the first, so it runs after it.
                                            handler.post(new androidx.appcompat.widget.j_2(application, callbacks, 2));
                                        }
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable ignored) {
                                // Any failure in the reflective route, including a throwing
                                // invoke, ends here and leads to the plain recreate() below.
                                recreated = false;
                            }
                        }
                    }
                    if (!recreated) {
                        activity.recreate();
                    }
                }
                return;
            case 4:
                FeatureTable.a((FeatureTable) this.target);
                return;
            case 5:
                com.esri.arcgisruntime.internal.security.j_2.c((CredentialPersistence) this.target);
                return;
            case 6:
                GeoModel.b((GeoModel) this.target);
                return;
    // b_2.java, first commit line 144
            case 12:
                org.chromium.net.e_2 tracker = (org.chromium.net.e_2) this.target;
                /**
                 * No listener is registered when no TelephonyManager is returned.
                 */
                TelephonyManager manager = org.chromium.net.e_2.b();
                if (manager != null) {
                    manager.listen(new org.chromium.net.d_2(tracker), 1);
                    return;
                }
                return;
            default:
                ProxyChangeListener proxyChangeListener = (ProxyChangeListener) this.target;
                /**
                 * Reads the current default proxy from the connectivity service. A null result,
                 * meaning no default proxy, is passed on as t_2.e instead of being converted by
                 * t_2.a.
                 */
                ProxyInfo defaultProxy = ((ConnectivityManager) RendererFactory.context.getSystemService("connectivity")).getDefaultProxy();
                proxyChangeListener.a(defaultProxy == null ? t_2.e : t_2.a(defaultProxy));
                return;
}
