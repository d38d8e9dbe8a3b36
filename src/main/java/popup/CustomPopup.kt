package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A PopupWindow built from a content view, or from a layout when no view is given.
 */
class CustomPopup(val popupWindow: PopupWindow) {

    class Params {
        var contentView: View? = null

        /** -1: no layout resource, contentView is used. */
        var layoutId: Int = -1
    }

    class Builder(private val context: Context) {
        val popup = Params()

        /** The window is focusable, so a tap outside it or Back dismisses it. */
        fun build(): CustomPopup {
            val view = popup.contentView ?: LayoutInflater.from(context).inflate(popup.layoutId, null)
            return CustomPopup(
                PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            )
        }
    }
}
