/*
 * Passes a clicked link to the adapter's onLinkClick handler if one is set; the view is ignored.
 */
package app.chat

import android.view.View
import cn.cyratia.mew.ui.chat.ChatAdapter

private class LinkClickListener(private val adapter: ChatAdapter) : (String, View) -> Unit {
    override fun invoke(link: String, view: View) {
        adapter.onLinkClick?.invoke(link)
    }
}
