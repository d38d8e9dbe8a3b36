/*
 * Builds the chat context-menu popup: a row of action items and a row of reaction items separated
 * by a divider. Each row is rebuilt from scratch whenever its list property is assigned. Taps from
 * every child go through the two callbacks stored here, which are read at tap time, so they may be
 * set before or after the lists. init inflates the layout, so the lists can be assigned any time
 * after construction.
 */
package cn.cyratia.mew.ui.node.chat

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Stamp
import app.util.setGone
import app.util.setVisible

class ObsaRixContextMenuPopupView @JvmOverloads constructor(
  context: Context,
) : FrameLayout(context, null, -1) {

  private var actionClickListener: ((ObsaRixContextMenuActionItemView.ActionType) -> Unit)? = null
  private var reactionClickListener: ((Stamp, Boolean) -> Unit)? = null

  init {
    // Forced left-to-right so both rows keep the same order under right-to-left locales.
    layoutDirection = View.LAYOUT_DIRECTION_LTR
    LayoutInflater.from(context).inflate(R.layout.pop_node_chat_context_menu, this, true)
      .also { v ->
        llActions = v.findViewById<LinearLayoutCompat>(R.id.ll_actions)!!
        llReactions = v.findViewById<LinearLayoutCompat>(R.id.ll_reactions)!!
        divider = v.findViewById<View>(R.id.divider_actions_reactions)!!
      }
  }

  /**
   * Assigned inside init above; lateinit has no initializer, so declaring these after init does
   * not reset them.
   */
  private lateinit var llActions: LinearLayoutCompat
  private lateinit var llReactions: LinearLayoutCompat
  private lateinit var divider: View

  fun setOnActionClickListener(block: (ObsaRixContextMenuActionItemView.ActionType) -> Unit) {
    actionClickListener = block
  }

  fun setOnReactionClickListener(block: (Stamp, Boolean) -> Unit) {
    reactionClickListener = block
  }

  /**
   * Assigning replaces every action view, shown in the list's order.
   */
  var attachments: List<ObsaRixContextMenuActionItemView.ActionType> = emptyList()
    set(value) {
      field = value
      // The divider's visibility follows whichever list was assigned last.
      if (value.isEmpty()) {
        llActions.setGone()
        divider.setGone()
      } else {
        llActions.setVisible()
        divider.setVisible()
      }
      llActions.removeAllViews()
      val views = value.map {
          val view = ObsaRixContextMenuActionItemView(context, it)
          view.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
          )
          view.setOnClickListener { action ->
            actionClickListener?.invoke(action)
          }
          view
        }
      views.forEach {
          llActions.addView(it)
        }
    }

  var reactions: List<Stamp> = emptyList()
    set(value) {
      field = value
      // With an empty list the more button is still added, but its whole row is hidden.
      if (value.isEmpty()) {
        llReactions.setGone()
        divider.setGone()
      } else {
        llReactions.setVisible()
        divider.setVisible()
      }
      llReactions.removeAllViews()
      // At most six reactions, followed by the "more" button
      val views = (
          value.take(6)
            .map {
              val view = ObsaRixContextMenuReactionItemView(context)
              view.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
              )
              view.reaction = it
              // Regular items report their stamp with true, and it is forwarded unchanged.
              view.setOnClickListener { reaction, picked ->
                reactionClickListener?.invoke(reaction, picked)
              }
              view
            } + ObsaRixContextMenuReactionItemView(context).apply {
          layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
          )
          // Turns this item into the more button; its reaction stays null, since the reaction
          // setter ignores values once isMore is true.
          isMore = true
          setOnClickListener { reaction, picked ->
            reactionClickListener?.invoke(reaction, picked)
          }
        })
      views.forEach {
          llReactions.addView(it)
        }
    }
}
