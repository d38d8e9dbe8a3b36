/*
 * Click callback that hands the clicked message to the adapter's onMessageAction handler when one
 * is set; the clicked view is not used.
 */
package app.chat

import android.view.View
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.ui.chat.ChatAdapter

internal class MessageClickListener2(private val adapter: ChatAdapter) : (Message, View) -> Unit {
    override fun invoke(data: Message, view: View) {
        adapter.onMessageAction?.invoke(data)
    }
}
