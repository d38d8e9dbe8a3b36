/*
 * A UIDialog whose middle section is the dialog_message layout, with a chainable setter for its
 * message text.
 */
package cn.cyratia.mew.common.ui

import android.content.Context
import android.widget.TextView

import cn.cyratia.mew.R

/**
 * desc   : 消息对话框
 */
class MessageDialog(context: Context, dialogActionType: Int) : UIDialog<MessageDialog>(context, dialogActionType) {

    /**
     * Looked up only on first use, after init has inflated dialog_message into the container.
     */
    private val messageTextView by lazy {
        findViewById<TextView>(R.id.tv_message)
    }

    init {
        addContentLayout(R.layout.dialog_message)
    }

    fun setMessage(message: String): MessageDialog {
        messageTextView.text = message
        return this
    }
}
