/*
 * A chat-bubble view that shows an avatar next to a stamp or sticker image instead of text,
 * inflated from its own layout. Each property setter loads its image into the matching child view
 * with Glide.
 */
package cn.cyratia.mew.ui.thought

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

import cn.cyratia.mew.R

@SuppressLint("ViewConstructor")
class ThoughtCardChatMessageStampLayout(
    context: Context
) : FrameLayout(context, null, 0, 0) {
    private var avatarView: AppCompatImageView? = null
    private var stampView: AppCompatImageView? = null
    /**
     * Same rule as the text bubble: a blank value shows the default avatar, and any other value is
     * loaded with it as placeholder.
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
     * Only String and Int values are handed to Glide, such as a URL or a drawable resource id. A
     * value of any other type is stored but leaves the image unchanged, and the initial empty
     * string does not call this setter.
     */
    var stampOrSticker: Any = ""
        set(value) {
            field = value
            when (value) {
                is String -> Glide.with(this).load(value).into(stampView!!)
                is Int -> Glide.with(this).load(value).into(stampView!!)
            }
        }
    init {
        val view = inflate(context, R.layout.layout_thought_card_chat_message_stamp, this)
        avatarView = view.findViewById(R.id.iv_avatar)
        stampView = view.findViewById(R.id.iv_stamp)
    }
}
