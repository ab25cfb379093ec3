package app.gis.ui

// Left out of the build: library-internal code that R8 had merged into EventSyncTask.kt (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
class EventSyncTaskLeftOut {
    // EventSyncTask.kt, first commit line 5
import android.view.View
import androidx.recyclerview.widget.c_2
import callbacks.Callback2
import checks.ValueChecks
    // EventSyncTask.kt, first commit line 19
import persistence.EventStore
import persistence.EventTask
import scheduling.EventSender
import scheduling.Scheduler
import synchronization.EventSource
import timing.Clock2
import transport.EventBatch
import transport.backend.BackendResponse
    // EventSyncTask.kt, first commit line 112
    override fun execute(): Any? {
        val scheduler = this.context as Scheduler
        val response = this.map as BackendResponse
        val events = this.graphicMap as Iterable<*>
        val batch = this.executor as EventBatch
        val attemptCount = this.time
        // Status 2 is handled as a failure: every event in the batch gains one attempt, and any
        // event in the table with 16 or more attempts is deleted. For example, an event at 15
        // attempts that fails again reaches 16 and is removed.
        if (response.status == 2) {
            // Count the failed attempt, drop events that failed too often and reschedule.
            val store = scheduler.store as EventStore
            // The SQL runs only when the batch holds at least one event, but the resend below
            // happens either way.
            if (events.iterator().hasNext()) {
                val newPredicate = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventStore.idList(events)
                val database = store.database()
                // The transaction makes the increment and the purge commit together or not at all,
                // so no event's count rises without the threshold being applied.
                database.beginTransaction()
                try {
                    database.compileStatement(newPredicate).execute()
                    database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            (scheduler.sender as EventSender).send(batch, attemptCount + 1, false)
        } else {
            // On success the sent events are deleted outright, with no transaction.
            val store = scheduler.store as EventStore
            if (events.iterator().hasNext()) {
                val predicate = "DELETE FROM events WHERE _id in " + EventStore.idList(events)
                store.database().compileStatement(predicate).execute()
            }
            if (response.status == 1) {
                // The next request time is the clock's now plus the server's wait. For example,
                // 1000 + 30000 gives 31000.
                val time = (scheduler.clock as Clock2).now() + response.nextRequestWaitMillis
                store.runTask(c_2(time, batch))
            }
            // Reschedule while events are still pending for this batch.
            if (store.runTask(EventTask(store, batch, 1)) as Boolean) {
                (scheduler.sender as EventSender).send(batch, 1, true)
            }
        }
        return null
    }

    override fun onClick(view: View?): Boolean {
        // The cast runs first, so a wrong executor type fails with ClassCastException before the
        // final throw. This method never returns normally.
        executor as AppBarLayout.BaseBehavior<*>
        ValueChecks.verify(map)
        throw NullPointerException()
    }

}
