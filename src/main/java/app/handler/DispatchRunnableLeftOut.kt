package app.handler

// Left out of the build: library-internal code that R8 had merged into DispatchRunnable.kt (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
class DispatchRunnableLeftOut {
    // DispatchRunnable.kt, first commit line 26
import com.esri.arcgisruntime.mapping.view.TimeExtentChangedEvent
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.security.CredentialChangedEvent
    // DispatchRunnable.kt, first commit line 82
            0 -> {
                val listener = target as CancelListener
                val runnable = payload as Runnable
                // The finally block releases the listener even when the wrapped runnable throws.
                // The exception still propagates after the release.
                try {
                    runnable.run()
                } finally {
                    listener.release()
                }
            }
            1 -> {
                val typefaceReceiver = target as com.bumptech.glide.e_2
                val typeface = payload as Typeface
                typefaceReceiver.M(typeface)
            }
            3 -> {
                val message = target as String
                val violation = payload as Violation
                val penalty = Penalty.PENALTY_DEATH
                // The violation is logged with the location text and then thrown. Nothing in this
                // branch catches it, so it ends whatever thread runs this Runnable.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
                throw violation
            }
            4 -> {
                val handler = target as com.esri.arcgisruntime.internal.location.indoors.b_2
                val event = payload as android.hardware.SensorEvent
                com.esri.arcgisruntime.internal.location.indoors.b_2.a(handler, event)
            }
            5 -> {
                val handler = target as com.esri.arcgisruntime.internal.mapping.view.e0_2
                val event = payload as TimeExtentChangedEvent
                com.esri.arcgisruntime.internal.mapping.view.e0_2.b(handler, event)
            }
            6 -> {
                val notifier = target as com.esri.arcgisruntime.internal.security.p
                val event = payload as CredentialChangedEvent
                com.esri.arcgisruntime.internal.security.p.b(notifier, event)
            }
            7 -> {
                val executor = target as com.esri.arcgisruntime.internal.concurrent.c_2
                val request = payload as CoreRequest
                ImageTiledLayer.d(executor, request)
            }
            8 -> {
                val portal = target as Portal
                val request = payload as CoreRequest
                Portal.j(portal, request)
            }
            9 -> {
                val group = target as PortalGroup
                val executor = payload as com.esri.arcgisruntime.internal.concurrent.c_2
                PortalGroup.d(group, executor)
            }
}
