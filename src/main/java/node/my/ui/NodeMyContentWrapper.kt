/*
 * Composable that delegates to NodeMyFragment.renderContent for its fragment; invoke does not read
 * changed.
 */
package node.my.ui

import androidx.compose.runtime.Composable
import cn.cyratia.mew.ui.node.my.NodeMyFragment

class NodeMyContentWrapper(val fragment: NodeMyFragment, val changed: Int) {
    @Composable
    operator fun invoke() {
        NodeMyFragment.renderContent(fragment)
    }
}
