/*
 * Shows one tappable reaction icon that is either a given stamp or the more button. Taps land on
 * the inner image view and are reported to reactionClickListener. Toggling isMore swaps the icon
 * and the image view's layout params, and the original params are kept so that switching back
 * restores them.
 */
package cn.cyratia.mew.ui.node.chat

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Stamp
import app.util.dpToPx

class ObsaRixContextMenuReactionItemView @JvmOverloads constructor(
  context: Context,
) : FrameLayout(context) {

  @JvmField var reactionClickListener: ((Stamp, Boolean) -> Unit)? = null

  val root: ImageView = LayoutInflater.from(context)
    .inflate(R.layout.v_node_chat_context_menu_reaction, this, true)
    .findViewById<ImageView>(R.id.iv_reaction)!!
    .also { v ->
      v.setOnClickListener {
        if (!isMore) {
          reaction?.also { r ->
            reactionClickListener?.invoke(r, true)
          }
        } else {
          // The "more" item reports an empty stamp with false, so the false flag marks it.
          reactionClickListener?.invoke(Stamp(), false)
        }
      }
    }

  /**
   * Captured right after inflation, before isMore can replace them, so this holds the layout's own
   * params.
   */
  private val rootLayoutParams: ViewGroup.LayoutParams = root.layoutParams

  fun setOnClickListener(block: (Stamp, Boolean) -> Unit) {
    this.reactionClickListener = block
  }

  var reaction: Stamp? = null
    set(v) {
      // While isMore is true, a new stamp is dropped rather than stored.
      if (isMore) return
      field = v
      if (v != null) {
        root.setImageResource(v.icon)
      } else {
        root.setImageDrawable(null)
      }
    }

  var isMore: Boolean = false
    set(value) {
      field = value
      // Turning isMore off redraws the stored reaction, or clears the image if there is none.
      if (!value) {
        root.layoutParams = rootLayoutParams
        val r = reaction
        if (r != null) root.setImageResource(r.icon) else root.setImageDrawable(null)
        return
      }
      root.setImageResource(R.drawable.thought_reaction_add)
      root.layoutParams = LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
      ).also { lp ->
        lp.topMargin = dpToPx(3f)
        lp.gravity = Gravity.CENTER
      }
    }
}
