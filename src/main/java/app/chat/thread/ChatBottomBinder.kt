/*
 * Inflates the chat bottom layout and builds its view binding by hand, serving as the factory for
 * AndroidViewBinding in ThreadScreenContent. The layout is inflated unattached and added to the
 * parent only when attachToParent is true. Two child views are required, and a missing one raises
 * NullPointerException naming its resource.
 */
package app.chat.thread

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cyratia.mew.R
import cn.cyratia.mew.databinding.LayoutChatBottomBinding
import cn.cyratia.mew.ui.chat.ChatInput

class ChatBottomBinder
    : Function3<LayoutInflater, ViewGroup, Boolean, LayoutChatBottomBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean,
    ): LayoutChatBottomBinding {
        val root: View = inflater.inflate(R.layout.layout_chat_bottom, parent, false)
        if (attachToParent) parent.addView(root)

        // Both views are required; a missing one is reported by its resource name
        val permBlockView = root.findViewById<AppCompatButton?>(R.id.btn_permissions_block)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    root.resources.getResourceName(R.id.btn_permissions_block)
                }"
            )
        // The cast throws ClassCastException unless the layout's root is a ConstraintLayout; that
        // one view fills the first two binding constructor arguments.
        val container = root as ConstraintLayout
        val chatInputView = root.findViewById<ChatInput?>(R.id.widget_chat_input)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    root.resources.getResourceName(R.id.widget_chat_input)
                }"
            )

        return LayoutChatBottomBinding(
            container,
            container,
            chatInputView
        )
    }

    companion object {
        /**
         * The binder has no fields, so this one shared instance serves every inflation.
         */
        val instance = ChatBottomBinder()
    }
}
