/*
 * A click listener that stores one of two unrelated sets of constructor arguments in untyped
 * fields and casts them back according to mode. The first constructor's modes 0 and 1 both read
 * the label, offset, size and halo values from text views, the colour from the colour view's
 * ColorDrawable background and the xOff/yOff graphic attributes. They pass these, with the clicked
 * view, to MapGraphicHelper.showStyleDialog. The second constructor fixes mode at 2, so a click
 * shows a confirmation AlertDialog whose positive button hands the stored values to
 * ActionClickListener2 with code 3.
 */
package app.gis.ui

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActionClickListener2
import com.esri.arcgisruntime.mapping.view.Graphic
import com.raldetro.app.MainActivity

class LabelActionListener : View.OnClickListener {
    /**
     * Every slot is typed Any because each constructor puts a different type in it, and onClick
     * casts it back for the active mode.
     */
    val mode: Int
    val offsetView: Any
    val labelView: Any
    val colorView: Any
    val sizeView: Any
    val owner: Any
    val graphic: Any
    val haloView: Any



    /**
     * mode should be 0 or 1. Any other value sends onClick to the group branch, whose casts throw
     * ClassCastException for these argument types.
     */
    constructor(labelView: TextView, colorView: ImageView, sizeView: TextView, owner: MapGraphicHelper, graphic: Graphic, offsetView: TextView, haloView: TextView, mode: Int){
        this.mode = mode
        this.labelView = labelView
        this.colorView = colorView
        this.sizeView = sizeView
        this.owner = owner
        this.graphic = graphic
        this.offsetView = offsetView
        this.haloView = haloView
    }
    /**
     * Slots are reused: labelView holds the activity, sizeView/offsetView/haloView hold the three
     * strings, colorView the list, owner the RecyclerView and graphic the button.
     */
    constructor(mainActivity: MainActivity, mapID: String, mapNameJoin: String, nameJoin: String, groupMemberGraphicList: ArrayList<OnlineFriend>, groupRecyclerView: RecyclerView, graphicListLayout: ImageButton) {
        mode = 2
        this.labelView = mainActivity
        this.sizeView = mapID
        this.offsetView = mapNameJoin
        this.haloView = nameJoin
        this.colorView = groupMemberGraphicList
        this.owner = groupRecyclerView
        this.graphic = graphicListLayout

    }

    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                // These bare casts throw on a type mismatch and otherwise smart-cast the vals for
                // the call below.
                labelView as TextView
                colorView as ImageView
                sizeView as TextView
                owner as MapGraphicHelper
                graphic as Graphic
                offsetView as TextView
                haloView as TextView
                // Each toFloat throws NumberFormatException on non-numeric text. A missing xOff or
                // yOff attribute becomes the string "null" and also throws, and a null v fails at
                // v!!.
                MapGraphicHelper.showStyleDialog(owner.activity, "光晕颜色", graphic, v!!, labelView.text.toString(), offsetView.text.toString().toFloat(), (colorView.background as ColorDrawable).color, sizeView.text.toString().toFloat(), graphic.attributes["xOff"].toString().toFloat(), graphic.attributes["yOff"].toString().toFloat(), 1, haloView.text.toString().toFloat())
            }
            1 -> {
                owner as MapGraphicHelper
                labelView as TextView
                offsetView as TextView
                sizeView as TextView
                colorView as ImageView
                haloView as TextView
                graphic as Graphic
                MapGraphicHelper.showStyleDialog(owner.activity, "光晕颜色", graphic, v!!, labelView.text.toString(), offsetView.text.toString().toFloat(), (colorView.background as ColorDrawable).color, sizeView.text.toString().toFloat(), graphic.attributes["xOff"].toString().toFloat(), graphic.attributes["yOff"].toString().toFloat(), 1, haloView.text.toString().toFloat())
            }else -> {
                labelView as MainActivity
                sizeView as String
                offsetView as String
                haloView as String
                colorView as ArrayList<OnlineFriend>
                owner as RecyclerView
                graphic as ImageButton
                // The neutral button has no listener, so it only closes the dialog.
                AlertDialog.Builder(labelView).setMessage("要解散你的群组吗？").setPositiveButton("确定", ActionClickListener2(sizeView, offsetView, haloView, colorView, owner, graphic, 3)).setNeutralButton("取消", null).create().show()
            }
        }
    }
}
