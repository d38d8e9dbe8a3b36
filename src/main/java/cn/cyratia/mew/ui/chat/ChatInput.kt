/*
 * A FrameLayout that inflates v_chat_input into itself and keeps the text field and three buttons
 * from it. Each setOn...Click call replaces that button's listener with one that calls the given
 * function. text and clear work on the field's live Editable. The three down hooks start null and
 * are not called within this class.
 */
package cn.cyratia.mew.ui.chat

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.cyratia.mew.R

/**
 * The chat bar: a text field with media, stamp and send buttons. The down hooks are read by the
 * touch listeners in app.chat (ChatInputTouchListener, ChatInputSecondaryTouchListener,
 * GestureTouchListener).
 */
class ChatInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val editText: EditText
    private val sendButton: TextView
    private val mediaButton: ImageView
    private val stampButton: ImageView

    @JvmField var onPrimaryDown: (() -> Unit)? = null
    @JvmField var onSecondaryDown: (() -> Unit)? = null
    @JvmField var onTertiaryDown: (() -> Unit)? = null

    init {
        // Inflation must come before the lookups: attaching to this view puts the layout's views
        // under it, and requireViewById throws if an id is absent.
        LayoutInflater.from(context).inflate(R.layout.v_chat_input, this, true)
        editText = requireViewById<EditText>(R.id.et_chat_input)
        sendButton = requireViewById<TextView>(R.id.tv_chat_input_send)
        mediaButton = requireViewById<ImageView>(R.id.iv_chat_input_media)
        stampButton = requireViewById<ImageView>(R.id.iv_chat_input_stamp)
    }

    /**
     * This returns the field's own Editable rather than a copy, so changes made through it appear
     * in the field.
     */
    val text: Editable?
        get() = editText.text

    fun setOnSendButtonClick(onClick: () -> Unit) {
        sendButton.setOnClickListener { onClick() }
    }

    fun setOnMediaButtonClick(onClick: () -> Unit) {
        mediaButton.setOnClickListener { onClick() }
    }

    fun setOnStampButtonClick(onClick: () -> Unit) {
        stampButton.setOnClickListener { onClick() }
    }

    fun clear() {
        // This empties the existing buffer in place instead of setting new text.
        editText.text.clear()
    }

    fun clearText() = clear()
}
