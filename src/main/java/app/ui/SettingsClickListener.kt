package app.ui

import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import app.geo.MapConfig
import androidx.core.view.children
import com.raldetro.app.R
import com.raldetro.app.SettingsActivity

class SettingsClickListener(
    val activity: SettingsActivity,
    val setupInfo: MapConfig,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind picks the dialog: 0 is label size, 1 is text color, 2 is halo color, and any other
        // value is the shp charset.
        when (kind) {
            0 -> {
                showLabelSizeDialog(view)
            }

            1 -> {
                showTextColorDialog()
            }

            2 -> {
                showHaloColorDialog()
            }

            else -> {
                showCharsetDialog()
            }
        }
    }

    private fun showLabelSizeDialog(view: View) {
        val builder = AlertDialog.Builder(activity)
        // The field starts with the current label size. Closing the dialog by back press or
        // outside touch is disabled, so only the buttons end it.
        builder.setTitle("标注文字大小")

        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.folatalertdialog, null, false)

        val editText = dialogView.findViewById<EditText>(R.id.PlaceName)!!

        val spannable = SpannableStringBuilder(MapConfig.graphicLabelSize.toString())
        editText.setText(spannable)
        editText.setFocusable(true)
        editText.setSelectAllOnFocus(true)

        builder.setView(dialogView)
        builder.setCancelable(false)

        builder.setPositiveButton(
            "确定",
            KmlSaveConfirmListener(editText, activity, setupInfo, view, 5)
        )

        builder.setNeutralButton("取消", null)
        builder.create()
        builder.show()
    }

    private fun showTextColorDialog() {
        val colorDialog = ColorPickerDialogBuilder.with(activity)
        colorDialog.setTitle("文字颜色")
        colorDialog.initialColor(MapConfig.graphicLabelColor)

        colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
        colorDialog.density(12)

        // The text color and halo color dialogs differ in the codes passed to the change callback
        // and result handler, so those pairs must stay matched.
        colorDialog.setOnColorChangedListener(SettingsChangeCallback(1))
        colorDialog.setOnColorSelectedListener(SettingsResultHandler(activity, setupInfo, 2))
        colorDialog.setNegativeButton("取消", 
            com.esri.arcgisruntime.internal.security.t_2(0x13)
        )

        colorDialog.build().show()
    }

    private fun showHaloColorDialog() {
        val colorDialog = ColorPickerDialogBuilder.with(activity)
        colorDialog.setTitle("文字光晕颜色")
        colorDialog.initialColor(MapConfig.graphicHaloColor)

        colorDialog.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
        colorDialog.density(12)

        colorDialog.setOnColorChangedListener(SettingsChangeCallback(0))
        colorDialog.setOnColorSelectedListener(SettingsResultHandler(activity, setupInfo, 1))
        colorDialog.setNegativeButton("取消", 
            com.esri.arcgisruntime.internal.security.t_2(0x12)
        )

        colorDialog.build().show()
    }

    private fun showCharsetDialog() {
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.layer_charset_name, null, false)

        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.defaultCode)!!
        val currentCharset = MapConfig.shpCharset

        // 选中与当前字符编码相同的单选按钮
        val iterator = radioGroup.children.iterator()
        while (iterator.hasNext()) {
            // Every child of the radio group is cast to RadioButton, so the layout's group must
            // hold only RadioButtons. Tags are compared by equality with the saved charset. The
            // first match is checked, and if none matches, nothing is preselected.
            val child = iterator.next() as View
            val radioBtn = child as RadioButton
            if (radioBtn.tag == currentCharset) {
                radioBtn.setChecked(true)
                break
            }
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("设置shp字段值字符编码")
        builder.setView(dialogView)
        builder.setPositiveButton(
            "确定",
            MultiActionClickListener(radioGroup, setupInfo, activity, 8)
        )
        builder.setNeutralButton("取消", null)
        builder.create()
        builder.show()
    }
}
