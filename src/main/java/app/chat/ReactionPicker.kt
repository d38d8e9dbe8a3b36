/*
 * Shows a popup of reaction stamps and stickers anchored to a view's window. The popup content is
 * inflated lazily on first show. At that point two grid RecyclerViews get gap decorations, their
 * adapters, click dispatchers bound to this picker, and the same sorted stamp list. The
 * PopupWindow is kept in popupWindow and reused while that field is non-null. dismiss closes it if
 * present, and onStampSelected and onTextSelected are public callback slots for callers.
 */
package app.chat

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import analytics.track
import app.callback.CallbackDispatcher
import app.callback.CallbackDispatcher2
import app.util.dpToPx
import app.util2.StampOrder
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.ui.widgets.GridGapItemDecoration

class ReactionPicker(context: Context) {
    /**
     * A fresh FrameLayout supplies layout params, while false keeps the inflated view unattached
     * so the popup window can host it.
     */
    private val popupContent: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.v_chat_reaction_popup,
            FrameLayout(context),
            false
        ).apply {
            val stampsRv = requireViewById<RecyclerView>(R.id.rv_stamps)
            stampsRv.addItemDecoration(GridGapItemDecoration(4, dpToPx(16f), dpToPx(16f)))
            stampsRv.adapter = stampAdapter
            stampAdapter.setOnItemClickListener(CallbackDispatcher(this@ReactionPicker, 2))
            val stickersRv = requireViewById<RecyclerView>(R.id.rv_stickers)
            stickersRv.addItemDecoration(GridGapItemDecoration(6, dpToPx(16f), dpToPx(12f)))
            stickersRv.adapter = stickerAdapter
            stickerAdapter.setOnItemClickListener(CallbackDispatcher2(this@ReactionPicker, 4))
            // Both grids are filled from getSortedStamps, so the sticker grid shows the same stamp
            // list as the stamp grid.
            stampAdapter.setList(StampOrder.getSortedStamps())
            stickerAdapter.setList(StampOrder.getSortedStamps())
        }
    }

    private val stampAdapter: StampReactionAdapter by lazy { StampReactionAdapter() }
    private val stickerAdapter: StickerReactionAdapter by lazy { StickerReactionAdapter() }

    var popupWindow: PopupWindow? = null

    var onStampSelected: ((Stamp) -> Unit)? = null
    var onTextSelected: ((String) -> Unit)? = null

    /**
     * Logs an analytics event on every call, then places the popup offsetY pixels up from the
     * bottom-right of the window holding view, with a fixed 16-pixel x offset.
     */
    fun showPicker(view: View, offsetY: Int) {
        track("discussion_reaction_picker_click")
        (popupWindow ?: PopupWindow(popupContent, -2, -2).apply {
            // Focusable plus outside-touchable lets a tap outside close the popup; the background
            // is a transparent ColorDrawable(0).
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(0))
            animationStyle = android.R.style.Animation_Dialog
            // The dismiss listener calls an empty handler, so closing the popup triggers nothing
            // else.
            setOnDismissListener { onReactionPopupDismiss(null) }
        }).also { popupWindow = it }.showAtLocation(view, Gravity.BOTTOM or Gravity.RIGHT, 16, offsetY)
    }

    /**
     * Does nothing if showPicker has not created a window yet.
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }

    private fun onReactionPopupDismiss(it: Unit?) {}
}
