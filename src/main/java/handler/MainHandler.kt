/*
 * Builds Handler objects for a given Looper, preferring asynchronous ones whose messages aren't
 * held back by sync barriers.
 */
package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val handler = runCatching {
            createMainHandler(Looper.getMainLooper())
        }.getOrNull()
    }

    /**
     * From API 28, the static createAsync method is found by reflection and invoked with no
     * receiver. Below API 28, the constructor that takes a looper, a callback and an async flag is
     * called with a null callback and the flag set to true.
     */
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            val m = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            m(null, looper) as Handler
        } else {
            // Falls back to a plain handler when the async constructor is not available
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true)
        }
    }
}
