/*
 * Defines the key for a reaction popup and a popup whose view is inflated on first access and
 * dismisses its window when tapped.
 */
package app.thought

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import cn.cyratia.mew.R

data class ReactionPopupKey(val id: String, val thoughtId: String, val stampId: String)

    class ReactionPopup(context: Context) {
        val viewLazy = lazy {
            // The FrameLayout only supplies layout params for inflation; passing false leaves the
            // view unattached so a PopupWindow can own it.
            LayoutInflater.from(context).inflate(
                R.layout.v_thought_reaction_popup,
                FrameLayout(context),
                false
            ).apply {
                // Tapping does nothing until popupWindow is set.
                setOnClickListener { popupWindow?.dismiss() }
            }
        }
        val view: View
            get() = viewLazy.value

        var popupWindow: PopupWindow? = null
    }
