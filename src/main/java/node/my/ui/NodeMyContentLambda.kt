/*
 * Composable that ignores its DirectListWidgetScope and hosts the header view, inflated by
 * NodeMyHeaderInflater and bound by NodeMyHeaderBinder for the fragment.
 */
package node.my.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidViewBinding as FragmentAndroidView
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import widgets.DirectListWidgetScope

class NodeMyContentLambda(val fragment: NodeMyFragment) {
    @Composable
    operator fun invoke(scope: DirectListWidgetScope) {
        FragmentAndroidView(NodeMyHeaderInflater, update = NodeMyHeaderBinder(fragment))
    }
}
