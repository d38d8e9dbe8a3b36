/*
 * A chat-bubble view made of an avatar image and a text message, inflated from its own layout in
 * the constructor. Setting avatar loads the image with Glide, and setting message updates the text
 * view.
 */
package cn.cyratia.mew.ui.thought

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide

import cn.cyratia.mew.R

@SuppressLint("ViewConstructor")
class ThoughtCardChatMessageLayout(
    context: Context
) : FrameLayout(context, null, 0, 0) {
    private var avatarView: AppCompatImageView? = null
    private var messageView: AppCompatTextView? = null
    /**
     * A blank value loads the default avatar drawable directly. Any other value is loaded by Glide
     * with the default avatar as placeholder while it loads.
     */
    var avatar = ""
        set(value) {
            field = value
            if (!value.isBlank())
                Glide.with(this)
                    .load(value)
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView!!)
            else Glide.with(this)
                .load(R.drawable.default_avatar)
                .into(avatarView!!)
        }
    /**
     * The initial empty values are written to the backing fields without calling the setters, so
     * nothing is loaded or shown until they are assigned.
     */
    var message = ""
        set(value) {
            field = value
            messageView!!.text = value
        }
    /**
     * The child views are found here. Both setters dereference them with !!, so they rely on these
     * ids being present in the inflated layout.
     */
    init {
        val view = inflate(context, R.layout.layout_thought_card_chat_message, this)
        avatarView = view.findViewById(R.id.iv_avatar)
        messageView = view.findViewById(R.id.tv_message)
    }
}
