/*
 * A Runnable with two jobs, chosen by constructor: one writes a cleared/total count into the
 * activity's progress text, the other builds and shows a bottom sheet listing graphics. The sheet
 * is stored in activity.bottomSheetDialog, replacing any earlier one; that is the dialog
 * ClickActionHandler dismisses.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.PlaceNameAdapter
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity
import com.raldetro.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogShowTask : Runnable {
    private var id: Int
    private var activity: MainActivity
    private var count: Int
    private var graphicIds: List<Graphic>

    override fun run() {
        when(id) {
            0 -> {
                // With 3 graphics and a count of 10 this reads "  3/10 正在清除图层中图形...  ". The size
                // is read when run() executes, not at construction.
                val s = "  ${graphicIds.size}/$count 正在清除图层中图形...  "
                activity.progressTextView().text = s
            }
            else -> {
                activity.msgTxt?.visibility = View.GONE
                activity.bottomSheetDialog = BottomSheetDialog(activity)
                val cView = LayoutInflater.from(activity).inflate(R.layout.resultentry, null, false)

                cView.findViewById<TextView>(R.id.queryGraphicSize)
                    .text = "($count)"

                val rv = cView.findViewById<RecyclerView>(R.id.queryResultRecycleView)

                rv.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }

                // The adapter gets a copy of the list, so later changes to graphicIds do not reach
                // the rows, while GraphicSelectListener receives the original list.
                rv.adapter = PlaceNameAdapter(graphicIds.toList())
                val adapter = rv.adapter as PlaceNameAdapter
                adapter.notifyDataSetChanged()

                val adapter1 = (rv.adapter as PlaceNameAdapter)
                adapter1.listener = GraphicSelectListener(activity, graphicIds)

                // The listeners and content are set before show(), so the first dismiss or cancel
                // is caught.
                activity.bottomSheetDialog?.setOnDismissListener(DialogDismissListener(1))
                activity.bottomSheetDialog?.setOnCancelListener(DialogCancelListener(1))
                activity.bottomSheetDialog?.setContentView(cView)
                activity.bottomSheetDialog?.show()
            }
        }
    }

    /**
     * The constructors differ only in argument order: (activity, count, list) gives id 1 and
     * (list, count, activity) gives id 0.
     */
    constructor(ms: MainActivity, cnt: Int, gids: ArrayList<Graphic>) {
        this.id = 1
        this.activity = ms
        this.count = cnt
        this.graphicIds = gids
    }

    constructor(ids:List<Graphic>, cnt: Int, ms: MainActivity) {
        this.activity = ms
        this.count = cnt
        this.graphicIds = ids
        this.id = 0
    }
}
