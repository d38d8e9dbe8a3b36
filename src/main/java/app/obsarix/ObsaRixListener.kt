/*
 * Handles two events for the chat fragment. A cancelled activity result posts a deferred action to
 * the chat list, and a tap on a chat item opens a context menu for that item unless its type is
 * excluded.
 */
package app.obsarix

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.LinearLayoutManager
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.callback.DeferredAction

class ObsaRixListener(
    private val fragment: ObsaRixFragment
): ActivityResultCallback<ActivityResult>,
    OnItemClickListener {

    override fun onActivityResult(result: ActivityResult) {
        // Only a cancelled result is handled; any other result code does nothing, and with no
        // binding nothing is posted.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            val binding = fragment.binding
            binding?.let {
                // Posting queues the action on the list view's message queue instead of running it
                // during this callback.
                it.rvChat.post(DeferredAction(fragment, 3))
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter's data list directly, so a position outside that list
        // throws.
        val msgItem = fragment.chatAdapter.data[position]
        val layoutManager = fragment.binding!!.rvChat.layoutManager as LinearLayoutManager
        // The item's view is the menu's anchor; the lookup gives null for an item that is not
        // currently laid out.
        val anchor = layoutManager.findViewByPosition(position)
        // Items of these types get no context menu
        val specialMessages = listOf(2, 3)
        if (!specialMessages.contains(msgItem.itemType)) {
            fragment.showContextMenu(anchor!!, msgItem)
        }
    }

}
