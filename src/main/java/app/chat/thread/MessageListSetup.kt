/*
 * Binds a RecyclerView to the thread screen: tags it so RootMessageMenuHandler can find it, gives
 * it a vertical linear layout and the activity's adapter, then stores it on the activity.
 */
package app.chat.thread

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

internal class MessageListSetup(
    private val activity: NodeThreadActivity,
    private val threadActivity: NodeThreadActivity
) : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        view.tag = "MESSAGE_LIST_VIEW"
        view.layoutManager = LinearLayoutManager(activity)
        view.adapter = threadActivity.adapter
        threadActivity.recyclerView = view
    }
}
