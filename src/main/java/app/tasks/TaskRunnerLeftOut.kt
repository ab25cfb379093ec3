/*
 * Runs one of several small jobs picked by a numeric case, casting first, second and third to
 * whatever that case needs, so a case paired with the wrong arguments fails with a
 * ClassCastException. The jobs pass a typeface on, drop an entry from a list, start an activity
 * with a fallback, build and show a modal dialog, produce a file and report through a handler's
 * messages, and replay callbacks up to a stage counter.
 */
package app.tasks

// Left out of the build: library-internal code that R8 had merged into TaskRunner.kt (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
class TaskRunnerLeftOut {
    // TaskRunner.kt, first commit line 16
import androidx.fragment.app.m1_2
import androidx.fragment.app.m_2
import androidx.fragment.app.n_2
import androidx.fragment.app.r0_2
    // TaskRunner.kt, first commit line 40
import q2.i_2
import t4.d_2
import t4.g_2
import u5.b0_2
import u5.c0_2
    // TaskRunner.kt, first commit line 60
            0->{
                val callback = second as x_2
                // The typeface may be null, and the safe call skips M entirely when callback.b is
                // null.
                val typeface = third as Typeface?
                (callback.b as e_2?)?.M(typeface)
            }
    // TaskRunner.kt, first commit line 81
            3->{
                val mAdded = second as MutableList<m1_2>
                val f = third as m1_2
                // n_2.j runs only when f was actually in the list, so a repeated call with the
                // same f does nothing more.
                if (mAdded.contains(f)) {
                    mAdded.remove(f)
                    val fragmentManager = first as n_2
                    fragmentManager.javaClass
                    n_2.j(f)
                }
            }
            4->{
                (second as m_2).a()
                // The verbose log line is written only when r0_2.J(2) returns true.
                if (r0_2.J(2)) {
                    Log.v( "FragmentManager", "Transition for operation ${third as m1_2}"+ "has completed")
                }
            }
            5->{
                try{
                    // The activity is started from a_3 when it is set, otherwise from e.c after
                    // logging "ErrActNull2"; when both are null nothing is started and nothing is
                    // thrown.
                    if ((first as i_2).a_3 != null) {
                        (first as i_2).a_3.startActivity(second as Intent)
                    } else {
                        a2.g_2.y((first as i_2).e, "biz", "ErrActNull2", "")
                        val context: Context? = (first as i_2).e.c
                        if (context != null) {
                            context.startActivity(second as Intent)
                        }
                    }
                } catch (e: Throwable) {
                    a2.g_2.p((first as i_2).e, "biz", "ErrActEx2", e)
                    e_2.p((first as i_2).a_3, (first as i_2).e, "startActivityEx")
                    // notify() needs the monitor of third, so the block must synchronize on that
                    // same object or it throws IllegalMonitorStateException. The waiting side is
                    // woken only on this failure path, with h set to "scheme_failed".
                    synchronized(third!!){ // 发送通知线程
                        try {
                            (first as i_2).h = "scheme_failed"
                            (third as Object).notify()
                        } catch (e2: Throwable) {
                            a2.g_2.p((first as i_2).e, "biz", "BSAResultEx", e2)
                        }
                    }
                }
            }
            6->{
                val buttonListener: DialogInterface.OnClickListener = s2.g_2(this)
                val p0=second as Activity
                val builder = AlertDialog.Builder(p0)
                val cleft: String? = null
                TextUtils.isEmpty(cleft)
                val cright = "\u786e\u5b9a"
                if (!TextUtils.isEmpty(cright)) {
                    builder.setNegativeButton(cright, buttonListener)
                }
                builder.setTitle("\u5b89\u5168\u8b66\u544a")
                builder.setMessage("\u5b89\u5168\u8fde\u63a5\u8bc1\u4e66\u6821\u9a8c\u65e0\u6548\uff0c\u5c06\u65e0\u6cd5\u4fdd\u8bc1\u8bbf\u95ee\u6570\u636e\u7684\u5b89\u5168\u6027\uff0c\u8bf7\u5b89\u88c5\u652f\u4ed8\u5b9d\u540e\u91cd\u8bd5\u3002")
                val dialog: Dialog = builder.create()
                // The dialog cannot be closed by a touch outside it, and its key handling is left
                // to s2.d_2.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnKeyListener(s2.d_2())
                try {
                    // A failure to show the dialog is caught and logged under "mspl" instead of
                    // reaching the caller.
                    dialog.show()
                } catch (t: Throwable) {
                    ca.k_2.a("mspl", "showDialog ")
                    val writer = StringWriter()
                    t.printStackTrace(PrintWriter(writer))
                    writer.toString()
                }
            }
    // TaskRunner.kt, first commit line 185
            9->{
                try {
                    (first as g_2).g.sendMessage((first as g_2).g.obtainMessage(1))
                    val request = third as d_2
                    val file: File = try {
                        ((first as g_2)).a(second as Context?, request)
                    } finally {
                        // the source stream is always closed and released once the file is produced
                        val stream: InputStream? = request.a
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (e1: IOException) {
                            } finally {
                                // request.a is cleared even when close throws, so the same stream
                                // is never closed twice.
                                request.a = null
                            }
                        }
                    }
                    (first as g_2).g!!.sendMessage((first as g_2).g.obtainMessage(0, file))
                } catch (e: IOException) {
                    (first as g_2).g.sendMessage((first as g_2).g.obtainMessage(2, e))
                }
            }
    // TaskRunner.kt, first commit line 231
            11->{
                val send=(first as b0_2)
                send.javaClass
            }
            12->{
                val holder=first as c0_2
                val point=second as LifecycleCallback
                // holder.b counts stages and each threshold adds the next callback in order c, f,
                // d, g. For example, b = 3 calls c, f and d, while b = 0 calls none.
                if (holder.b>0) {
                    val savedInstanceState: Bundle? =
                        if (holder.c != null) {
                            holder.c.getBundle(
                                third as String
                            )
                        } else {
                            // Without a saved bundle in holder.c, c receives null.
                            null
                        }
                    point.c(savedInstanceState)
                }
                if (holder.b >= 2) {
                    point.f()
                }
                if (holder.b >= 3) {
                    point.d()
                }
                if (holder.b >= 4) {
                    point.g()
                }
                if (holder.b >= 5) {
                    point.javaClass
                }
            }
            else->{
                // The fallback case acts only when third is a non-null View.
                if ((third as View?) != null) {
                    val viewHolder=first as l6.c_2
                    viewHolder.javaClass
                }
            }
}
