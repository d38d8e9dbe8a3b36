/*
 * Keeps the input bar above the soft keyboard. On every global layout pass, it sets the bar's
 * bottom padding to the part of the view's height that lies below the window's visible frame. The
 * Rect is reused across passes.
 */
package cn.cyratia.mew.ui.node.chat

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import cn.cyratia.mew.databinding.FragmentObsaRixBinding

class KeyboardPaddingListener(
    private val view: View,
    private val fragment: ObsaRixFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val visibleFrame = Rect()
    override fun onGlobalLayout() {
        view.getWindowVisibleDisplayFrame(this.visibleFrame)
        val height: Int = view.height
        val bottom: Int = this.visibleFrame.bottom
        // space covered below the visible frame, e.g. by the soft keyboard
        val paddingInPixel: Int = height - bottom
        val llInput: View = (this.fragment.binding as FragmentObsaRixBinding).llInput
        llInput.setPadding(llInput.paddingLeft, llInput.paddingTop, llInput.paddingRight, paddingInPixel)
    }

}
