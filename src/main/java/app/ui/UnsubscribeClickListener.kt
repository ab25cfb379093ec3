/*
 * Handles the confirm button of an unsubscribe dialog. It builds an UNSUBSCRIBE JSON message whose
 * syncID is "mySync" followed by the user ID, encodes it with MessageCodec and sends it to the
 * friend at the given position. Then it removes that friend from the list and from the
 * application's item list, and refreshes the adapter.
 */
package app.ui

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import app.gis.ui.OnlineFriendAdapter
import app.gis.ui.OnlineFriend
import app.util.CommonUtils
import codec.MessageCodec
import com.raldetro.app.gis_tools.MyMqttService
import java.util.ArrayList

class UnsubscribeClickListener(
    private val userId: String,
    private val headUrl: String,
    private val nickName: String,
    private val userList: ArrayList<OnlineFriend>,
    private val position: Int,
    private val recyclerView: RecyclerView
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val s = "{\"msgType\":\"" +
            "UNSUBSCRIBE" +
            "\",\"ID\":\"" +
            userId +
            "\",\"statusCode\":1,\"syncID\":\"mySync" +
            userId +
            "\",\"notes\":\"" +
            "取消订阅主题" +
            "\",\"userHeadUrl\":\"" +
            CommonUtils.jsonText(headUrl) +
            "\",\"nickName\":\"" +
            CommonUtils.jsonText(nickName) +
            "\"}"
        // The message goes to the friend stored at position, and position must be a valid index in
        // userList.
        MyMqttService.sendToUser(MessageCodec.encode(s), userList[position].userId)
        val removedUser = userList.removeAt(position)
        // Only the first item with the removed friend's ID is deleted. The break stops the loop
        // from going on over a collection it has just changed.
        for (jsonObject in AppInstanceProvider.getApplication().items) {
            val id = jsonObject.getString("ID")
            if (id == removedUser.userId) {
                AppInstanceProvider.getApplication().items.remove(jsonObject)
                break
            }
        }
        (recyclerView.adapter as OnlineFriendAdapter).notifyDataSetChanged()
    }
}
