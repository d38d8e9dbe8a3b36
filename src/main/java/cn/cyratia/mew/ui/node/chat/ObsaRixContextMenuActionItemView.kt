/*
 * Builds one row of the chat context menu from an ActionType: the constructor inflates the row
 * layout, sets an icon and label for the type, and routes taps on the layout's root to a listener
 * called with that same type. The click handler reads the listener field at tap time, so the
 * listener may be set after construction.
 */
package cn.cyratia.mew.ui.node.chat

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.cyratia.mew.R

class ObsaRixContextMenuActionItemView @JvmOverloads constructor(
  context: Context,
  type: ActionType,
) : FrameLayout(context, null, -1) {

  /**
   * Null until set, and a tap before then does nothing.
   */
  @JvmField var listener: ((ActionType) -> Unit)? = null

  init {
    LayoutInflater.from(context)
      .inflate(R.layout.v_node_chat_context_menu_action, this, true)
      .also { v ->
        val iv = v.findViewById<AppCompatImageView>(R.id.iv_icon)!!
        val tv = v.findViewById<AppCompatTextView>(R.id.tv_action)!!
        when (type) {
          ActionType.REPLY -> {
            iv.setImageResource(R.drawable.ic_reply_message)
            tv.text = "回复"
          }
          ActionType.COPY -> {
            iv.setImageResource(R.drawable.ic_node_chat_menu_copy)
            tv.text = "复制"
          }
          ActionType.REPORT -> {
            iv.setImageResource(R.drawable.ic_node_chat_menu_report)
            tv.text = "举报"
          }
          ActionType.SAVE_IMAGE -> {
            iv.setImageResource(R.drawable.ic_node_chat_menu_save)
            tv.text = "保存图片"
          }
          ActionType.RECALL -> {
            iv.setImageResource(R.drawable.ic_node_chat_menu_recall)
            tv.text = "撤回"
            // Only the recall row gets its own text colour; the other rows keep the layout's
            // default.
            tv.setTextColor(Color.parseColor("#FF8484"))
          }
        }
      }
      .findViewById<LinearLayoutCompat>(R.id.root)!!
      .setOnClickListener { listener?.invoke(type) }
  }

  /**
   * Only stores the callback; the tap itself is caught by the root view wired up in init.
   */
  fun setOnClickListener(listener: (ActionType) -> Unit) {
    this.listener = listener
  }

  enum class ActionType {
    REPLY, COPY, REPORT, SAVE_IMAGE, RECALL
  }
}
