package keyboard

import androidx.core.view.isVisible
import cn.cyratia.mew.ui.node.NodeActivity

/** Hides the node screen's bottom tab bar while the soft keyboard is open. */
class KeyboardStateListener(val activity: NodeActivity, val mode: Int) {
    fun onVisibilityChanged(isOpen: Boolean) {
        activity.binding.tlNodeTabBar.isVisible = !isOpen
    }
}
