package app.gis.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import app.ui.MultiActionClickListener
import app.ui.SettingsChangeCallback
import com.bumptech.glide.Glide
import com.raldetro.app.R
import com.raldetro.app.gis_tools.WatermarkImage

/**
 * mode selects which watermark option the clicked view controls. Values outside 0..10 open the
 * background colour dialog.
 */
internal class WatermarkOptionClickListener(
    val activity: WatermarkImage,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // Modes 0–3 differ only in the layoutMode value. v must be a RadioButton, or the cast
            // throws. The image is re-rendered only when a cached file exists.
            0->{
                activity.layoutMode = 0
                activity.selectRadioButton(v as RadioButton)
                WatermarkImage.showSpinner(
                    activity,
                    true,
                    3
                )
                Glide.c(activity).b()
                val f = activity.cachedFile
                if (f != null) activity.saveWatermarkedImage(f)

            }
            1->{
                activity.layoutMode = 1
                activity.selectRadioButton(v as RadioButton)
                WatermarkImage.showSpinner(
                    activity,
                    true,
                    3
                )
                Glide.c(activity).b()
                val f = activity.cachedFile
                if (f != null) activity.saveWatermarkedImage(f)

            }
            2-> {
                activity.layoutMode = 2
                activity.selectRadioButton(v as RadioButton)
                WatermarkImage.showSpinner(
                    activity,
                    true,
                    3
                )
                Glide.c(activity).b()
                val f = activity.cachedFile
                if (f != null) activity.saveWatermarkedImage(f)

            }
            3-> {
                activity.layoutMode = 3
                activity.selectRadioButton(v as RadioButton)
                WatermarkImage.showSpinner(
                    activity,
                    true,
                    3
                )
                Glide.c(activity).b()
                val f = activity.cachedFile
                if (f != null) activity.saveWatermarkedImage(f)

            }
            4->{
                // Toggles the parameter panel. paramLayout must be non-null here.
                val isVisible = activity.paramLayout!!.visibility == View.VISIBLE
                if (isVisible) {
                    activity.paramLayout!!.visibility = View.GONE
                } else {
                    activity.paramLayout!!.visibility = View.VISIBLE
                }

            }
            5->{
                // The key "title" tells showEditDialog which text it edits. Mode 9 passes "notes"
                // the same way.
                activity.showEditDialog("标题", activity.titleText, "title")
            }
            6-> {
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                builder.setTitle("标题字体大小")
                val view =
                    LayoutInflater.from(activity).inflate(R.layout.folatalertdialog, null as ViewGroup?, false)
                val PlaceName = view.findViewById<EditText>(R.id.PlaceName)!!
                // The watcher is attached before setText, so the initial size also passes through
                // it.
                PlaceName.addTextChangedListener(TextChangedWatcher())
                PlaceName.setText(SpannableStringBuilder(activity.titleSize.toString()))
                PlaceName.isFocusable = true
                // Raw input type 3 is InputType.TYPE_CLASS_PHONE. It brings up a numeric keypad
                // but does not restrict which characters are accepted.
                PlaceName.setRawInputType(3)
                PlaceName.isSelectAllOnFocus = true
                builder.setView(view)
                builder.setPositiveButton(
                    "确定", com.esri.arcgisruntime.internal.security.v_2(
                        10,activity, PlaceName,
                    )
                )
                builder.setNeutralButton("取消", null as DialogInterface.OnClickListener?)
                builder.create()
                builder.show()

            }
            // The three colour dialogs (title, content, background) share one shape. Each pairs
            // its own change-callback code, seek index and cancel code: 17/2/20 here, 16/1/19 for
            // content, 15/0/18 for background. Keep each trio together when editing.
            7-> {
                val colorDialog = ColorPickerDialogBuilder.with(activity)
                colorDialog.setTitle("标题字体颜色")
                colorDialog.initialColor(activity.titleColor)
                colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                colorDialog.density(12)
                colorDialog.setOnColorChangedListener(SettingsChangeCallback(17))
                colorDialog.setOnColorSelectedListener(WatermarkSeekListener(activity,2))
                colorDialog.setNegativeButton("取消", CancelClickListener(20))
                colorDialog.build().show()
            }
            8->{
                val colorDialog = ColorPickerDialogBuilder.with(activity)
                colorDialog.setTitle("内容字体颜色")
                colorDialog.initialColor(activity.contentColor)
                colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                colorDialog.density(12)
                colorDialog.setOnColorChangedListener(SettingsChangeCallback(16))
                colorDialog.setOnColorSelectedListener(WatermarkSeekListener(activity,1))
                colorDialog.setNegativeButton("取消", CancelClickListener(19))
                colorDialog.build().show()

            }
            9->{
                activity.showEditDialog("备注", activity.notesText, "notes")

            }
            // Width and height share one dialog. RangeTextWatcher index 0 belongs to width and 1
            // to height, and the positive button reads both fields.
            10->{
                val builder2: AlertDialog.Builder = AlertDialog.Builder(activity)
                builder2.setTitle("底图宽高(1-100)")
                val view2 =
                    LayoutInflater.from(activity).inflate(
                        R.layout.image_wh_dialog,
                        null as ViewGroup?,
                        false
                    )
                val PlaceName2 = view2.findViewById<EditText>(R.id.ddimageWidth)
                PlaceName2.setText(SpannableStringBuilder(activity.widthPercent.toString()))
                // The width watcher is added after its setText, so the initial width skips the
                // watcher. Height adds its watcher first, so its initial value does pass through.
                PlaceName2.addTextChangedListener(
                    RangeTextWatcher(
                        PlaceName2,activity,
                        0,
                    )
                )
                val PlaceName22 = view2.findViewById<EditText>(R.id.ddimageHeight)!!
                PlaceName22.addTextChangedListener( RangeTextWatcher(
                    PlaceName22,activity,
                    1,
                ))
                PlaceName22.setText(SpannableStringBuilder(activity.heightPercent.toString()))
                // Only the width field gets the numeric keypad and explicit focusability.
                PlaceName2.isFocusable = true
                PlaceName2.setRawInputType(3)
                PlaceName2.isSelectAllOnFocus = true
                PlaceName22.isSelectAllOnFocus = true
                builder2.setView(view2)
                builder2.setPositiveButton(
                    "确定", MultiActionClickListener(
                    activity, PlaceName2, PlaceName22,13,0)
                )
                builder2.setNeutralButton("取消", null as DialogInterface.OnClickListener?)
                builder2.create()
                builder2.show()

            }
            else-> {
                val colorDialog = ColorPickerDialogBuilder.with(activity)
                colorDialog.setTitle("水印域底色")
                colorDialog.initialColor(activity.imageColor)
                colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                colorDialog.density(12)
                colorDialog.setOnColorChangedListener(SettingsChangeCallback(15))
                colorDialog.setOnColorSelectedListener(WatermarkSeekListener(activity,0))
                colorDialog.setNegativeButton("取消", CancelClickListener(18))
                colorDialog.build().show()

            }
        }
    }
}
