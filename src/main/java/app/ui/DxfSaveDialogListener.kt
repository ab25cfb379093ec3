/*
 * Handles taps in a dialog that lists basemap entries, each a JSON string. Action 0 opens
 * DidianWebPhotoView with the entry's icon URL. Action 1 copies the entry into slot 7 of the
 * displayed list, refreshes it, saves the raw JSON as the backup map and closes the dialog. The
 * host is cast to MainActivity or SettingsActivity according to op.
 */
package app.ui

import android.app.AlertDialog
import android.content.Intent
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.ItemActionListener
import app.geo.MapConfig
import androidx.appcompat.app.AppCompatActivity
import com.raldetro.app.MainActivity
import com.raldetro.app.SettingsActivity
import com.raldetro.app.gis_tools.DidianWebPhotoView
import org.json.JSONObject

class DxfSaveDialogListener(
    private val host: AppCompatActivity,
    // 数据来源：每一项为 JSON 字符串，包含 name / description / icon
    private val dialogItems: List<String>,
    private val displayItems: ArrayList<List<String>>,
    private val adapter: RecyclerView,
    private val alertDialog: AlertDialog,
    // op: 0 = 宿主为 MainActivity，其他 = 宿主为 SettingsActivity
    private val op: Int
) : ItemActionListener {

    override fun handleAction(container: LinearLayout, position: Int, action: Int) {
        // Action values other than 0 and 1 do nothing.
        if (action == 0) {
            // 查看该项的图标图片
            val intent = if (op == 0) Intent(host as MainActivity, DidianWebPhotoView::class.java)
            else Intent(host as SettingsActivity, DidianWebPhotoView::class.java)
            val json = JSONObject(dialogItems[position])
            val iconUrl = json.getString("icon")
            intent.putExtra("image_url", iconUrl.trim())
            if (op == 0) (host as MainActivity).startActivity(intent) else (host as SettingsActivity).startActivity(intent)
        } else if (action == 1) {
            // 将选中的项设置为底图，并保存到配置中
            println("------------------" + dialogItems[position])

            val jo = JSONObject(dialogItems[position])
            val newValues = arrayOf(
                "7",
                jo.getString("name"),
                jo.getString("description"),
                jo.getString("icon")
            )
            // displayItems must already have at least eight entries, or set throws
            // IndexOutOfBoundsException.
            displayItems[7] = newValues.toList()

            (adapter.adapter as BasemapAdapter).notifyDataSetChanged()

            // The new MapConfig object is not kept; the code below uses only the companion's
            // settingPrefs and backupMap.
            if (op == 0) MapConfig(host as MainActivity, 12)
            else MapConfig(host as SettingsActivity, 12)

            // The unparsed JSON is stored so that name, description and icon persist together, and
            // backupMap is updated in memory to match.
            MapConfig.settingPrefs.edit().apply {
                val mapStr = dialogItems[position]
                putString("setting_backupmap", mapStr)
                MapConfig.backupMap = mapStr
                apply()
            }

            // The dialog is dismissed only after the entry has been saved.
            alertDialog.dismiss()
        }
    }
}
